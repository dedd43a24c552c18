/*
 * Renders analogue clock faces into new ARGB bitmaps: the Clock-app icon in local time, and three
 * world-clock widget layouts with one face per time zone. Every entry point draws a dark or black
 * rounded tile first, then goes through drawFace or straight to drawDial, which paints the face,
 * ticks, numbers, hour and minute hands. The faces show the time at the moment of drawing, so
 * callers must redraw them to keep them current. The second hand is a separate bitmap whose
 * animator the caller must start and stop.
 */
package app.graphics;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.model.WorldClockItem;
import app.timezone.TimeZoneInfo;
import app.util.TypefaceCache;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Draws the Clock-app icon and the world-clock widget faces. The second hand is a separate
 * transparent overlay (createSpinnerBitmap) that createSpinAnimator turns once a minute, so the
 * faces themselves carry only the hour and minute hands.
 */
public final class ClockBitmapFactory {
    /**
     * Used for both the second hand and its centre dot.
     */
    private static final int SECOND_HAND = Color.parseColor("#FF9500");

    private ClockBitmapFactory() {
    }

    /**
     * Clock-app icon without its second hand: a black rounded tile with a white face, for views
     * that put the spinner on top.
     */
    public static Bitmap createBaseBitmap(Context context, int size, float radius) {
        // Passes false, so the icon is drawn without the spinner overlay.
        return drawIcon(context, size, radius, false);
    }

    /**
     * Complete Clock-app icon, second hand included.
     */
    public static Bitmap createClockIcon(Context context, int size, float radius) {
        return drawIcon(context, size, radius, true);
    }

    /**
     * Draws exactly what createClockIcon draws.
     */
    public static Bitmap createIcon(Context context, int size, float radius) {
        return drawIcon(context, size, radius, true);
    }

    public static Bitmap createBitmap(Context context, int size, float radius) {
        return drawIcon(context, size, radius, true);
    }

    /**
     * The float size is truncated to whole pixels before drawing.
     */
    public static Bitmap createClockBitmap(Context context, float size, float radius) {
        return drawIcon(context, (int) size, radius, true);
    }

