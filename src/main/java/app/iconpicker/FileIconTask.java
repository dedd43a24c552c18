/*
 * Turns the image file at sourcePath into a rounded-square icon for the picker's selected app. It
 * deletes any earlier custom icon file, scales the image onto a square sized from the screen width
 * and masks its corners. It saves the result as a new PNG and records that path. Finally it
 * deletes the source file and posts message 1 to the picker's handler, whose IconMessageHandler
 * refreshes the row and broadcasts the change.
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

import com.dortanix.ios17.ioslauncher.R;

import app.util.BitmapUtils;

import java.io.File;

public final class FileIconTask implements Runnable {

    public final IconPickerDialog picker;
    public final String sourcePath;

    public FileIconTask(IconPickerDialog picker, String sourcePath) {
        this.picker = picker;
        this.sourcePath = sourcePath;
    }

    @Override
    public final void run() {
        // The old file is removed first, so a previous custom icon does not survive even if the
        // save below fails.
        if (picker.selectedIcon.getPathIcon() != null && !picker.selectedIcon.getPathIcon().isEmpty()) {
            new File(picker.selectedIcon.getPathIcon()).delete();
            picker.selectedIcon.setPathIcon(null);
        }

        picker.selectedIcon.setAppIconChange(0);
        String filePath = BitmapUtils.iconDir(picker.getContext()) +"/icon" +System.currentTimeMillis() + ".png";

        Context context = picker.getContext();
        // The side is 30% of the screen width: a 1080-pixel-wide screen gives 1080 * 15 / 50 = 324
        // pixels.
        int m = context.getResources().getDisplayMetrics().widthPixels * 15 / 50;
        Bitmap createBitmap = Bitmap.createBitmap(m, m, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);

        Bitmap decodedImg = BitmapFactory.decodeFile(sourcePath);
        // If the file cannot be decoded, the bundled ic_android drawable is drawn instead, so an
        // icon is still produced.
        if (decodedImg == null) {
            decodedImg = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_android);
        }
        Bitmap decodeResource = decodedImg;
        Rect rect = new Rect(0, 0, m, m);
        canvas.drawBitmap(decodeResource, null, rect, null);

        Bitmap createBitmap2 = Bitmap.createBitmap(m, m, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(createBitmap2);
        Paint paint = new Paint(1);
        RectF rectF = new RectF(0.0f, 0.0f, m, m);
        // The corner radius is 42/180 of the side, so 324 gives 75 pixels after truncation.
        int i = (int) (((double) m) * 42.0d / 180.0d);
        canvas2.drawRoundRect(rectF, i, i, paint);
        // DST_IN keeps the drawn image only where the mask is opaque, which cuts away the corners
        // outside the rounded rectangle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, paint);

        // If saving fails, the path stays null from the step above, and the app is left with no
        // custom icon.
        if (BitmapUtils.saveBitmap(filePath, createBitmap)) {
            picker.selectedIcon.setPathIcon(filePath);
        }

        new File(this.sourcePath).delete();
        picker.handler.sendEmptyMessage(1);
    }
}
