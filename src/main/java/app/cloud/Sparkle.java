/*
 * Animates one glare particle that drifts sideways, falls, spins, fades in near the top and fades
 * out lower down. resetParticle picks a new random size, motion, brightness cap, gradient and one
 * of four shapes, and rebuilds the path at the origin. update moves the particle, keeps its fade
 * state in the paint's alpha, and calls resetParticle once the particle leaves the screen.
 */
package app.cloud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import app.util.LockImageUtils;

import java.util.Random;

public final class Sparkle extends AnimatedEffect {

    public final Path path;
    public final Paint paint;
    public float x, y, size, driftX, rotationSpeed, fallSpeed, rotation;
    public final float screenWidth, screenHeight;
    public final Random random;
    /**
     * alphaLimit is this particle's peak alpha. alphaStep is how much alpha rises per frame while
     * the particle is in the fade-in band.
     */
    public int alphaLimit, alphaStep;

    public Sparkle(
            Context context
    )
    {
        path = new Path();
        random = new Random();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        resetParticle();
        // resetParticle places the particle near the top, so this override spreads the first
        // particles over the full screen height.
        y = random.nextInt((int) screenHeight);
    }


    @Override
    public final void draw(
            Canvas canvas
    )
    {
        canvas.save();
        canvas.translate(x, y);
        // Rotates about the centre of the size-by-size box the path was built in.
        canvas.rotate(rotation, size / 2f, size / 2f);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public final void update() {
        x += driftX;
        y += fallSpeed;
        rotation += rotationSpeed;

        // The paint itself carries the current alpha between frames. resetParticle sets it back to
        // 0.
        int alpha = paint.getAlpha();

        // Fade in over the top two fifths, then fade out towards the bottom
        if (y < (2 * screenHeight / 5)) {
            alpha += alphaStep;

            if (alpha > alphaLimit)
                alpha = alphaLimit;

        } else
            alpha = (int) (alphaLimit - ((y - (2 * screenHeight / 5)) * 256) / (3 * screenHeight / 5));

        // Below two fifths of the height, alpha falls linearly from alphaLimit. For example, with
        // height 2000 the band starts at 800 and is 1200 tall, so a limit of 128 reaches 0 at y
        // 1400. Deeper positions go negative and are clamped here.
        if (alpha < 0)
            alpha = 0;

        else if (alpha > 256)
            alpha = 255;

        paint.setAlpha(alpha);

        // The particle resets once it is size px below the bottom, or once it has drifted past the
        // side it is moving toward. When driftX is 0, both side checks apply.
        if (y >= screenHeight + size || (driftX >= 0 && x > screenWidth) || (driftX <= 0 && x < -size)) {
            resetParticle();
        }
    }

    @Override
    public final void recycle() { }

    public final void resetParticle()
    {
        // On a 1080 px screen the size is 12 plus 0 to 35, i.e. 12 to 47 px.
        size = (screenWidth / 90) + random.nextInt((int) (screenWidth / 30));

        // The sign is picked by a coin flip, giving px per frame from 0 to about 2.49 rightward or
        // -2.5 to about -0.01 leftward.
        driftX =
            (random.nextInt(2) == 0
                    ? random.nextInt(200)
                    : random.nextInt(200) - 200) / 80f;

        x = random.nextInt((int) screenWidth);

        // The particle spawns up to three sizes above the top, or down to a quarter of the screen
        // width below it.
        y = random.nextInt((int) (screenWidth / 4)) - (size * 3);

        // On a 1080 px screen the fall speed is 4.32 to 9.31 px per frame.
        fallSpeed = (screenWidth / 250) + random.nextInt(500) / 100f;
        // The result is from 0.4 down to -0.392 degrees per frame, so particles turn either way.
        rotationSpeed = .4f - random.nextInt(100) * .8f / 100f;

        // The peak alpha is 40 to 255, and the fade-in step is 2 to 6 per frame.
        alphaLimit = random.nextInt(216) + 40;
        alphaStep = random.nextInt(5) + 2;

        Shader shader;

        // At night the centre of the gradient is less opaque than in daytime.
        if (LockImageUtils.isNightTime())
            shader =
                new RadialGradient(size / 2f, size / 2f, size / 2f,
                    new int[]{
                        Color.parseColor("#efffffff"),
                        Color.parseColor("#a0ffffff"),
                        Color.parseColor("#60ffffff"),
                        Color.parseColor("#20ffffff"),
                        Color.parseColor("#05ffffff")
                    },
                    null,
                    Shader.TileMode.CLAMP
                );
        else
            shader =
                new RadialGradient(size / 2f, size / 2f, size / 2f,
                    new int[]{
                        Color.WHITE,
                        Color.parseColor("#eaffffff"),
                        Color.parseColor("#a0ffffff"),
                        Color.parseColor("#40ffffff"),
                        Color.parseColor("#05ffffff")
                    },
                    null,
                    Shader.TileMode.CLAMP
                );
        paint.setShader(shader);
        paint.setStrokeWidth(2 + random.nextInt((int) (screenWidth / 250)));
        // Starting at 0 makes every respawned particle fade in instead of popping in.
        paint.setAlpha(0);
        path.reset();
        // Shape 0 is a circle, 1 is a cross of two ovals, 2 is a thin horizontal bar, and 3 is
        // four circles centred on the box's edge midpoints.
        int glareShape = random.nextInt(4);

        if (glareShape == 0) {
            path.addCircle(size / 2f, size / 2f, size / 2f, Path.Direction.CW);
        } else if (glareShape == 1) {
            path.addOval(0, size / 4f, size, size * 3f / 4f, Path.Direction.CW);
            path.addOval(size / 4f, 0, size * 3f / 4f, size, Path.Direction.CW);
        } else if (glareShape == 2) {
            path.addOval(0, size * 2f / 5f, size, size * 3f / 5f, Path.Direction.CW);
        } else if (glareShape == 3) {
            path.addCircle(0, size / 2f, size / 2f, Path.Direction.CW);
            path.addCircle(size / 2f, 0, size / 2f, Path.Direction.CW);
            path.addCircle(size, size / 2f, size / 2f, Path.Direction.CW);
            path.addCircle(size / 2f, size, size / 2f, Path.Direction.CW);
        }
    }
}
