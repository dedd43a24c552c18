/*
 * Checks that the Clock and Calendar icons are drawn live and redrawn when the time or date
 * changes. Each test sets the time zone before starting the launcher and compares the shown icon
 * bitmap with one drawn fresh by ClockBitmapFactory or LockImageUtils at the same size. It then
 * moves the zone and checks that the icon has changed and again matches a fresh drawing. The clock
 * face is compared loosely, the calendar exactly.
 */
package com.dortanix.ios17.ioslauncher.system;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.core.HomeScreenLayout;
import app.folder.AppPage;
import app.graphics.ClockBitmapFactory;
import app.home.widget.AppIconView;
import app.home.widget.FolderView;
import app.home.widget.LoadingAppView;
import app.home.widget.SingleAppView;
import app.util.LockImageUtils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The live icons: the Clock app's face shows the time, the Calendar app's the date. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class LiveIconsTest {
    private static final String CALENDAR = "com.google.android.calendar";

    @After
    public void finish() {
        Home.finish();
    }

    /**
     * Expects the icon view to hold a BitmapDrawable.
     */
    private static Bitmap icon(AppIconView cell) {
        return ((BitmapDrawable) cell.iconView.getDrawable()).getBitmap();
    }

    /** The same clock face: the minute hand also moves with the seconds, which shifts only a few edge pixels a little. */
    private static boolean sameFace(Bitmap shown, Bitmap drawn) {
        // Walks the shown bitmap's bounds, so both bitmaps must be the same size. A pixel counts
        // as differing when its four channel differences sum above 192 of a possible 1020; a shift
        // of 60 in each colour channel sums to 180 and is ignored.
        int differing = 0;
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) {
                int a = shown.getPixel(x, y);
                int b = drawn.getPixel(x, y);
                if (Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                        + Math.abs(Color.blue(a) - Color.blue(b)) + Math.abs(Color.alpha(a) - Color.alpha(b)) > 192) {
                    differing++;
                }
            }
        }
        return differing < 30;
    }

    @Test
    public void clockIconShowsTheTimeAndFollowsTheClock() {
        // A clock app not flagged as a system app, the contrast for the check below.
        Device.installApp("com.example.alarm", "com.example.alarm.AlarmClock", "Alarm clock", null);
        Home.localHour(9);
        LauncherActivity a = Home.start().get();
        HomeScreenLayout home = a.homeScreen;
        // The icon size is 15% of the screen width: 360dp at xxhdpi is 1080 pixels, giving 162.
        int size = a.getResources().getDisplayMetrics().widthPixels * 15 / 100;
        AppIconView clock = Home.cellOf(home, "com.android.deskclock");
        assertTrue(clock instanceof LoadingAppView);
        // Only the system's clock gets the live icon.
        assertFalse(Home.cellOf(home, "com.example.alarm") instanceof LoadingAppView);
        Bitmap now = icon(clock);
        // The drawn face must match the one shown at 9; the third argument scales with size, 37.8
        // for 162.
        assertTrue(sameFace(now, ClockBitmapFactory.createBaseBitmap(a, size, size * 42f / 180)));

        Home.localHour(3);
        // The zone moves to 3 o'clock, then the minute tick is broadcast for the launcher's
        // receiver to redraw the face.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Home.idle(100);
        // Hands at 9 and at 3 differ far beyond the 30-pixel allowance, so this fails if the face
        // was not redrawn.
        assertFalse(sameFace(icon(clock), now));
        assertTrue(sameFace(icon(clock), ClockBitmapFactory.createBaseBitmap(a, size, size * 42f / 180)));
    }

    /** A tap on the view, as the finger gives it. */
    private static void tap(LauncherActivity a, View view) {
        // Aims at the view's centre in window coordinates, as the decor view receives them.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one down time, making a single gesture. Each event is recycled
            // after dispatch, the main looper idles 100 ms between them, and 700 ms more follow at
            // the end for work the tap posted.
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            a.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
    }

    /** The Calendar app's cell in the opened folder. */
    private static AppIconView calendarInFolder(LauncherActivity a) {
        HomeScreenLayout home = a.homeScreen;
        tap(a, Home.cellOf(home, CALENDAR).iconView);
        // The tap must have opened the folder, shown by folderView being attached to the home
        // screen.
        assertTrue(home.indexOfChild(home.folderView) != -1);
        for (AppPage page : home.folderView.pager.pages) {
            for (FolderView cell : page.items) {
                if (Home.holds(cell.getApps(), CALENDAR)) {
                    return cell;
                }
            }
        }
        return null;
    }

    @Test
    public void calendarIconShowsTodaysDate() {
        // Eleven hours behind UTC before launch, so the drawn date depends on the zone.
        Home.zone(-11 * 60);
        ActivityController<LauncherActivity> controller = Home.start();
        LauncherActivity a = controller.get();
        int size = a.getResources().getDisplayMetrics().widthPixels * 15 / 100;
        AppIconView calendar = calendarInFolder(a);
        assertTrue(calendar instanceof SingleAppView);
        Bitmap today = icon(calendar);
        // sameAs compares every pixel, which the date icon allows because it has no moving hand.
        assertTrue(today.sameAs(LockImageUtils.createCalendarIcon(size, a)));

        // Away from home a day (or moved 24 hours east): back home, the folder shows the new date.
        controller.pause();
        // Going from -11 to +13 hours is 24 hours east: the time of day stays the same and the
        // date moves one day ahead, so UTC 12:00 reads 01:00 on one day, then 01:00 on the next.
        Home.zone(13 * 60);
        Home.idle(1000);
        controller.resume();
        Home.idle(500);
        // Looked up again through a new tap, as the cell shown after resume need not be the
        // earlier one.
        calendar = calendarInFolder(a);
        assertFalse(icon(calendar).sameAs(today));
        assertTrue(icon(calendar).sameAs(LockImageUtils.createCalendarIcon(size, a)));
    }
}
