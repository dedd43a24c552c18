/*
 * Places a bitmap in a square area sized from the window width. The constructor fixes a random
 * offset and the given scale, and computeBounds turns them into a pixel rectangle. Both offsets
 * and the scale are percentages of the width, so the layout is the same on any window height.
 */
package app.cloud;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.Random;

public final class BitmapPlacement {
    public final Bitmap bitmap;
    public final float offsetX, offsetY, scale;

    public BitmapPlacement(
            int scale,
            Bitmap bitmap
    )
    {
        // Each offset comes from its own Random and lies in 0 to 39, so the left and top edges
        // stay within the first 39 percent of the width.
        this.bitmap = bitmap;
        /** ------------------------------------------------------------
         * Set random vertical offset (percent of width)
         * ------------------------------------------------------------ */
        this.offsetY = new Random().nextInt(40);
        /** ------------------------------------------------------------
         * Set random horizontal offset (percent of width)
         * ------------------------------------------------------------ */
        this.offsetX = new Random().nextInt(40);
        /** ------------------------------------------------------------
         * Set size (percent of width)
         * ------------------------------------------------------------ */
        this.scale = scale;
    }

    public final void computeBounds(
            RectF bounds,
            float windowWidth
    ) {
        // Example: windowWidth 1000, scale 30, offsetX 10, offsetY 20 and a 200x100 bitmap give
        // left 100, top 200, right 400, and bottom 200 + 300 * 100 / 200 = 350.
        float bmPlaceSize = (windowWidth * this.scale / 100f);
        float left = (windowWidth * this.offsetX / 100f);
        float top = (windowWidth * this.offsetY / 100f);
        float right = left + bmPlaceSize;
        // The height follows the bitmap's aspect ratio, so only the width is set by scale.
        float bottom = top + (bmPlaceSize
                * (float) bitmap.getHeight()
                / (float) bitmap.getWidth());
        // Fills the RectF the caller passes in rather than returning a new one.
        bounds.set(left, top, right, bottom);
    }
}
