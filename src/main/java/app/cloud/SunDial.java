/*
 * Draws only the sun on the time-of-day arc, spinning 0.03 degrees per update, using the same arc
 * formula as SunCloudBg with a width-sized square. The calendar holds the instant of construction
 * in a zone offset by the weather response's UTC offset.
 */
package app.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import app.weather.WeatherResponse;

import com.dortanix.ios17.ioslauncher.R;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public final class SunDial extends AnimatedEffect {

    public final Calendar calendar;
    public final RectF bounds;

    public Bitmap sunBitmap;
    public float rotation = 0.0f;

    public SunDial(Context context, WeatherResponse weather) {
        sunBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sun);
        update();
        calendar = Calendar.getInstance();
        TimeZone dt = new SimpleTimeZone(0, "UTC");
        dt.setRawOffset(weather.getUtcOffsetSeconds() * 1000);
        calendar.setTimeZone(dt);
        bounds = new RectF();
    }

    @Override
    public final void recycle() {
        if (this.sunBitmap != null) {
            this.sunBitmap.recycle();
            this.sunBitmap = null;
        }
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        if (this.sunBitmap != null) {
            float width = canvas.getWidth();
            float half = width / 2.0f;
            // A width-by-width square centred on the midpoint of the top edge, e.g. 0,-540 to
            // 1080,540 for width 1080.
            bounds.set(0f, -half, width, half);
            canvas.save();
            // Minutes since 06:00 place the sun along its arc
            int sunrise = (calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE) - 360;
            if (sunrise < 0) {
                sunrise = 0;
            }
            // First turns the sun along the arc about a point width/sqrt(2) below the top centre,
            // then spins it about its own centre by the accumulated rotation.
            canvas.rotate((((float) sunrise) / 4.8f) - 75.0f, half, (float) (width / (Math.sin(Math.toRadians(45.0d)) * 2.0d)));
            canvas.rotate(this.rotation, half, 0.0f);
            canvas.drawBitmap(this.sunBitmap, null, this.bounds, null);
            canvas.restore();
        }
    }

    @Override
    public final void update() {
        this.rotation += 0.03f;
    }
}
