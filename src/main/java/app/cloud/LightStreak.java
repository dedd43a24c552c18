/*
 * Animates a single rain streak that falls down the screen and fades as it goes. The constructor
 * sizes the streak from the screen width, builds its shape once as a path at the origin, and picks
 * a random start. update moves it down by a fixed step plus a per-streak drift, respawns it above
 * the top after it leaves the bottom, and recomputes alpha from its height. draw just translates
 * the shared path to x, y.
 */
package app.cloud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import app.util.LockImageUtils;

import java.util.Random;

public final class LightStreak extends AnimatedEffect {

    public final Path path;
    public final Paint paint;
    /**
     * x and y are the top-left offset applied when drawing. drift is added to gap each frame, so
     * streaks fall at slightly different speeds.
     */
    public float x, y, drift;
    public final float screenWidth,
            screenHeight,
            streakWidth,
            streakLength,
            gap;
    public final Random random;

    public LightStreak(
            Context context,
            int streakDuration,
            int gapTime
    )
    {
        /** ------------------------------------------------------------
         * Setup screen dimensions
         * ------------------------------------------------------------ */
        random = new Random();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // This is a float division, so gap is the base fall distance in px per frame. For example,
        // 1080 / 40 gives 27.
        gap = screenWidth / gapTime;
        // On a 1080 px screen with streakDuration 54 the streak is 20 px wide.
        streakWidth = screenWidth / streakDuration;
        // The length keeps a fixed ratio to the width. A 20 px width gives 20 * 636 / 54, about
        // 235.6 px.
        streakLength = streakWidth * 636 / 54;

        /** ------------------------------------------------------------
         * Setup rain size and position
         * ------------------------------------------------------------ */
        x = random.nextInt((int) (screenWidth - streakWidth));
        // The first y can be anywhere on screen, so streaks don't all start at the top. The x
        // range keeps the whole width of the streak inside the screen.
        y = random.nextInt((int) screenHeight);

        /** ------------------------------------------------------------
         * setup rain color
         * ------------------------------------------------------------ */
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        Shader shader;

        // At night the gradient ends are dimmer, with lower alpha than in daytime.
        if (LockImageUtils.isNightTime())
            shader =
                new LinearGradient(0, 0, 0, streakLength,
                    new int[]{
                        0,
                        Color.parseColor("#20ffffff"),
                        Color.parseColor("#5affffff")
                    },
                    null,
                    Shader.TileMode.CLAMP
                );
        else
            shader =
                new LinearGradient(0, 0, 0, streakLength,
                    new int[]{
                        0,
                        Color.parseColor("#30ffffff"),
                        Color.parseColor("#aaffffff")
                    },
                    null,
                    Shader.TileMode.CLAMP
                );
        // The gradient runs from transparent at y 0 to its brightest at streakLength, so the tip
        // is faint and the head is bright. CLAMP keeps the end colors beyond that range.
        paint.setShader(shader);

        /** ------------------------------------------------------------
         * setup rain path
         * ------------------------------------------------------------ */
        path = new Path();
        // The path is a teardrop: a point at the top centre widening to a rounded head streakWidth
        // across at the bottom.
        float xy = streakWidth / 2f;
        path.moveTo(xy, 0);
        path.lineTo(0, streakLength - streakWidth);
        // Starting at 180 degrees and sweeping -180 traces the lower half of the circle, from left
        // through the bottom to the right. With forceMoveTo true the arc opens a new contour,
        // which FILL closes from the top point back to the arc's left end.
        path.arcTo(
                0,
                streakLength - streakWidth,
                streakWidth,
                streakLength,
                180,
                -180,
                true
        );
        path.lineTo(xy, 0);

        /** ------------------------------------------------------------
         * calculate random speed offset
         * ------------------------------------------------------------ */
        drift = (gap / 10f) - random.nextInt(Math.max((int) (gap / 5f), 6));
    }

    @Override
    public final void draw(
            Canvas canvas
    ) {
        canvas.save();
        // The path is built at the origin, so translating to x, y is what positions it.
        canvas.translate(x, y);

        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public final void update() {
        /** ------------------------------------------------------------
         * update rain position (fall to y-axis only)
         * ------------------------------------------------------------ */
        y = y + gap + drift;

        /** ------------------------------------------------------------
         * respawn above the screen once it has fallen past the bottom
         * ------------------------------------------------------------ */
        if (y > (screenHeight + streakLength)) {
            // The streak respawns up to two lengths above the top, with a new column and a new
            // drift.
            y = -random.nextInt((int) (streakLength * 2));
            x = random.nextInt((int) (screenWidth - streakWidth));
            // Same formula as in the constructor. With gap 27, gap / 5 truncates to 5, so the max
            // gives nextInt(6), and drift ranges from 2.7 down to -2.3.
            drift = (gap / 10f) - random.nextInt(Math.max((int) (gap / 5f), 6));
        }

        /** ------------------------------------------------------------
         * update rain alpha
         * ------------------------------------------------------------ */
        int alpha = (int) (255 - (y * 330) / (screenHeight + streakLength));

        // The alpha formula gives 255 at y 0 and reaches 20 about 71 percent of the way down. For
        // example, with a screen height of 2000 and length 235.6, y 1000 gives about 107. Negative
        // y above the screen would exceed 255, so it is clamped.
        if (alpha < 20)
            alpha = 20;
        else if (alpha > 255)
            alpha = 255;

        /** ------------------------------------------------------------
         * Set new rain position alpha
         * ------------------------------------------------------------ */
        paint.setAlpha(alpha);
    }

    /**
     * Nothing to free: the paint and path are ordinary objects, not bitmaps.
     */
    @Override
    public final void recycle() { }
}
