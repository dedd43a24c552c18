/*
 * setRange stores four values and invalidates. onDraw maps both of the day's ends through xOf onto
 * the space inside the padding.
 */
package com.dortanix.ios17.ioslauncher.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A day's temperature bar in the daily list: a dim track for the lowest to highest temperature of
 * all days, and on it the day's own min-max segment, blue for cold to orange for warm.
 */
public class RangeSeekBar extends View {
    public int min, max, rangeMin, rangeMax;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(int min, int max, int rangeMin, int rangeMax) {
        this.min = min;
        this.max = max;
        this.rangeMin = rangeMin;
        this.rangeMax = rangeMax;
        invalidate();
    }

    public float xOf(int value) {
        // At least 1, so equal rangeMin and rangeMax never divide by zero.
        float span = Math.max(1, rangeMax - rangeMin);
        // Clamped to 0..1 to keep the segment on the track. With rangeMin 10, rangeMax 30 and
        // value 15, f is 0.25, which is x = 50 on a 200 px width without padding.
        float f = Math.max(0f, Math.min(1f, (value - rangeMin) / span));
        return getPaddingLeft() + f * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar is a quarter of the view height, at least 4 px but never taller than the view: a
        // height of 40 gives 10, and 8 gives 4.
        float h = Math.min(getHeight(), Math.max(4f, getHeight() / 4f));
        float top = (getHeight() - h) / 2f;
        paint.setShader(null);
        paint.setColor(Color.parseColor("#33000000"));
        rect.set(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + h);
        canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);

        float left = xOf(min);
        // The segment is at least one bar height long, so a day whose min equals its max still
        // shows as a round dot.
        float right = Math.max(xOf(max), left + h);
        rect.set(left, top, right, top + h);
        // An opaque colour is set before the shader because the paint's alpha also applies to the
        // shader; the track's translucent colour would otherwise fade the gradient.
        paint.setColor(Color.BLACK);
        paint.setShader(new LinearGradient(left, 0, right, 0, Color.parseColor("#8fd3f4"),
                Color.parseColor("#ffb347"), Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);
    }
}