    /**
     * Transparent square with the second hand at the current second, pivoting on the centre.
     */
    public static Bitmap createSpinnerBitmap(int size) {
        // Bitmap.createBitmap rejects a zero or negative size, so the size is raised to at least
        // 1.
        size = Math.max(size, 1);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(SECOND_HAND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // At 180 px the stroke is 2 px, and it never drops below 1 px.
        paint.setStrokeWidth(Math.max(1f, size / 90f));
        float c = size / 2f;
        Calendar now = Calendar.getInstance();
        // Includes the fraction of the current second: 30.5 s rotates the hand 183°.
        float seconds = now.get(Calendar.SECOND) + now.get(Calendar.MILLISECOND) / 1000f;
        canvas.save();
        canvas.rotate(seconds * 6f, c, c);
        // One stroke runs from 10% below the centre to 40% above it, giving a short tail behind
        // the pivot.
        canvas.drawLine(c, c + size * 0.1f, c, c - size * 0.4f, paint);
        canvas.restore();
        canvas.drawCircle(c, c, size / 40f, paint);
        return bitmap;
    }

    /**
     * One full turn every 60 s, linear and endless, about the view's centre.
     */
    public static ObjectAnimator createSpinAnimator(ImageView view) {
        // The bitmap already shows the current second, so turning the view from 0° carries the
        // hand on from there. The animator is returned unstarted.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f);
        animator.setDuration(60000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     * Small world-clock widget: one face filling the square, on a tile rounded by radius. The
     * flags show the hour numbers, the city's short name and the minute ticks.
     */
    public static Bitmap createClockBitmap(Context context, int size, float radius, boolean numbers, boolean cityLabel,
            boolean ticks, TimeZoneInfo zone) {
        size = Math.max(size, 1);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#1c1c1e"));
        canvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
        float c = size / 2f;
        // The face radius is 44% of the tile, leaving a thin border of tile around it.
        drawFace(context, canvas, c, c, size * 0.44f, zone, numbers, ticks, cityLabel);
        return bitmap;
    }

    /**
     * Medium world-clock widget: four faces in a 2 x 2 grid, each centred where
     * FourDotClockItemView puts its corner spinner.
     */
    public static Bitmap createFourDotClockBitmap(Context context, int size, WorldClockItem clock) {
        size = Math.max(size, 1);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#1c1c1e"));
        // The corner radius scales with the size: 300 px gives about 42.3.
        float radius = size * 100 / 709.2f;
        canvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
        // Integer maths: at 300 px the margin is 15 and each face cell is 135, giving centres at
        // 82.5 and 217.5 and face radii of 62.1.
        int margin = 5 * size / 100;
        int face = size / 2 - margin;
        float near = margin + face / 2f;
        float far = size - margin - face / 2f;
        TimeZoneInfo[] zones = zonesOf(clock);
        // Zones 1 and 2 fill the top row and zones 3 and 4 the bottom row, left to right.
        float[][] centres = {{near, near}, {far, near}, {near, far}, {far, far}};
        for (int i = 0; i < 4; i++) {
            drawFace(context, canvas, centres[i][0], centres[i][1], face * 0.46f, zones[i], false, true, true);
        }
        return bitmap;
    }

    /**
     * Wide world-clock widget (width x height): four faces in a row, each with its city and its
     * day and hour offset from this device below it.
     */
    public static Bitmap createGridClockBitmap(Context context, int width, int height, WorldClockItem clock) {
        width = Math.max(width, 1);
        height = Math.max(height, 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#1c1c1e"));
        float radius = height * 100 / 709.2f;
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Same cells as GridClockItemView's spinners: 23.6% wide, from a 2.8% margin.
        int cell = (int) (23.6f * width / 100.0f);
        int margin = (int) (2.8f * width / 100.0f);
        TimeZoneInfo[] zones = zonesOf(clock);
        paint.setTypeface(typeface(context));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < 4; i++) {
            float cx = margin + cell * i + cell / 2f;
            float cy = margin + cell / 2f;
            drawFace(context, canvas, cx, cy, cell * 0.42f, zones[i], true, true, false);
            // A missing zone still gets a face in device time, but no labels, since offsetText
            // needs the zone.
            if (zones[i] == null) {
                continue;
            }
            // The colour is set again on every pass because the second label leaves it grey.
            paint.setColor(Color.WHITE);
            paint.setTextSize(cell * 0.14f);
            canvas.drawText(shorten(zones[i].cityName, 11), cx, margin + cell + cell * 0.2f, paint);
            paint.setColor(Color.parseColor("#8e8e93"));
            paint.setTextSize(cell * 0.11f);
            canvas.drawText(offsetText(zones[i]), cx, margin + cell + cell * 0.36f, paint);
        }
        return bitmap;
    }

    // The Clock-app icon: black tile, white face, black numbers and hands, local time.
    private static Bitmap drawIcon(Context context, int size, float radius, boolean seconds) {
        size = Math.max(size, 1);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
        float c = size / 2f;
        Calendar now = Calendar.getInstance();
        // A 0.42 radius leaves a wider tile border than the widget faces, with numbers and ticks
        // always shown.
        drawDial(context, canvas, c, c, size * 0.42f, now, Color.WHITE, Color.BLACK, true, true);
        if (seconds) {
            // The spinner has the same size and origin as the icon, so its pivot lands on the face
            // centre.
            canvas.drawBitmap(createSpinnerBitmap(size), 0, 0, null);
        }
        return bitmap;
    }

    // A face for one city: white by day and dark by night there, as in the system clock.
    private static void drawFace(Context context, Canvas canvas, float cx, float cy, float r, TimeZoneInfo zone,
            boolean numbers, boolean ticks, boolean cityLabel) {
        // A null zone falls back to the device's default time zone.
        Calendar time = Calendar.getInstance(zone != null ? zone.getTimeZone() : TimeZone.getDefault());
        int hour = time.get(Calendar.HOUR_OF_DAY);
        // The face counts as day from 06:00 up to 17:59 local to the zone.
        boolean day = hour >= 6 && hour < 18;
        int faceColor = day ? Color.WHITE : Color.parseColor("#2c2c2e");
        int inkColor = day ? Color.BLACK : Color.WHITE;
        drawDial(context, canvas, cx, cy, r, time, faceColor, inkColor, numbers, ticks);
        if (cityLabel && zone != null && zone.cityName != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTypeface(typeface(context));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(inkColor);
            paint.setTextSize(r * 0.26f);
            // Only the first three letters are shown, in upper case; a shorter name is kept whole.
            String name = zone.cityName.length() > 3 ? zone.cityName.substring(0, 3) : zone.cityName;
            canvas.drawText(name.toUpperCase(), cx, cy + r * 0.5f, paint);
        }
    }

    private static void drawDial(Context context, Canvas canvas, float cx, float cy, float r, Calendar time, int faceColor,
            int inkColor, boolean numbers, boolean ticks) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(faceColor);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(inkColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (ticks) {
            // Sixty ticks, one every 6°; each fifth is longer, twice as thick and fully opaque,
            // while the rest use alpha 140.
            for (int i = 0; i < 60; i++) {
                boolean major = i % 5 == 0;
                paint.setStrokeWidth(major ? r / 40f : r / 80f);
                paint.setAlpha(major ? 255 : 140);
                canvas.save();
                canvas.rotate(i * 6f, cx, cy);
                canvas.drawLine(cx, cy - r * 0.95f, cx, cy - r * (major ? 0.86f : 0.9f), paint);
                canvas.restore();
            }
            // Alpha is restored so that the numbers and hands draw fully opaque.
            paint.setAlpha(255);
        }
        if (numbers) {
            paint.setTypeface(typeface(context));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(r * 0.22f);
            for (int n = 1; n <= 12; n++) {
                double angle = Math.toRadians(n * 30);
                float x = cx + (float) Math.sin(angle) * r * 0.7f;
                // The numbers sit at 70% of the radius, clockwise from the top, and are centred on
                // their point vertically as well as horizontally.
                float y = cy - (float) Math.cos(angle) * r * 0.7f - (paint.descent() + paint.ascent()) / 2f;
                canvas.drawText(String.valueOf(n), x, y, paint);
            }
        }
        // At 3:30:00, minutes = 30 and hours = 3.5, so the hour hand turns 105° and the minute
        // hand 180°; HOUR runs 0 to 11, so the dial is 12-hour.
        float minutes = time.get(Calendar.MINUTE) + time.get(Calendar.SECOND) / 60f;
        float hours = time.get(Calendar.HOUR) + minutes / 60f;
        // The hour hand is thicker (r / 14) and shorter (half the radius) than the minute hand (r
        // / 20, 80% of the radius).
        paint.setStrokeWidth(r / 14f);
        canvas.save();
        canvas.rotate(hours * 30f, cx, cy);
        canvas.drawLine(cx, cy, cx, cy - r * 0.5f, paint);
        canvas.restore();
        paint.setStrokeWidth(r / 20f);
        canvas.save();
        canvas.rotate(minutes * 6f, cx, cy);
        canvas.drawLine(cx, cy, cx, cy - r * 0.8f, paint);
        canvas.restore();
        canvas.drawCircle(cx, cy, r / 14f, paint);
    }

    private static TimeZoneInfo[] zonesOf(WorldClockItem clock) {
        if (clock == null) {
            // A null clock yields four nulls, so every face shows device time and the labels are
            // skipped.
            return new TimeZoneInfo[4];
        }
        return new TimeZoneInfo[]{clock.getTimeZone1(), clock.getTimeZone2(), clock.getTimeZone3(), clock.getTimeZone4()};
    }

    // "Today, +8HRS": the city's day against this device's and its offset in whole hours.
    private static String offsetText(TimeZoneInfo zone) {
        long now = System.currentTimeMillis();
        TimeZone local = TimeZone.getDefault();
        TimeZone there = zone.getTimeZone();
        // getOffset at the current instant includes daylight saving time: a zone 8 h ahead gives
        // 480 minutes.
        int diffMinutes = (there.getOffset(now) - local.getOffset(now)) / 60000;
        Calendar here = Calendar.getInstance(local);
        Calendar away = Calendar.getInstance(there);
        int dayDiff = away.get(Calendar.DAY_OF_YEAR) - here.get(Calendar.DAY_OF_YEAR);
        if (away.get(Calendar.YEAR) != here.get(Calendar.YEAR)) {
            // Across a year boundary, day-of-year numbers would give the wrong sign, so the year
            // comparison decides the day instead.
            dayDiff = away.get(Calendar.YEAR) > here.get(Calendar.YEAR) ? 1 : -1;
        }
        String day = dayDiff > 0 ? "Tomorrow" : dayDiff < 0 ? "Yesterday" : "Today";
        // 480 minutes gives "8", while 330 minutes is not whole hours and gives "5.5".
        String hours = diffMinutes % 60 == 0 ? String.valueOf(Math.abs(diffMinutes / 60))
                : String.valueOf(Math.abs(diffMinutes / 60f));
        // Equal offsets read "+0HRS".
        return day + ", " + (diffMinutes < 0 ? "-" : "+") + hours + "HRS";
    }

    private static String shorten(String text, int max) {
        if (text == null) {
            return "";
        }
        // Text longer than max keeps max − 1 characters plus an ellipsis: a 12-character name
        // becomes 10 characters and "…".
        return text.length() > max ? text.substring(0, max - 1) + "…" : text;
    }

    private static Typeface typeface(Context context) {
        // The font is loaded from the app's assets through the shared cache.
        return TypefaceCache.instance.getTypeface(context.getAssets(), "fonts/SFProTextMedium.otf");
    }
}
