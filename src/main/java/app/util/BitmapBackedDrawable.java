/*
 * A Drawable that paints its bitmap at the canvas origin at its own pixel size, ignoring the
 * bounds it is given. Its intrinsic and minimum sizes are the bitmap's dimensions. Alpha and color
 * filter calls have no effect.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public final class BitmapBackedDrawable extends Drawable {
    public final Bitmap bitmap;

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, so callers must assume some pixels are partly
        // transparent.
        return -3;
    }

    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    public BitmapBackedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
    }

    @Override
    public final int getMinimumWidth() {
        return this.bitmap.getWidth();
    }

    @Override
    public final int getMinimumHeight() {
        return this.bitmap.getHeight();
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.bitmap.getWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.bitmap.getHeight();
    }
}
