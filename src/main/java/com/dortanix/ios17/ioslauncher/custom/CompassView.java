/*
 * onDraw works from the view's centre and a radius of 90% of the smaller half-side, so everything
 * scales with the view. It draws the ticks and letters first, then the rotated arrow inside
 * save/restore, then the unrotated speed text. With a 200 x 200 view the radius is 90.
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
 * Wind tile: a compass ring with N/E/S/W, an arrow along the wind direction (degrees the wind comes
 * from, as Open-Meteo gives it) and the speed in km/h in the middle. The caller sets the public
 * fields, then invalidates.
 */
public class CompassView extends View {
    public float windSpeed;
    public float windDirection;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path arrow = new Path();

    public CompassView(Context context) {
        this(context, null);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        // A view that is not laid out yet has zero size, and nothing is drawn.
        if (radius <= 0) return;

        // Ticks every 10 degrees, longer every 30.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#99FFFFFF"));
        for (int deg = 0; deg < 360; deg += 10) {
            paint.setStrokeWidth(deg % 30 == 0 ? radius / 40f : radius / 80f);
            // At radius 90 a long tick runs from 77.4 to 90 and a short one from 81 to 90.
            float inner = deg % 30 == 0 ? radius * 0.86f : radius * 0.9f;
            // Angles run clockwise from the top: sin gives x and minus cos gives y, so 0 is up (N)
            // and 90 is right (E).
            double a = Math.toRadians(deg);
            canvas.drawLine(cx + (float) Math.sin(a) * inner, cy - (float) Math.cos(a) * inner,
                    cx + (float) Math.sin(a) * radius, cy - (float) Math.cos(a) * radius, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 6f);
        paint.setColor(Color.WHITE);
        String[] marks = {"N", "E", "S", "W"};
        float labelRadius = radius * 0.7f;
        for (int i = 0; i < 4; i++) {
            double a = Math.toRadians(i * 90);
            // Subtracting half of descent plus ascent (ascent is negative) centres each letter
            // vertically on its point.
            canvas.drawText(marks[i], cx + (float) Math.sin(a) * labelRadius,
                    cy - (float) Math.cos(a) * labelRadius - (paint.descent() + paint.ascent()) / 2f, paint);
        }

        // The arrow points where the wind blows to, its tail on the side it comes from.
        canvas.save();
        // Canvas rotation is clockwise. Wind from 90 (east) gives 270, which turns the head, drawn
        // pointing up, to the left (west).
        canvas.rotate(windDirection + 180f, cx, cy);
        paint.setStrokeWidth(radius / 30f);
        paint.setStyle(Paint.Style.STROKE);
        // The shaft is two segments, which leaves the middle clear for the speed text.
        canvas.drawLine(cx, cy + radius * 0.8f, cx, cy + radius * 0.35f, paint);
        canvas.drawLine(cx, cy - radius * 0.35f, cx, cy - radius * 0.7f, paint);
        paint.setStyle(Paint.Style.FILL);
        arrow.reset();
        arrow.moveTo(cx, cy - radius * 0.85f);
        arrow.lineTo(cx - radius * 0.09f, cy - radius * 0.66f);
        arrow.lineTo(cx + radius * 0.09f, cy - radius * 0.66f);
        arrow.close();
        canvas.drawPath(arrow, paint);
        // Restored before the text so the speed reads upright.
        canvas.restore();

        paint.setTextSize(radius / 4f);
        // The baseline is at the centre and the speed is rounded to a whole number; the unit sits
        // one fifth of the radius below.
        canvas.drawText(String.valueOf(Math.round(windSpeed)), cx, cy, paint);
        paint.setTextSize(radius / 8f);
        canvas.drawText("km/h", cx, cy + radius / 5f, paint);
    }
}
