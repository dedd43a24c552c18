/*
 * Draws calendar widget images as bitmaps in three layouts: a 512×512 day card, a 1107×512 month
 * card with an event list and date grid, and an 800×800 agenda card. Each create method sets up
 * one Paint, optionally loads a typeface from the assets "fonts/" folder, paints the background
 * through drawBackground, then lays out events top to bottom. drawEventItem returns the height it
 * used, and the caller adds that to its running y. The Paint is shared and changed by every
 * helper, so each step sets the style, color and alpha it needs. Each card ends by clipping its
 * corners with a rounded-rect mask.
 */
package app.widget.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;

import app.model.CalendarItem;

import com.dortanix.ios17.ioslauncher.R;

import app.util.LockImageUtils;

import app.calendar.CalendarEvent;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Renders Calendar widget bitmaps (day, month, agenda modes).
 * No Android service/receiver dependencies — pure Canvas drawing.
 */
public final class CalendarWidgetRenderer {

    /**
     * Only the first event always gets a slot. The second event gets one only when both the first
     * and second are all-day. Otherwise a "N other events" line covers the rest. With a single
     * event, nothing follows it.
     */
    public static Bitmap createDayBitmap(Context context, ArrayList<CalendarEvent> events, CalendarItem item) {
        final int w = 512;
        final int h = 512;
        final int margin = 45;

        Calendar cal = Calendar.getInstance();
        // Uses a fresh Calendar rather than cal, so the weekday and day number come from two
        // separate reads of the clock.
        String dayOfWeek = getWeekdayName(context, Calendar.getInstance()).toUpperCase();
        String dayOfMonth = "" + cal.get(Calendar.DAY_OF_MONTH);

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (item.getFont() != null && !item.getFont().isEmpty()) {
            Typeface fontType = Typeface.createFromAsset(context.getAssets(), "fonts/" + item.getFont());
            paint.setTypeface(fontType);
        }

        // The background goes first so that all text and bars are drawn over it.
        drawBackground(canvas, w, h, paint, item);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(0.7f);
        paint.setColor(item.getColorToday());
        paint.setTextSize(43f);
        canvas.drawText(dayOfWeek, margin, 90, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(item.getColorOther());
        paint.setTextSize(113f);
        canvas.drawText(dayOfMonth, margin, 200, paint);

        if (events.size() != 0) {
            int y = 270;
            for (int i = 0; i < events.size(); i++) {
                CalendarEvent event = events.get(i);
                // The first event starts at y=270. A timed event (height 110) moves y to 400, and
                // an all-day event (height 50) moves it to 340. The 20 is extra spacing.
                if (i == 0) {
                    y += drawEventItem(context, canvas, paint, y, event, 18, item);
                    y += 20;
                } else {
                    boolean isAllDay = event.getAllDay() == 1;
                    // y is exactly 340 only when the first event was all-day, so 340 marks the
                    // case where a second short all-day row still fits.
                    if (y != 340 || !isAllDay) {
                        // Timed first event with 3 events: the label says 2 and sits at y 430.
                        drawOtherEventsLabel(context, canvas, paint, events.size() - 1, y + 30, item);
                        break;
                    } else {
                        // The two all-day rows take 270..320 and 350..400. After adding 50, y is
                        // 390, so the label lands at 430 and counts the events beyond the two
                        // shown.
                        y += drawEventItem(context, canvas, paint, y + 10, events.get(i), 18, item);
                        drawOtherEventsLabel(context, canvas, paint, events.size() - 2, y + 40, item);
                        break;
                    }
                }
            }
        } else {
            paint.setTextSize(43f);
            paint.setColor(item.getColorOther());
            // Alpha is set after setColor because setColor replaces the alpha channel too.
            paint.setAlpha(135);
            canvas.drawText(context.getString(R.string.no_event), margin, 350, paint);
            canvas.drawText(context.getString(R.string.today).toLowerCase(), margin, 400, paint);
        }

        // Restores full opacity so the mask's rounded rect is opaque. An opaque mask pixel keeps
        // the card pixel under DST_IN.
        paint.setAlpha(255);
        Bitmap mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        // Integer division: 512 / 10 gives a 51 px corner radius.
        float corner = mask.getHeight() / 10;
        new Canvas(mask).drawRoundRect(0, 0, mask.getWidth(), mask.getHeight(), corner, corner, paint);
        // DST_IN keeps the destination only where the mask has alpha, so the corners outside the
        // round rect become transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        // Clears the transfer mode so later use of this Paint draws normally.
        paint.setXfermode(null);
        return bitmap;
    }

    /**
     * The left half lists events and the right half, starting near x=594, holds the month name and
     * a Monday-first grid of day numbers.
     */
    public static Bitmap createMonthBitmap(Context context, ArrayList<CalendarEvent> events, CalendarItem item) {
        final int w = 1107;
        final int h = 512;
        final int margin = 45;

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        drawBackground(canvas, w, h, paint, item);

        if (item.getFont() != null && !item.getFont().isEmpty()) {
            Typeface fontType = Typeface.createFromAsset(context.getAssets(), "fonts/" + item.getFont());
            paint.setTypeface(fontType);
        }

        // Each event adds its height plus 23. The loop stops after the event that pushes y to 382
        // or beyond. With timed events, y goes 40, 173, 306, 439, so three are shown.
        if (events.size() != 0) {
            int y = 40;
            int i = 0;
            while (true) {
                if (i >= events.size()) break;
                y += drawEventItem(context, canvas, paint, y, events.get(i), 18, item) + 23;
                if (y >= 382) break;
                i++;
            }
        } else {
            paint.setTextSize(43f);
            paint.setColor(item.getColorOther());
            paint.setAlpha(135);
            canvas.drawText(context.getString(R.string.no_event), margin, 256, paint);
            canvas.drawText(context.getString(R.string.today).toLowerCase(), margin, 305, paint);
        }

        Calendar calendar = Calendar.getInstance();

        paint.setColor(item.getColorToday());
        paint.setTextSize(43f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(0.7f);
        // w - 512 = 595 puts the month name at the left edge of the grid area.
        canvas.drawText(getMonthName(calendar.get(Calendar.MONTH), context).toUpperCase(), w - 512, 90, paint);
        paint.setTextSize(36f);

        int todayDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Moves the calendar to the 1st only after today's day and the month length have been read
        // from it.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Column of the 1st in a Monday-first week
        int firstDayOfMonth = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;

        paint.setColor(item.getColorOther());
        paint.setTextAlign(Paint.Align.CENTER);

        // One header row of weekday initials plus the day cells
        int cellCount = lastDayOfMonth + 7 + firstDayOfMonth;
        // This is a ceiling division. The 43 cells above need 7 rows: one header row and six week
        // rows.
        int rowCount = ((cellCount - 1) / 7) + 1;
        int topOffset = 56;
        int rowHeight = 63;
        // Seven rows would overflow at 63 px each, so the grid tightens to 56 px rows with a 56 px
        // top offset. Six or fewer rows keep 63 px.
        if (rowCount > 6) {
            rowHeight = topOffset;
            topOffset = 56;
        } else {
            topOffset = 63;
        }

        int day = 0;
        for (int cell = 0; cell < cellCount; cell++) {
            int row = cell / 7;
            int column = cell % 7;
            String label = "";
            // Row 0 gets weekday initials M T W T F S S for columns 0 to 6. Columns 5 and 6 both
            // fall into the "S" branch.
            if (row == 0) {
                if (column != 0) {
                    if (column != 1) {
                        if (column == 2) {
                            label = "W";
                        } else if (column != 3) {
                            if (column != 4) {
                                label = "S";
                            } else {
                                label = "F";
                            }
                        } else {
                            label = "T";
                        }
                    } else {
                        label = "T";
                    }
                } else {
                    label = "M";
                }
            } else if (day == 0 && column == firstDayOfMonth) {
                day++;
                String firstDayLabel = "" + day;
                if (day == todayDayOfMonth) {
                    // Today's number gets a filled circle in the today color, centred 12 px above
                    // the text baseline. The text color is then switched to -1 (white) so it shows
                    // on the circle.
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAlpha(255);
                    paint.setColor(item.getColorToday());
                    canvas.drawCircle(594 + (column * 72), (row * rowHeight + (topOffset + 90)) - 12, 34.0f, paint);
                    paint.setColor(-1);
                }
                label = firstDayLabel;
            } else if (day > 0) {
                day++;
                String dayLabel = "" + day;
                if (day == todayDayOfMonth) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAlpha(255);
                    paint.setColor(item.getColorToday());
                    canvas.drawCircle(594 + (column * 72), (row * rowHeight + (topOffset + 90)) - 12, 34.0f, paint);
                    paint.setColor(-1);
                }
                label = dayLabel;
            }
            // Cells before the 1st have an empty label and draw nothing.
            if (!label.isEmpty()) {
                int textX = 594 + (column * 72);
                int textY = row * rowHeight + (topOffset + 90);
                // In the header row day is 0. It never equals a day of the month, so the header
                // "S" initials are dimmed as well.
                boolean notToday = day != todayDayOfMonth;
                // Weekend columns are dimmed unless they hold today
                paint.setAlpha((column % 7 <= 4 || !notToday) ? 255 : 135);
                canvas.drawText(label, textX, textY, paint);
                // Puts back the normal text color after today's white number, so later cells don't
                // inherit white.
                if (day == todayDayOfMonth) {
                    paint.setColor(item.getColorOther());
                }
            }
        }

        paint.setAlpha(255);
        Bitmap mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        // 512 / 10 in integer math gives 51, the same radius as the day card.
        float corner = mask.getHeight() / 10;
        new Canvas(mask).drawRoundRect(0, 0, mask.getWidth(), mask.getHeight(), corner, corner, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        return bitmap;
    }

    /**
     * Shows a full date heading, then stacks events from y=140. Timed events stop once the stack
     * reaches 630, but all-day events keep drawing past that point.
     */
    public static Bitmap createAgendaBitmap(Context context, ArrayList<CalendarEvent> events, CalendarItem item) {
        final int w = 800;
        final int h = 800;
        final int margin = 45;

        Calendar cal = Calendar.getInstance();
        String dateStr = getWeekdayName(context, cal) + ", " + cal.get(Calendar.DAY_OF_MONTH)
                + " " + getMonthName(cal.get(Calendar.MONTH), context);

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        drawBackground(canvas, w, h, paint, item);

        if (item.getFont() != null && !item.getFont().isEmpty()) {
            Typeface fontType = Typeface.createFromAsset(context.getAssets(), "fonts/" + item.getFont());
            paint.setTypeface(fontType);
        }

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(0.7f);
        paint.setColor(item.getColorToday());
        paint.setTextSize(45f);
        canvas.drawText(dateStr, margin, 90, paint);

        if (events.size() != 0) {
            int y = 140;
            for (int i = 0; i < events.size(); i++) {
                // Timed events drawn one after another put y at 140, 282, 424, 566 and 708. At 708
                // the fifth event is replaced by a label counting the events that remain, size -
                // 4.
                if (y >= 630 && events.get(i).getAllDay() != 1) {
                    drawOtherEventsLabel(context, canvas, paint, events.size() - i, y, item);
                    break;
                }
                // maxTitleLen is 27 here, against 18 in the narrower day and month cards.
                y = y + drawEventItem(context, canvas, paint, y, events.get(i), 27, item) + 32;
            }
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(43f);
            paint.setColor(item.getColorOther());
            paint.setAlpha(135);
            // Centre alignment keeps the empty-day message centred on the card's horizontal
            // middle.
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(context.getString(R.string.no_event_full), w / 2f, 420, paint);
        }

        paint.setAlpha(255);
        Bitmap mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        // A fixed 51.2 px radius, which matches h / 10 before rounding for a 512 px card.
        float corner = 51.2f;
        new Canvas(mask).drawRoundRect(0, 0, mask.getWidth(), mask.getHeight(), corner, corner, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        return bitmap;
    }

    /**
     * Draws one event row at y: a colored bar at x=45, the title, and for timed events a start/end
     * time line. Returns 110 for timed events and 50 for all-day events, so callers can advance y.
     * The Paint is left with a changed style, width and alpha.
     */
    public static int drawEventItem(Context context, Canvas canvas, Paint paint, int y,
                                    CalendarEvent event, int maxTitleLen, CalendarItem item) {
        int height = 110;
        if (event.getAllDay() == 1) {
            height = 50;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(14.0f);
        paint.setColor(event.getColor());

        canvas.drawLine(45, y, 45, y + height, paint);
        String title = event.getTitle();

        if (title == null || title.isEmpty()) {
            title = context.getString(R.string.new_event);
        }

        // Keeps maxTitleLen - 2 characters and adds "...". With a limit of 18, a 25-character
        // title becomes 16 characters plus the ellipsis, 19 in total.
        if (title.length() > maxTitleLen) {
            title = title.substring(0, maxTitleLen - 2) + "...";
        }

        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextSize(43f);
        paint.setColor(item.getColorOther());
        canvas.drawText(title, 65, y + 42, paint);
        // Only timed events reserve room for the time line at y + 102.
        if (height == 110) {
            StringBuilder dateBuilder = new StringBuilder();
            // Uses the default Calendar, so hours and minutes are shown in the device's time zone.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(event.getStartTime());
            dateBuilder.append(LockImageUtils.padTwoDigits(cal.get(Calendar.HOUR_OF_DAY)));
            dateBuilder.append(":");
            dateBuilder.append(LockImageUtils.padTwoDigits(cal.get(Calendar.MINUTE)));
            // The end time is added only when it is later than the start, so an event with no
            // duration shows only its start.
            if (event.getEndTime() > event.getStartTime()) {
                dateBuilder.append(" - ");
                cal.setTimeInMillis(event.getEndTime());
                dateBuilder.append(LockImageUtils.padTwoDigits(cal.get(Calendar.HOUR_OF_DAY)));
                dateBuilder.append(":");
                dateBuilder.append(LockImageUtils.padTwoDigits(cal.get(Calendar.MINUTE)));
            }
            paint.setTextSize(40f);
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(135);
            canvas.drawText(dateBuilder.toString(), 65, y + 102, paint);
        }
        return height;
    }

    /**
     * Draws a short bar and "count other_event" text to stand for events that are not drawn. The
     * bar's color is fixed, not the event's color.
     */
    public static void drawOtherEventsLabel(Context context, Canvas canvas, Paint paint, int count, int y, CalendarItem item) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(14.0f);
        paint.setColor(Color.parseColor("#9fe1e7"));
        canvas.drawLine(45, y, 45, y + 40, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(38f);
        paint.setColor(item.getColorOther());
        // The alpha is set after setColor so that the dimming is not overwritten.
        paint.setAlpha(135);
        canvas.drawText((count + " ") + context.getString(R.string.other_event), 65, y + 36, paint);
    }

    /**
     * Fills the w×h canvas in one of three ways. With no item it uses a fixed color. Otherwise it
     * uses the item's image file, stretched to fit, or a three-color gradient when no image path
     * is set or the file cannot be decoded.
     */
    public static void drawBackground(Canvas canvas, int w, int h, Paint paint, CalendarItem item) {
        if (item == null) {
            canvas.drawColor(Color.parseColor("#eeffffff"));
            return;
        }

        Bitmap bg = null;
        if (item.getImBg() != null && !item.getImBg().isEmpty()) {
            // decodeFile returns null when the file cannot be read or decoded, and that leads to
            // the gradient fallback below.
            bg = BitmapFactory.decodeFile(item.getImBg());
        }
        if (bg != null) {
            canvas.drawBitmap(bg, null, new Rect(0, 0, w, h), null);
            return;
        }

        LockImageUtils.drawGradientBackground(canvas, w, h,
                item.getColor1(), item.getColor2(), item.getColor3(), paint);
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to a localized name string.
     */
    public static String getWeekdayName(Context context, Calendar calendar) {
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int resId;
        switch (dayOfWeek) {
            case 1: resId = R.string.sunday;     break;
            case 2: resId = R.string.monday;     break;
            case 3: resId = R.string.tuesday;    break;
            case 4: resId = R.string.wednesday;  break;
            case 5: resId = R.string.thursday;   break;
            case 6: resId = R.string.friday;     break;
            case 7: resId = R.string.saturday;   break;
            default: resId = R.string.wednesday;  break;
        }
        return context.getString(resId);
    }

    /**
     * Expects a Calendar.MONTH value from 0 to 11. Any value outside 0 to 10, including negative
     * ones, returns December.
     */
    public static String getMonthName(int monthIndex, Context context) {
        switch (monthIndex) {
            case 0:  return context.getResources().getString(R.string.full_january);
            case 1:  return context.getResources().getString(R.string.full_february);
            case 2:  return context.getResources().getString(R.string.full_march);
            case 3:  return context.getResources().getString(R.string.full_april);
            case 4:  return context.getResources().getString(R.string.full_may);
            case 5:  return context.getResources().getString(R.string.full_june);
            case 6:  return context.getResources().getString(R.string.full_july);
            case 7:  return context.getResources().getString(R.string.full_august);
            case 8:  return context.getResources().getString(R.string.full_september);
            case 9:  return context.getResources().getString(R.string.full_october);
            case 10: return context.getResources().getString(R.string.full_november);
            default: return context.getResources().getString(R.string.full_december);
        }
    }
}
