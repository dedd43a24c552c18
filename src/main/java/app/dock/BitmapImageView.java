/*
 * An ImageView that draws its own content. onDraw clips to a rounded rectangle, copies the region
 * of the source bitmap that lies under the view in window coordinates, and paints the tint over
 * it. setSource and setBlurBitmap only store the bitmap (setBlurBitmap first re-reads the theme
 * tint) and invalidate, so all the work happens at draw time. The path, rectangles and location
 * array are fields reused across draws.
 */
package app.dock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import app.util.AppPrefs;

/**
 * The frosted bar behind the dock. It shows the part of the blurred wallpaper that lies behind it,
 * inside a rounded rectangle inset like the dock, with a light or dark tint on top.
 */
public class BitmapImageView extends ImageView {
    public Bitmap source;
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint tintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clip = new Path();
    public final RectF bounds = new RectF();
    public final Rect srcRect = new Rect();
    public final int[] location = new int[2];

    public BitmapImageView(Context context) {
        super(context);
        // Sets the tint before the first draw, since a bitmap may never arrive.
        applyTint();
    }

    /**
     * The blurred wallpaper as shown full width on the screen; null leaves only the tint.
     */
    public void setSource(Bitmap bitmap) {
        source = bitmap;
        invalidate();
    }

    /**
     * Like setSource, also taking the tint of the current theme.
     */
    public void setBlurBitmap(Bitmap bitmap) {
        applyTint();
        setSource(bitmap);
    }

    /**
     * Called when the dock may have moved, for example when the navigation bar setting changes.
     */
    public void update(Bitmap bitmap) {
        // requestLayout makes the new position or size be measured; the redraw from setSource then
        // reads the new window location.
        requestLayout();
        setSource(bitmap);
    }

    public final void applyTint() {
        // The light theme gives a translucent white wash, otherwise translucent dark grey; the
        // theme is read only when applyTint runs, so a later change needs setBlurBitmap or
        // applyTint.
        tintPaint.setColor(AppPrefs.isThemeLauncher(getContext()) ? Color.parseColor("#55ffffff") : Color.parseColor("#66222222"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The same 2.7% side inset as the dock; the corners are a quarter of the bar's height.
        float inset = 2.7f * screenWidth / 100.0f;
        bounds.set(inset, 0, getWidth() - inset, getHeight());
        // A 300 px tall bar gets 75 px corners.
        float radius = getHeight() / 4.0f;
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        Bitmap bitmap = source;
        // A missing or recycled bitmap, or a zero screen width, skips the image and leaves only
        // the tint.
        if (bitmap != null && !bitmap.isRecycled() && screenWidth > 0) {
            // The wallpaper spans the screen width, so one scale maps window pixels to bitmap
            // pixels on both axes.
            getLocationInWindow(location);
            // A 270 px wide bitmap on a 1080 px screen gives scale 0.25, so a 1080x300 view at
            // window (0, 2000) reads the source rect (0, 500, 270, 575).
            float scale = (float) bitmap.getWidth() / screenWidth;
            srcRect.set((int) (location[0] * scale), (int) (location[1] * scale),
                    (int) ((location[0] + getWidth()) * scale), (int) ((location[1] + getHeight()) * scale));
            // The source region is stretched over the whole view, and the clip trims it to the
            // rounded bar.
            canvas.drawBitmap(bitmap, srcRect, new RectF(0, 0, getWidth(), getHeight()), bitmapPaint);
        }
        // The tint fills only the inset bounds, matching the clip.
        canvas.drawRect(bounds, tintPaint);
        // Restoring to the saved count keeps the clip from reaching later drawing.
        canvas.restoreToCount(save);
    }
}
