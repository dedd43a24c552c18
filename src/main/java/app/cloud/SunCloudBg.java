/*
 * Draws a sun that sits on an arc set by the time of day and spins slowly, plus two cloud bitmaps
 * that drift sideways at different speeds. update() grows cloudRotation and cloudOffset, and
 * draw() reads them together with the calendar built in the constructor. After recycle() frees the
 * three bitmaps, draw() does nothing.
 */
package app.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import app.weather.WeatherResponse;

import com.dortanix.ios17.ioslauncher.R;

import java.util.Calendar;
import java.util.Random;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public final class SunCloudBg extends AnimatedEffect {

    public final Paint paint;

    public final Calendar calendar;
    public final RectF bounds;
    public float cloudRotation = 30.0f;
    public float cloudOffset = 0.0f;

    public Bitmap sunBitmap;
    public Bitmap cloud1Bitmap;
    public Bitmap cloud2Bitmap;
    public final BitmapPlacement cloud1;
    public final BitmapPlacement cloud2;

    public SunCloudBg(Context context, WeatherResponse weather) {

        sunBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sun);
        cloud1Bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cloud1);
        cloud2Bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cloud2);
        // This runs before the calendar exists; it only changes the two counters, so they start at
        // 0.01 and 30.02.
        update();
        calendar = Calendar.getInstance();
        TimeZone dt = new SimpleTimeZone(0, "UTC");
        // The seconds offset is converted to milliseconds for a fixed zone. The calendar keeps the
        // instant read by getInstance(), and nothing here updates it, so the sun stays where the
        // construction time puts it.
        dt.setRawOffset(weather.getUtcOffsetSeconds() * 1000);
        calendar.setTimeZone(dt);
        bounds = new RectF();
        paint = new Paint();
        paint.setAlpha(50);

        this.cloud1 = new BitmapPlacement(new Random().nextInt(40)+60, cloud1Bitmap);
        this.cloud2 = new BitmapPlacement(new Random().nextInt(50)+60, cloud2Bitmap);
    }

    @Override
    public final void recycle() {
        Bitmap bitmap = this.sunBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.sunBitmap = null;
        }
        bitmap = this.cloud1Bitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.cloud1Bitmap = null;
        }
        bitmap = this.cloud2Bitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.cloud2Bitmap = null;
        }
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        if (this.sunBitmap != null && this.cloud1Bitmap != null && this.cloud2Bitmap != null) {
            float width = ((float) canvas.getWidth());
            float sunSize = (width * 3.0f) / 2.0f;
            // With width 1000, sunSize is 1500 and distance 295.5, so the square runs from
            // 45.5,-454.5 to 1545.5,1045.5. It starts centred on width/2,0 and is then shifted
            // down and right.
            float distance = ((19.7f * sunSize) / 100.0f);
            bounds.set(
                    (((width - sunSize) / 2.0f) + distance),
                    (-sunSize / 2.0f) + distance,
                    ((sunSize + width) / 2.0f) + distance,
                    (sunSize / 2.0f) + distance);
            canvas.save();
            // Minutes since 06:00 place the sun along its arc
            int m = (calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE) - 360;
            if (m < 0) {
                m = 0;
            }
            // m/4.8 - 75 gives -75 degrees at 06:00, 0 at noon and 75 at 18:00, turning about x =
            // width/2, about 0.707 width down. Times before 06:00 clamp to -75.
            canvas.rotate((((float) m) / 4.8f) - 75.0f, width / 2.0f, (float) (width / (Math.sin(Math.toRadians(45.0d)) * 2.0d)));
            canvas.rotate(this.cloudRotation, width / 2.0f, 0.0f);
            canvas.drawBitmap(sunBitmap, null, this.bounds, null);
            canvas.rotate((-this.cloudOffset) - this.cloudRotation, width / 2.0f, 0.0f);
            bounds.set(0.0f, (-width) / 2.0f, width, width / 2.0f);
            canvas.restore();
            canvas.save();
            // cloud2 is shifted by half the offset and cloud1 by the full offset, so cloud1 drifts
            // twice as fast; after about 1000 updates the shifts are roughly 5 and 10 pixels.
            canvas.translate(this.cloudOffset / 2, 0);
            cloud2.computeBounds(bounds, width);
            paint.setAlpha(50);
            canvas.drawBitmap(cloud2Bitmap, null, bounds, paint);
            canvas.translate(this.cloudOffset / 2, 0);
            cloud1.computeBounds(bounds, width);
            paint.setAlpha(190);
            canvas.drawBitmap(cloud1Bitmap, null, bounds, paint);
            canvas.restore();
        }
    }

    @Override
    public final void update() {
        this.cloudOffset += 0.01f;
        this.cloudRotation += 0.02f;
    }

}
