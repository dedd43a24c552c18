/*
 * Turns any drawable into an icon bitmap on a square background. It rasterises the drawable and
 * shrinks it so neither side exceeds 216 pixels. It then measures the transparent margin and
 * samples eight points inside the remaining box. From that it either clips the icon into a black
 * background shape or centres it unscaled on a larger white background. IconScale carries the
 * chosen scale, the margin and the crop decision from the measuring half of createIconBitmap to
 * the drawing half. Two static paints are created lazily on first use and reused afterwards.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.dortanix.ios17.ioslauncher.R;

import java.lang.reflect.Array;

public final class IconUtils {
    /**
     * Step directions for walking the top, right, bottom and left edges in turn, clockwise from
     * the top-left corner.
     */
    public static final int[][] cardinalOffsets = new int[][]{new int[]{1, 0}, new int[]{0, 1}, new int[]{-1, 0}, new int[]{0, -1}};
    /**
     * Per-corner moves that shrink the walked rectangle by one pixel on every side, in the same
     * corner order as the corners array.
     */
    public static final int[][] diagonalOffsets = new int[][]{new int[]{1, 1}, new int[]{-1, 1}, new int[]{-1, -1}, new int[]{1, -1}};
    public static Paint maskPaint;
    /**
     * Eight sample points on a 192-unit grid, rescaled later to the content box: four near its
     * corners and four near the middles of its edges.
     */
    public static final int[][] ringPoints = new int[][]{new int[]{22, 22}, new int[]{96, 2}, new int[]{169, 22}, new int[]{189, 96}, new int[]{169, 169}, new int[]{96, 189}, new int[]{22, 169}, new int[]{2, 96}};
    public static Paint sPaintDraw;

    /**
     * Result of the measurement: scale is the fraction of the background the icon should fill,
     * alpha holds the transparent margin in pixels, and crop selects the clipped path.
     */
    public static final class IconScale {
        public final int alpha;
        public final boolean crop;
        public final float scale;

        @Override
        public final String toString() {
            return new StringBuilder("IconScale[alpha=").append(this.alpha).append(", scale=").append(this.scale).append(", isCrop=").append(this.crop).append("]").toString();
        }

        public IconScale(float f, int i, boolean z) {
            this.alpha = i;
            this.scale = f;
            this.crop = z;
        }
    }

    public static Bitmap createIconBitmap(Context context, Drawable drawable, boolean z) {
        int intrinsicWidth;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        if (drawable instanceof ShapeDrawable) {
            intrinsicWidth = 256;
        } else {
            intrinsicWidth = drawable.getIntrinsicWidth();
        }
        int intrinsicHeight = drawable instanceof ShapeDrawable ? 256 : drawable.getIntrinsicHeight();
        // An empty or unsized drawable cannot be measured, so the stock ic_android icon is
        // returned unprocessed instead.
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            return BitmapUtils.drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.ic_android));
        }
        Bitmap createBitmap;
        // A BitmapDrawable's own bitmap is used directly, so its real pixel size, not its
        // intrinsic size, drives everything below.
        if (drawable instanceof BitmapDrawable) {
            createBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        createBitmap.setDensity(0);
        int width = createBitmap.getWidth();
        int height = createBitmap.getHeight();
        int max = Math.max(width, height);
        // Only oversized icons are shrunk, keeping the aspect ratio. For example, 432×300 gives f
        // = 0.5, so the bitmap becomes 216×150 and max becomes 216.
        if (216 < max) {
            float f = 216.0f / ((float) max);
            width = (int) (((float) width) * f);
            height = (int) (((float) height) * f);
            createBitmap = Bitmap.createScaledBitmap(createBitmap, width, height, true);
            max = Math.max(width, height);
            Log.i("c", "scale down, dr=" + width + "-" + height + ", bg=" + 216 + "-" + 216);
        }
        if (sPaintDraw == null) {
            sPaintDraw = new Paint();
            sPaintDraw.setAntiAlias(true);
            sPaintDraw.setFilterBitmap(true);
            sPaintDraw.setDither(false);
        }
        IconScale iconScale;
        if (createBitmap == null) {
            iconScale = new IconScale(1.0f, 0, true);
        } else {
            // The ring walk can go at most half the shorter side inward; a bitmap one pixel tall
            // gives radius 0, so no ring is checked.
            int radius = Math.min(width, height) / 2;
            int[][] corners = new int[4][];
            corners[0] = new int[]{0, 0};
            corners[1] = new int[]{width - 1, 0};
            corners[2] = new int[]{width - 1, height - 1};
            corners[3] = new int[]{0, height - 1};
            int[] pixels = new int[(width * height)];
            // Copying into rows allows pixel lookup as rows[y][x].
            int[][] rows = (int[][]) Array.newInstance(Integer.TYPE, new int[]{height, width});
            createBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int row = 0; row < height; row++) {
                System.arraycopy(pixels, width * row, rows[row], 0, width);
            }
            // Walk the border inwards ring by ring until an opaque pixel is met; the ring index is the transparent margin.
            int alpha = -1;
            for (int inset = 0; radius > inset && alpha == -1; inset++) {
                for (int side = 0; side < 4; side++) {
                    int x = corners[side][0];
                    int y = corners[side][1];
                    int next = side != 3 ? side + 1 : 0;
                    boolean reachedCorner = false;
                    while (!reachedCorner) {
                        if (x == corners[next][0] && y == corners[next][1]) {
                            reachedCorner = true;
                        }
                        // Alpha is in the top byte of each ARGB pixel, and a pixel counts as
                        // content only when it exceeds 102.
                        if ((rows[y][x] >>> 24) > 102) {
                            alpha = inset;
                            break;
                        }
                        x += cardinalOffsets[side][0];
                        y += cardinalOffsets[side][1];
                    }
                    if (alpha != -1) {
                        break;
                    }
                }
                // Corners shrink only when the whole ring was clear, so once content is found they
                // mark the content box at that inset.
                if (alpha == -1) {
                    for (int side = 0; side < 4; side++) {
                        corners[side][0] = corners[side][0] + diagonalOffsets[side][0];
                        corners[side][1] = corners[side][1] + diagonalOffsets[side][1];
                    }
                }
            }
            // No content within the radius counts as a zero margin.
            if (alpha == -1) {
                alpha = 0;
            }
            // Sample eight points on a ring inside the content box to tell full-bleed icons apart.
            int boxWidth = (corners[1][0] - corners[0][0]) + 1;
            int boxHeight = (corners[3][1] - corners[0][1]) + 1;
            int opaqueCount = 0;
            for (int point = 0; point < 8; point++) {
                // With that 80-pixel box at offset 10, point (96, 2) maps to x = 96·80/192 + 10 =
                // 50 and y = 2·80/192 + 10 = 10.
                int x = ((ringPoints[point][0] * boxWidth) / 192) + corners[0][0];
                if ((rows[((ringPoints[point][1] * boxHeight) / 192) + corners[0][1]][x] >>> 24) > 26) {
                    opaqueCount++;
                }
            }
            float f2;
            boolean isCrop;
            // Eight hits above alpha 26 mean the icon fills its box: a square one is cropped at
            // full scale, any other shape is contained at 0.68, and partial ones are contained at
            // 0.72.
            if (opaqueCount == 8) {
                if (width == height) {
                    f2 = 1.0f;
                    isCrop = true;
                } else {
                    f2 = 0.68f;
                    isCrop = false;
                }
            } else {
                f2 = 0.72f;
                isCrop = false;
            }
            iconScale = new IconScale(f2, alpha, isCrop);
        }
        Log.i("c", "getIconScale, size=" + Math.max(width, height) + ", iconScale=" + iconScale);
        int size;
        Bitmap createBitmap2;
        Canvas canvas2;
        boolean z2;
        if (iconScale.crop) {
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inScaled = false;
            Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_bg_black, options2);
            decodeResource.setDensity(0);
            // The cropped result is the content box size; for instance, max 216 with a 10-pixel
            // margin gives a 196-pixel square.
            size = max - iconScale.alpha * 2;
            Bitmap background = size != decodeResource.getWidth() ? Bitmap.createScaledBitmap(decodeResource, size, size, true) : decodeResource;
            createBitmap2 = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            canvas2 = new Canvas(createBitmap2);
            canvas2.save();
            canvas2.drawBitmap(background, 0.0f, 0.0f, sPaintDraw);
            Log.i("c", "default container[CROP], bg=" + size + "-" + size + ", dr=" + width + "-" + height);
            z2 = true;
        } else {
            // The background is the content size divided by the scale, rounded up to even. For
            // example, (216 − 20) / 0.72 = 272.2 truncates to 272, which stays 272.
            int scaledSize = (int) (((float) (max - iconScale.alpha * 2)) / iconScale.scale);
            size = scaledSize % 2 != 0 ? scaledSize + 1 : scaledSize;
            BitmapFactory.Options options3 = new BitmapFactory.Options();
            options3.inScaled = false;
            Bitmap decodeResource2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_bg_white, options3);
            decodeResource2.setDensity(0);
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(decodeResource2, size, size, true);
            createBitmap2 = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            canvas2 = new Canvas(createBitmap2);
            canvas2.save();
            canvas2.drawBitmap(createScaledBitmap, 0.0f, 0.0f, sPaintDraw);
            Log.i("c", "default container[Contain], bg=" + size + "-" + size + ", dr=" + width + "-" + height);
            z2 = false;
        }
        // Moving the origin to the centre lets both drawing paths centre the icon with negative
        // half-size offsets.
        float f3 = ((float) size) / 2.0f;
        canvas2.translate(f3, f3);
        if (z2) {
            if (maskPaint == null) {
                maskPaint = new Paint();
                maskPaint.setAntiAlias(true);
                maskPaint.setFilterBitmap(true);
                maskPaint.setDither(false);
                // SRC_IN keeps icon pixels only where the black background is opaque, so the icon
                // takes that background's shape.
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            }
            // When z is false the icon is enlarged by 15% before clipping, pushing its edges past
            // the mask. For example, 216 becomes 248.
            int scaledWidth = (int) (((float) width) * (z ? 1.0f : 1.15f));
            int scaledHeight = (int) (((float) height) * (z ? 1.0f : 1.15f));
            canvas2.drawBitmap(Bitmap.createScaledBitmap(createBitmap, scaledWidth, scaledHeight, true), ((float) (-scaledWidth)) / 2.0f, ((float) (-scaledHeight)) / 2.0f, maskPaint);
            canvas2.restore();
            canvas2.save();
        } else {
            // In the contain path the icon keeps its pixel size and margin and sits centred on the
            // larger white background.
            canvas2.drawBitmap(createBitmap, ((float) (-width)) / 2.0f, ((float) (-height)) / 2.0f, sPaintDraw);
        }
        canvas2.restore();
        return createBitmap2;
    }
}
