/*
 * Runnable whose two slots are cast according to kind when it runs; any kind other than 2 or 3 is
 * treated as 5. Kind 3 does the heavy work. drawEmojiBackground builds the bitmap on whatever
 * thread runs this and stores it on the view. It then signals the view's handler, so the redraw
 * happens on the handler's thread.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import app.emoji.EmojiPatternDrawer;
import app.launcher2.WidgetPageView;
import app.model2.ItemConfig;
import app.util.BitmapUtils;

import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;
import com.dortanix.ios17.ioslauncher.ui.wallpaper.custom.ViewContent;

/**
 * kind picks the job: 2 replays a package install queued while the launcher was paused, 3 draws
 * an emoji wallpaper for a ViewContent, 5 applies the widget page's new container size.
 */
public final class BitmapLoader implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public BitmapLoader(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                ((LauncherActivity) first).onPackageAdded((String) second);
                return;
            case 3: {
                ViewContent view = (ViewContent) first;
                // The bitmap is as wide as the view's screenWidth.
                view.cachedBitmap = drawEmojiBackground(view.getContext(), view.screenWidth, (ItemConfig) second);
                // Message 1000 redraws the view on its own thread.
                view.handler.sendEmptyMessage(1000);
                return;
            }
            default:
                // 5
                ((WidgetPageView) first).widgetContainer.setLayoutParams((ViewGroup.LayoutParams) second);
        }
    }

    /** The colours as a gradient with the emoji pattern of typeEmoji over it, screen-shaped. */
    public static Bitmap drawEmojiBackground(Context context, int width, ItemConfig config) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
        // Height keeps the device's long-to-short ratio at the given width: width 540 on a 1080 x
        // 2340 screen gives 540 * 2340 / 1080 = 1170. The result is portrait whatever the
        // orientation. shortSide is at least 1, so the division is never by zero.
        Bitmap bitmap = Bitmap.createBitmap(width, width * longSide / shortSide, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bitmap filtering applies whenever the pattern routines draw bitmaps scaled.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // With no colours the new bitmap stays transparent under the emoji pattern.
        if (config.colors != null && config.colors.size() > 0) {
            GradientDrawable gradient = BitmapUtils.createColorGradient(config.colors, config.radian, config.angle);
            gradient.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            gradient.draw(canvas);
        }
        // A typeEmoji outside 0 to 7 draws no pattern, leaving only the gradient.
        switch (config.typeEmoji) {
            case 0: EmojiPatternDrawer.drawEmojiType0(config.emojis, canvas, paint); break;
            case 1: EmojiPatternDrawer.drawEmojiType1(config.emojis, canvas, paint); break;
            case 2: EmojiPatternDrawer.drawEmojiType2(config.emojis, canvas, paint); break;
            case 3: EmojiPatternDrawer.drawEmojiType3(config.emojis, canvas, paint); break;
            case 4: EmojiPatternDrawer.drawEmojiType4(config.emojis, canvas, paint); break;
            case 5: EmojiPatternDrawer.drawEmojiType5(config.emojis, canvas, paint); break;
            case 6: EmojiPatternDrawer.drawEmojiType6(config.emojis, canvas, paint); break;
            case 7: EmojiPatternDrawer.drawEmojiType7(config.emojis, canvas, paint); break;
        }
        return bitmap;
    }
}
