/*
 * Both helpers map a day fraction t to screen space. xAt spreads t from -0.25 to 1.25 over the
 * full width, and yAt raises a sine arc above the horizon between 0 and 1 and dips below it
 * outside that range. onDraw traces 61 points of that arc, then places the sun at the stored
 * position.
 */
package com.dortanix.ios17.ioslauncher.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sunrise/sunset tile: the sun's path as a curve over a horizon line and the sun on it. The
 * position is the time since sunrise as a fraction of the day length: 0 at sunrise, 1 at sunset,
 * below the horizon outside that range.
 */
public class SunsetView extends View {
    /**
     * NaN until the first set, so no sun is drawn before then.
     */
    public float position = Float.NaN;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path curve = new Path();

    public SunsetView(Context context) {
        this(context, null);
    }

    public SunsetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSunriseSunsetTime(float fraction) {
        this.position = fraction;
        invalidate();
    }

    /** The curve spans a quarter day before sunrise to a quarter after sunset. */
    public float xAt(float t) {
        return (t + 0.25f) / 1.5f * getWidth();
    }

    /**
     * With a height of 200 the horizon is at 120 and the amplitude is 90: t = 0.5 gives y = 30,
     * and t = -0.25 gives about 183.6, below the horizon.
     */
    public float yAt(float t, float horizon, float amplitude) {
        return horizon - amplitude * (float) Math.sin(Math.PI * t);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float horizon = getHeight() * 0.6f;
        float amplitude = getHeight() * 0.45f;
        float stroke = Math.max(2f, getHeight() / 40f);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#80FFFFFF"));
        curve.reset();
        for (int i = 0; i <= 60; i++) {
            // Steps of 0.025 from -0.25 to 1.25, the same range xAt spreads over the width.
            float t = -0.25f + 1.5f * i / 60f;
            if (i == 0) curve.moveTo(xAt(t), yAt(t, horizon, amplitude));
            else curve.lineTo(xAt(t), yAt(t, horizon, amplitude));
        }
        canvas.drawPath(curve, paint);
        paint.setColor(Color.parseColor("#B3FFFFFF"));
        canvas.drawLine(0, horizon, getWidth(), horizon, paint);

        // Equal sunrise and sunset give NaN or infinity: no sun is drawn then.
        if (Float.isNaN(position) || Float.isInfinite(position)) return;
        // Clamped to the drawn range, so a time long before sunrise or long after sunset sits at
        // the curve's end.
        float t = Math.max(-0.25f, Math.min(1.25f, position));
        boolean up = t >= 0f && t <= 1f;
        paint.setStyle(Paint.Style.FILL);
        // Dimmed while the sun is below the horizon.
        paint.setColor(up ? Color.WHITE : Color.parseColor("#80FFFFFF"));
        canvas.drawCircle(xAt(t), yAt(t, horizon, amplitude), stroke * 3f, paint);
    }
}
