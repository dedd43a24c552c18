/*
 * Drawn in one pass: the whole view is dimmed, a rounded hole is cut where the target sits, and
 * the target's text is laid out in a white bubble under the hole. The hole is placed from window
 * coordinates, and the bubble's width comes from the content view.
 */
package app.tooltip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Full-window overlay that dims the screen except the target view, with the target's text in a
 * bubble below it. Any tap removes the overlay from the decor view it was added to.
 */
@SuppressLint("ViewConstructor")
public final class TooltipOverlay extends View {
    public static final int DEFAULT_VALUE = 0;

    public final ViewGroup decorView;
    public final ViewGroup content;
    public final TooltipTarget target;
    public final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public TooltipOverlay(Activity activity, ViewGroup decorView, ViewGroup content, TooltipTarget target) {
        super(activity);
        this.decorView = decorView;
        this.content = content;
        this.target = target;
        // The hole is cut with CLEAR, which needs an offscreen layer of its own.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        dimPaint.setColor(Color.parseColor("#99000000"));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        bubblePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.BLACK);
        // 3.8% of the width in pixels: 41.04 px at 1080 px.
        textPaint.setTextSize(activity.getResources().getDisplayMetrics().widthPixels * 3.8f / 100.0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            decorView.removeView(this);
        }
        // Always true, so the gesture's later events, ACTION_UP included, arrive here and nothing
        // beneath is touched.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(dimPaint.getColor());
        // With no visible target only the dim is drawn, with no hole and no bubble.
        if (target.view == null || !target.view.isShown()) {
            return;
        }
        int[] own = new int[2];
        int[] at = new int[2];
        getLocationInWindow(own);
        target.view.getLocationInWindow(at);
        // The target's window position less the overlay's: a target at y 500 under an overlay at y
        // 63 gets top 437.
        float left = at[0] - own[0];
        float top = at[1] - own[1];
        RectF hole = new RectF(left, top, left + target.view.getWidth(), top + target.view.getHeight());
        // The corner radius is a quarter of the hole's height: 30 px for a 120 px target.
        float radius = hole.height() / 4.0f;
        canvas.drawRoundRect(hole, radius, radius, clearPaint);

        // The bubble sits under the target, as wide as the content less a margin on each side.
        int contentWidth = content != null && content.getWidth() > 0 ? content.getWidth() : getWidth();
        int margin = contentWidth / 25;
        // The bubble is inset one margin on each side and the text one more margin inside it. At
        // 1080 px the margin is 43 and the text width is 1080 - 172 = 908; it is never below 1.
        int textWidth = Math.max(1, contentWidth - margin * 4);
        String text = target.text == null ? "" : target.text;
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, textWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        // The bubble starts one margin below the hole and is the text's height plus two margins
        // tall.
        RectF bubble = new RectF(margin, hole.bottom + margin,
                contentWidth - margin, hole.bottom + margin * 3 + layout.getHeight());
        canvas.drawRoundRect(bubble, margin, margin, bubblePaint);
        canvas.save();
        canvas.translate(margin * 2, bubble.top + margin);
        layout.draw(canvas);
        canvas.restore();
    }
}
