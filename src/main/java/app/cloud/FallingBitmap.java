/*
 * Draws one bitmap that slides right to left across the screen and wraps around. The constructor
 * decodes the drawable, sets up the tint and alpha, and picks a random size, height band and start
 * x from the screen width. update moves the bitmap by a speed taken from the weather wind value,
 * and draw only translates it horizontally. After recycle, draw does nothing.
 */
package app.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

import app.weather.WeatherResponse;

import java.util.Random;

public final class FallingBitmap extends AnimatedEffect {

    public final RectF bounds;
    public final Paint paint;
    public final int screenWidth;
    public final float size;
    public Bitmap bitmap;
    public float positionX;
    public final float speed;

    public FallingBitmap(
            Context context,
            float gap,
            int drawableId,
            int alpha,
            int colorId,
            WeatherResponse cloud
    ) {
        /** ------------------------------------------------------------
         * Horizontal speed scales with the current weather value
         * ------------------------------------------------------------ */
        speed = cloud.getCurrentWeather().getWindSpeed() * gap;
        // Every size and position below is derived from this pixel width.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        /** ------------------------------------------------------------
         * Load provided bitmap data
         * ------------------------------------------------------------ */
        bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);

        /** ------------------------------------------------------------
         * Setup paint data
         * ------------------------------------------------------------ */
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(alpha);

        // -1 means no tint. Any other value is used directly as a color int and multiplied into
        // the bitmap's pixels.
        if (colorId != -1)
            paint.setColorFilter(new PorterDuffColorFilter(colorId, PorterDuff.Mode.MULTIPLY));

        Random random = new Random();

        /** ------------------------------------------------------------
         * Set random px width range (scale with actual screen width)
         * ------------------------------------------------------------ */
        int min = screenWidth * 4 / 9;
        // min is 4/9 of the width, e.g. 480 on a 1080 px screen, so the top edge falls between
        // 10.8 and about 490 px. The width must be at least 3 px so that min is positive for
        // nextInt.
        float oy = random.nextInt(min);

        /** ------------------------------------------------------------
         * Set bitmap area x/y range
         * ------------------------------------------------------------ */
        float top = oy + (screenWidth / 100f);
        // On a 1080 px screen the drawn width ranges from about 385.7 to 865.7 px.
        size = random.nextInt(min) + (screenWidth / 2.8f);
        // The bottom is derived so the bitmap keeps its aspect ratio at the chosen width.
        float bottom = (bitmap.getHeight() * size / bitmap.getWidth()) + top;

        /** ------------------------------------------------------------
         * Set and limit random position x-axis
         * ------------------------------------------------------------ */
        positionX = random.nextInt((int) (screenWidth + size)) - size;
        // The rectangle starts at x 0, so the horizontal position comes only from positionX. That
        // value starts in [-size, screenWidth), so the bitmap may begin partly or fully off the
        // left edge.
        bounds = new RectF(0, top, size, bottom);
    }

    @Override
    public final void draw(
            Canvas canvas
    ) {
        if (bitmap != null) {
            canvas.save();
            canvas.translate(positionX, 0);
            canvas.drawBitmap(bitmap, null, bounds, paint);
            canvas.restore();
        }
    }

    @Override
    public final void update() {
        // With zero speed the bitmap stays still and the wrap check is skipped.
        if (speed != 0) {
            positionX -= speed;

            // The wrap happens once the right edge has passed x 0. The bitmap then restarts one
            // full size beyond the right edge. For example, with size 400 and speed 5 it takes 80
            // frames before it reaches the screen again.
            if (positionX < -size)
                positionX = screenWidth + size;
        }
    }

    @Override
    public final void recycle() {
        // After the first call the bitmap field is null, so later calls do nothing.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
