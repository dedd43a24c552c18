/*
 * Applies an icon choice to the picker's selected app on the thread it is started on, then posts
 * message 1 to the picker's handler. Values 1 and 2 are stored as the app's icon-change value with
 * no file. Any other value is decoded as a drawable resource id, scaled onto a rounded square
 * sized from the screen width, saved as a new PNG and recorded as the app's icon path. In every
 * case any earlier custom icon file is deleted first.
 */
package app.iconpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import app.util.BitmapUtils;

import java.io.File;

public final class IconRenderTask implements Runnable {
    public final DialogDismissCallback host;
    public final int iconRes;

    public IconRenderTask(DialogDismissCallback host, int iconRes) {
        this.host = host;
        this.iconRes = iconRes;
    }

    public final void run() {
        DialogDismissCallback iconPickerListener = this.host;
        int iconChange = this.iconRes;

        // Deleting first means the old custom icon does not survive a new choice, even when the
        // save below fails.
        if (iconPickerListener.picker.selectedIcon.getPathIcon() != null && !iconPickerListener.picker.selectedIcon.getPathIcon().isEmpty()) {
            new File(iconPickerListener.picker.selectedIcon.getPathIcon()).delete();
            iconPickerListener.picker.selectedIcon.setPathIcon(null);
        }

        // 1 and 2 skip rendering entirely and leave the path null, which is what makes the
        // handler's broadcast omit the path extra.
        if (iconChange == 2 || iconChange == 1) {
            iconPickerListener.picker.selectedIcon.setAppIconChange(iconChange);
        } else {
            iconPickerListener.picker.selectedIcon.setAppIconChange(0);
            String filePath = BitmapUtils.iconDir(iconPickerListener.picker.getContext()) +"/icon" +System.currentTimeMillis() + ".png";

            Context context = iconPickerListener.picker.getContext();
            // Uses the same sizing as FileIconTask: 30% of the screen width for the side, 324
            // pixels on a 1080-pixel screen, and a corner radius of 42/180 of that.
            int m = context.getResources().getDisplayMetrics().widthPixels * 15 / 50;
            Bitmap createBitmap = Bitmap.createBitmap(m, m, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), iconChange);
            Rect rect = new Rect(0, 0, m, m);
            canvas.drawBitmap(decodeResource, null, rect, null);

            Bitmap createBitmap2 = Bitmap.createBitmap(m, m, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(createBitmap2);
            Paint paint = new Paint(1);
            RectF rectF = new RectF(0.0f, 0.0f, m, m);
            int i = (int) (((double) m) * 42.0d / 180.0d);
            canvas2.drawRoundRect(rectF, i, i, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, paint);

            // On a failed save, the app keeps mode 0 with no path.
            if (BitmapUtils.saveBitmap(filePath, createBitmap)) {
                iconPickerListener.picker.selectedIcon.setPathIcon(filePath);
            }
        }
        // Posted in both branches, so the UI thread always refreshes the row and broadcasts the
        // result.
        iconPickerListener.picker.handler.sendEmptyMessage(1);
    }
}
