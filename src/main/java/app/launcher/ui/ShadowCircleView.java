/*
 * Draws a filled, anti-aliased circle with a soft gray shadow in the middle of the view. The
 * radius is 1/25 of the smaller screen dimension, the shadow blur is 1.4% of the width, and the
 * color starts as the stored label color.
 */
package app.launcher.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import app.util.AppPrefs;
import app.util.LockImageUtils;

public final class ShadowCircleView extends View {
    public final Paint paint;

    public ShadowCircleView(Context context) {
        super(context);

        int WindowW = getResources().getDisplayMetrics().widthPixels;

        Paint paint2 = new Paint(1);
        this.paint = paint2;
        paint2.setColor(AppPrefs.getColorLabel(context));
        paint2.setShadowLayer((((float) WindowW) * 1.4f) / 100.0f, 0.0f, 0.0f, Color.parseColor("#aaaaaa"));
        paint2.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float f = LockImageUtils.minScreenDimension(getContext()) / 25.0f;
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, f, this.paint);
    }

    public void setColor(int i) {
        this.paint.setColor(i);
        // invalidate makes onDraw run again so the new color shows.
        invalidate();
    }
}
