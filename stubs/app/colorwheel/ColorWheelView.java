/*
 * Builds its wheel bitmap lazily in onDraw and keeps it until setRenderer, setDensity or a size
 * change clears it; with no renderer set, nothing is drawn. A touch sets hue from the angle and
 * saturation from the distance over maxRadius, capped at 1, while value stays 1, so a finger
 * halfway out picks saturation 0.5. Listeners hear the colour only on ACTION_UP, and they are
 * called over a copy of the list.
 */
package app.colorwheel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for the colour-wheel library's wheel view. A renderer draws rings of dots; touching
 * the wheel picks hue from the angle and saturation from the distance to the centre, and lifting
 * the finger tells every listener in colorListeners.
 */
public final class ColorWheelView extends View {
    public final ArrayList<app.picker.Callback> colorListeners = new ArrayList<>();
    private ColorRenderer renderer;
    private int density = 10;
    private Bitmap wheel;
    private final float[] selectedHsv = {0f, 0f, 1f};
    private float selectedX = -1, selectedY = -1;
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ColorWheelView(Context context) {
        super(context);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(4f * context.getResources().getDisplayMetrics().density);
    }

    public void setRenderer(ColorRenderer renderer) {
        this.renderer = renderer;
        wheel = null;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        wheel = null;
        invalidate();
    }

    public int getSelectedColor() {
        return Color.HSVToColor(selectedHsv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square: as wide as allowed, and as tall as it is wide.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        wheel = null;
    }

    private float side() {
        return Math.min(getWidth(), getHeight());
    }

    private float maxRadius() {
        // Rings are radius / (density - 1) apart and dots fill half of that gap.
        float half = side() / 2f;
        return half / (1f + 0.75f / (density - 1));
    }

    private void renderWheel() {
        int side = (int) side();
        if (side <= 0 || renderer == null) {
            return;
        }
        wheel = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        ColorRenderer.RenderState state = renderer.state;
        state.view = new Canvas(wheel);
        state.ringCount = density;
        state.radius = maxRadius();
        state.dotRadius = state.radius / (density - 1) / 2f;
        state.padding = Math.max(1f, state.dotRadius / 10f);
        state.value = 1f;
        state.alpha = 1f;
        renderer.draw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (wheel == null) {
            renderWheel();
        }
        if (wheel == null) {
            return;
        }
        float left = (getWidth() - wheel.getWidth()) / 2f;
        float top = (getHeight() - wheel.getHeight()) / 2f;
        canvas.drawBitmap(wheel, left, top, bitmapPaint);
        if (selectedX >= 0) {
            float r = renderer.state.dotRadius * 1.2f;
            markerPaint.setColor(Color.WHITE);
            canvas.drawCircle(selectedX, selectedY, r, markerPaint);
            markerPaint.setColor(getSelectedColor());
            canvas.drawCircle(selectedX, selectedY, r * 0.6f, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float dx = event.getX() - cx, dy = event.getY() - cy;
        float radius = maxRadius();
        double distance = Math.sqrt(dx * dx + dy * dy);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        selectedHsv[0] = angle < 0 ? angle + 360f : angle;
        selectedHsv[1] = (float) Math.min(1.0, distance / radius);
        // The marker stays on the wheel even when the finger leaves it.
        float scale = distance > radius ? (float) (radius / distance) : 1f;
        selectedX = cx + dx * scale;
        selectedY = cy + dy * scale;
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int color = getSelectedColor();
            for (app.picker.Callback listener : new ArrayList<>(colorListeners)) {
                listener.onColorSelected(color);
            }
        }
        return true;
    }
}
