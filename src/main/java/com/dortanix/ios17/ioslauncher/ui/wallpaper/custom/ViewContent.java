/*
 * Draws the content layer of a widget preview in three parts: an optional cached background bitmap
 * with a dark wash, a sticker photo clipped to SVG path masks, and text paint setup.
 * setItemSetting stores the config, rebuilds maskBitmap and its target rect bounds from
 * screenWidth, then invalidates. refreshBackground either starts a BitmapLoader thread for emoji
 * backgrounds or releases the cached bitmap, and it needs item to be set first. getBitmapData
 * renders the whole view off-screen at the screen size stored in AppPrefs.
 */
package com.dortanix.ios17.ioslauncher.ui.wallpaper.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.PathParser;

import app.callback.MessageCallback;

import app.model2.ItemConfig;
import app.model2.StickerConfig;
import app.model2.WidgetConfig;
import app.bitmap.BitmapLoader;
import app.util.AppPrefs;
import app.util.LockImageUtils;

public class ViewContent extends View {
    public static final int DEFAULT_FLAG = 0;
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int screenWidth;

    public ViewContent(Context context, AttributeSet attrs) {
        super(context,attrs);
        screenWidth = LockImageUtils.minScreenDimension(context);
        bounds = new RectF();
        upright = true;

    }

    /**
     * Filled off the UI thread by BitmapLoader. onDraw checks isRecycled because refreshBackground
     * may recycle it.
     */
    public Bitmap cachedBitmap;
    /**
     * Destination rect for maskBitmap in view coordinates. setItemSetting recomputes it whenever a
     * sticker is present.
     */
    public final RectF bounds;
    /**
     * When false, the cached bitmap is drawn rotated 90 degrees, and the sticker is shrunk and
     * moved up.
     */
    public boolean upright;

    public WidgetConfig item;
    public Bitmap maskBitmap;
    public final Handler handler = new Handler(new MessageCallback(this, 0));

    public final void refreshBackground() {
        ItemConfig itemConfig = item.getItemBackground();
        // Only type-4 widgets with at least one emoji get a generated background. Every other case
        // drops the old bitmap.
        if (itemConfig != null && itemConfig.emojis != null && itemConfig.emojis.size() > 0 && item.getType() == 4) {
            new Thread(new BitmapLoader(3,this, itemConfig)).start();
        } else {
            // Recycling frees the pixel memory at once; nulling the field stops onDraw from
            // drawing it.
            if (cachedBitmap != null)
                cachedBitmap.recycle();
            cachedBitmap = null;
           }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (item == null)
            return;

        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            if (upright) {
                canvas.drawBitmap(cachedBitmap, 0.0f, 0.0f, bitmapPaint);
            } else {
                // Rotate by 90 degrees around the center
                canvas.save();
                canvas.rotate(90, getWidth() / 2.0f, getHeight() / 2.0f);
                canvas.drawBitmap(cachedBitmap, 0, 0, bitmapPaint);
                canvas.restore();
            }
            // A translucent black wash over the background, drawn only when a cached bitmap
            // exists.
            canvas.drawColor(Color.parseColor("#20000000"));

        }

        // Stickers flagged as on top are not drawn in this pass.
        if (maskBitmap != null && item.getSticker() != null && !item.getSticker().isOnTop()) {
            canvas.drawBitmap(maskBitmap, null, bounds, bitmapPaint);
        }
        // The bundled SF font is the default, and a non-empty item font below replaces it.
        textPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/SFProDisplay.otf"));


        if (item  != null && item.getFont() != null && !item.getFont().isEmpty()) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + item.getFont());
            textPaint.setTypeface(tf);
        }

    }




    public Bitmap getBitmapData() {
        int[] screenSizes = AppPrefs.getScreenSizes(getContext());
        Bitmap bmp = Bitmap.createBitmap(screenSizes[0], screenSizes[1], Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Lays the view out at the full stored size first, so getWidth and getHeight (used for
        // rotation) match the bitmap. sizes[0] is the width and sizes[1] the height. The caller
        // owns the returned bitmap.
        layout(0, 0, screenSizes[0], screenSizes[1]);
        draw(c);
        return bmp;



    }

    public void setItemSetting(WidgetConfig item) {
        this.item = item;
        if (item != null) {
            StickerConfig sticker = item.getSticker();
            // The previous mask is recycled before any rebuild, so a sticker without a photo ends
            // up with no mask.
            if (maskBitmap != null)
                maskBitmap.recycle();
            maskBitmap = null;
            if (sticker != null && sticker.getPhotoPath() != null && !sticker.getPhotoPath().isEmpty()) {

                Bitmap img = BitmapFactory.decodeFile(sticker.getPhotoPath());
                if (img != null) {
                    // Caps the square mask at 800 px. For screenWidth 360 this gives min(800, 288)
                    // = 288; for 1080 it gives 864, capped to 800.
                    int size = Math.min(800, screenWidth * 4 / 5);
                    maskBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(maskBitmap);

                    if(sticker.getMasks() != null && sticker.getMasks().size() > 0){
                        Path path = new Path();
                        for (String point:sticker.getMasks()){
                            path.addPath(PathParser.createPathFromPathData(point));
                        }

                        // A local rect, separate from the bounds field, used only to measure the
                        // mask path.
                        RectF bounds = new RectF();
                        path.computeBounds(bounds,true);

                        // Treats the path as centered with equal margins on both sides. For
                        // example, left 10, width 80, top 20 and height 60 give max(100, 100) =
                        // 100, so with size 288 the ratio is 2.88.
                        float scaleFactor = Math.max(bounds.width() + bounds.left*2f,bounds.height()+ bounds.top*2f);
                        float ratio = (float) size / scaleFactor;

                        c.scale(ratio,ratio);

                        // The clip is recorded in scaled path space. Scaling back by the inverse
                        // ratio keeps the clip while the bitmap below is drawn in pixel units.
                        c.clipPath(path);

                        ratio = 1 / ratio;
                        c.scale(ratio,ratio);
                    }
                    // The photo is stretched to a size × size square whatever its aspect ratio,
                    // and the decoded source is recycled afterwards.
                    c.drawBitmap(img, null, new RectF(0, 0, size, size), new Paint(Paint.FILTER_BITMAP_FLAG));
                    img.recycle();
                }
            }
            textPaint.setColor(item.getColor());

            if (null != this.item && this.item.getSticker() != null) {
                int size = this.item.getSticker().getSize();
                int y = this.item.getSticker().getOffsetY();
                if (!upright) {
                    // Example: size 200 with screenWidth 360 becomes 170, above the 72 floor, and
                    // y moves up by 36.
                    size = 85 * size / 100;
                    if (size < screenWidth / 5) {
                        size = screenWidth / 5;
                    }
                    y -= screenWidth / 10;
                }
                // Centers the sticker horizontally within screenWidth, with its top edge at y.
                bounds.set((screenWidth - size) / 2f, y, (screenWidth + size) / 2f, y + size);
            }
            invalidate();
        }
    }
}
