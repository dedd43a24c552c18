/*
 * Robolectric tests that the data widgets on page 0 draw what the device holds, checked by
 * counting pixels of chosen colours in the widgets' images. Each test first seeds the data (launch
 * counts, calendar rows, a sticky battery broadcast, PNG files, contacts) and the saved page, then
 * starts the launcher and waits with Device.idleUntil until a colour appears. Refreshes are driven
 * by ACTION_SCREEN_ON, plus ACTION_DATE_CHANGED for the photo widget. count reads an ImageView's
 * bitmap as it is, and draws any other view into a new bitmap.
 */
package com.dortanix.ios17.ioslauncher.widgets;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.View;

import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;

import app.home.widget.AppIconView;
import app.home.widget.CalendarWidgetView;
import app.home.widget.ContactsWidgetView;
import app.home.widget.PredictionWidgetView;
import app.launcher2.PageAppsView;
import app.model.AppItem;
import app.model.AvatarItem;
import app.model.CalendarItem;
import app.model.ContactsItem;
import app.model.PhotoSlideItem;
import app.model.WorldClockItem;
import app.model2.Contact;
import app.prediction.PredictionAppView;
import app.prediction.PredictionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the data widgets render what the device holds. Pixels matter here. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class WidgetDataTest {
    @After
    public void tearDown() {
        Home.closeAll();
    }

    /** Pixels of exactly this colour in the view's image. */
    static int count(View view, int color) {
        // Tolerance 0 means every channel must match exactly.
        return count(view, color, 0);
    }

    /** Pixels within tolerance of this colour on each channel. */
    static int count(View view, int color, int tolerance) {
        Bitmap bitmap;
        Drawable drawable = view instanceof android.widget.ImageView ? ((android.widget.ImageView) view).getDrawable() : null;
        // A BitmapDrawable's bitmap is counted at its own size, not as scaled on screen.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // The size is at least 1 by 1 because createBitmap throws on a zero size, which a view
            // not yet laid out would give; such a view then yields one blank pixel.
            bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // A pixel counts when each colour channel is within tolerance and alpha is equal:
                // with tolerance 8, Color.BLUE matches an opaque (5, 3, 250) but not a
                // half-transparent blue.
                n += Math.abs(Color.red(p) - Color.red(color)) <= tolerance && Math.abs(Color.green(p) - Color.green(color)) <= tolerance
                        && Math.abs(Color.blue(p) - Color.blue(color)) <= tolerance && Color.alpha(p) == Color.alpha(color) ? 1 : 0;
            }
        }
        return n;
    }

    static File photo(String name, int color) throws Exception {
        // Writes a 64 by 64 PNG of one colour under files/photo; mkdirs does nothing when the
        // folder already exists.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The screen turns on: the pages refresh their widgets (deferred updates run). */
    static void screenOn() {
        // Sends the broadcast, then runs the main looper for a second, so callers can read pixels
        // straight after.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Home.idle(1000);
    }

    static void battery(int level) {
        // The broadcast is sticky, so a receiver registered later, when the launcher starts, still
        // gets it; the scale of 100 makes the level a percentage.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    static void event(String title, long start, int color) {
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("dtstart", start);
        // Each event lasts one hour (3600000 ms) from its start.
        row.put("dtend", start + 3600000L);
        row.put("displayColor", color);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, row);
    }

    @Test
    public void suggestionsFollowLaunchCounts() {
        LauncherActivity a = Home.start();
        // Two apps of the first page.
        ArrayList<AppIconView> picked = new ArrayList<>();
        // Page 1 is the first app page; icons that are not AppItems or that belong to the
        // launcher's own package are skipped, and the first two others are kept.
        for (AppIconView icon : ((PageAppsView) a.homeScreen.pages.get(1)).launchers) {
            String pkg = icon.getApps() instanceof AppItem ? ((AppItem) icon.getApps()).getPackageName() : null;
            if (pkg != null && !pkg.equals(a.getPackageName()) && picked.size() < 2) {
                picked.add(icon);
            }
        }
        Home.tap(picked.get(0));
        // A tap on an icon starts that app, so the next started activity has its package.
        assertEquals(((AppItem) picked.get(0).getApps()).getPackageName(),
                shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
        Home.tap(picked.get(1));
        // The second app is launched twice and the first once, so the second must rank above the
        // first.
        Home.tap(picked.get(1));
        // On the next start the suggestion widget lists them first, most launched first.
        LauncherActivity b = Home.launch();
        PredictionWidgetView suggestions = (PredictionWidgetView) b.homeScreen.widgetPage.widgets.get(0);
        assertEquals(((AppItem) picked.get(1).getApps()).getPackageName(), suggestions.appSlots[0].app.getPackageName());
        assertEquals(((AppItem) picked.get(0).getApps()).getPackageName(), suggestions.appSlots[1].app.getPackageName());
        // Then the defaults, no app twice.
        assertTrue(PredictionManager.defaultPackages.contains(suggestions.appSlots[2].app.getPackageName()));
        HashSet<String> shown = new HashSet<>();
        for (PredictionAppView slot : suggestions.appSlots) {
            shown.add(slot.app.getPackageName());
        }
        // Eight distinct packages across the slots: no app is shown twice.
        assertEquals(8, shown.size());
    }

    @Test
    public void calendarShowsTheWeeksEvents() {
        DeviceData.install();
        // Reading the calendar is allowed before the start, so the widget can query events at
        // once.
        AddWidgetTest.grant(Manifest.permission.READ_CALENDAR);
        long now = System.currentTimeMillis();
        // Each event gets its own colour, so the drawing shows which events were listed.
        int soon = Color.rgb(0, 200, 83), past = Color.rgb(170, 0, 255), later = Color.rgb(41, 98, 255), added = Color.rgb(255, 109, 0);
        event("Dentist", now + 86400000L, soon);
        event("Yesterday", now - 86400000L, past);
        // One day is 86400000 ms: events tomorrow, yesterday and 30 days ahead; only tomorrow's is
        // expected to show.
        event("Next month", now + 30 * 86400000L, later);
        CalendarItem agenda = new CalendarItem("Calendar");
        agenda.spanX = 4;
        agenda.spanY = 4;
        Home.savePage(agenda);
        LauncherActivity a = Home.start();
        CalendarWidgetView widget = (CalendarWidgetView) a.homeScreen.widgetPage.widgets.get(0);
        // Up to 5 s for the first query to draw the coming event; the past and far events must
        // then be absent.
        assertTrue(Device.idleUntil(() -> count(widget.iconView, soon) > 0, 5000));
        assertEquals(0, count(widget.iconView, past));
        assertEquals(0, count(widget.iconView, later));
        // A new event shows after the next screen-on.
        event("Lunch", now + 2 * 86400000L, added);
        Home.idle(500);
        // The new event is two days ahead, and the widget is only asked to refresh by the
        // screen-on broadcast.
        screenOn();
        assertTrue(Device.idleUntil(() -> count(widget.iconView, added) > 0, 5000));
    }

    @Test
    public void batteryShowsTheChargeLevel() {
        // The charge is set before the start, so the widget draws 15 percent on its first drawing.
        battery(15);
        Home.savePage(new AvatarItem("Batteries"));
        LauncherActivity a = Home.start();
        CalendarWidgetView widget = (CalendarWidgetView) a.homeScreen.widgetPage.widgets.get(0);
        int red = Color.parseColor("#ea4e3d"), green = Color.parseColor("#65c466");
        assertTrue(count(widget.iconView, red) > 0);
        assertEquals(0, count(widget.iconView, green));
        battery(90);
        screenOn();
        // No extra wait is needed, as screenOn has already run the looper for a second.
        assertTrue(count(widget.iconView, green) > 0);
        assertEquals(0, count(widget.iconView, red));
    }

    @Test
    public void photosWidgetShowsItsPhotosInTurn() throws Exception {
        int red = Color.rgb(230, 20, 20), blue = Color.rgb(20, 20, 230);
        PhotoSlideItem item = new PhotoSlideItem("Photos");
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("a.png", red).getPath());
        paths.add(photo("b.png", blue).getPath());
        item.setPhotos(paths);
        Home.savePage(item);
        LauncherActivity a = Home.start();
        CalendarWidgetView widget = (CalendarWidgetView) a.homeScreen.widgetPage.widgets.get(0);
        assertTrue(Device.idleUntil(() -> count(widget.iconView, red) + count(widget.iconView, blue) > 0, 5000));
        // Either photo may come first, so the other colour is taken as the next one.
        int first = count(widget.iconView, red) > 0 ? red : blue;
        // The next day brings the next photo.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        screenOn();
        int next = first == red ? blue : red;
        // The first colour must disappear and the second appear, so the widget swapped photos and
        // did not draw both.
        assertTrue(Device.idleUntil(() -> count(widget.iconView, first) == 0 && count(widget.iconView, next) > 0, 5000));
    }

    @Test
    public void contactsWidgetShowsPhotosAndOpensTheContact() throws Exception {
        int magenta = Color.rgb(220, 0, 220);
        ContactsItem item = new ContactsItem("Contacts");
        item.spanX = 4;
        // Alice's photo is a magenta PNG file given by URI; Bob has none.
        item.addContact(new Contact("7", "Alice Archer", Uri.fromFile(photo("alice.png", magenta)).toString()));
        item.addContact(new Contact("8", "Bob Baker", null));
        Home.savePage(item);
        LauncherActivity a = Home.start();
        ContactsWidgetView widget = (ContactsWidgetView) a.homeScreen.widgetPage.widgets.get(0);
        // contactsList is drawn into a bitmap by count, so magenta shows that Alice's photo was
        // drawn.
        assertTrue(Device.idleUntil(() -> count(widget.contactsList, magenta) > 0, 5000));
        // A tap on the first slot opens Alice in the contacts app.
        Home.toWidgetPage(a);
        android.graphics.RectF slot = widget.contactsList.getSlots(widget.contactsList.getWidth(), widget.contactsList.getHeight())[0];
        int[] xy = new int[2];
        widget.contactsList.getLocationInWindow(xy);
        // The slot's rect is inside contactsList, so the list's window position is added to turn
        // the slot centre into a window point.
        Home.tapAt(a.getWindow().getDecorView(), xy[0] + slot.centerX(), xy[1] + slot.centerY());
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The tap opens contact id 7, Alice's, as a view of its URI.
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7"), open.getData());
    }

    @Test
    public void worldClockDrawsEachCitysTime() {
        WorldClockItem sameCity = new WorldClockItem("Clock");
        sameCity.setStyle(1);
        // This clock's first zone is set equal to its second, so only the first face differs from
        // the default clock's.
        sameCity.setTimeZone1(sameCity.getTimeZone2());
        WorldClockItem clocks = new WorldClockItem("Clock");
        clocks.setStyle(1);
        Home.savePage(clocks, sameCity);
        LauncherActivity a = Home.start();
        Home.toWidgetPage(a);
        // Widget 0 is the default clock and widget 1 the same-zone one, in the order savePage gave
        // them.
        Bitmap tokyo = ((BitmapDrawable) a.homeScreen.widgetPage.widgets.get(0).iconView.getDrawable()).getBitmap();
        Bitmap london = ((BitmapDrawable) a.homeScreen.widgetPage.widgets.get(1).iconView.getDrawable()).getBitmap();
        // The first face differs (Tokyo against London); the other three cities are the same.
        assertTrue(!tokyo.sameAs(london));
        int half = tokyo.getWidth() / 2;
        // The right halves of the two images must be equal in size and in every pixel, so all the
        // difference lies in the left half, where the first face is drawn.
        assertTrue(Bitmap.createBitmap(tokyo, half, 0, half, tokyo.getHeight()).sameAs(Bitmap.createBitmap(london, half, 0, half, london.getHeight())));
    }
}
