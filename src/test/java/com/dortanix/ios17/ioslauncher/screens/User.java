/*
 * Helpers for the screens tests: reading the weather cache in "sharedpreferences", launching the
 * launcher, seeding a saved weather widget in "Prefe", and driving the screen-on forecast fetch.
 * Others find views by text or type, click or tap them, swipe to the widget page and start the
 * activity another one asked for. Every action ends with a main-looper idle so its effects are in
 * place before the next step.
 */
package com.dortanix.ios17.ioslauncher.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.host.Gestures;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.data.ItemLayout;
import app.model.SpacerItem;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The user's and the device's part for the weather and wallpaper tests. */
final class User {
    private User() {
    }

    static SharedPreferences prefs() {
        // A different file from "Prefe": this is where the weather fetch caches its time and data.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
    }

    /** Lets the main looper's clock run on by ms. */
    static void idle(long ms) {
        Device.idle(ms);
    }

    /** Waits up to ms of real time for cond, letting the main looper's clock run on meanwhile. */
    static boolean waitFor(java.util.function.BooleanSupplier cond, long ms) {
        // Each poll first moves the main looper on by 50 ms, so work posted there keeps running
        // while the real-time wait goes on.
        return Device.idleUntil(() -> {
            idle(50);
            return cond.getAsBoolean();
        }, ms);
    }

    static LauncherActivity launcher() {
        // Unlike Ui.start, no fresh process or app install happens here; callers install apps
        // first, as WallpaperEditorTest's setUp does.
        LauncherActivity a = Device.launch().get();
        idle(500);
        return a;
    }

    /** A weather widget the user added earlier, on the saved widget page. */
    static void savedWeatherWidget() {
        ItemLayout weather = new ItemLayout();
        weather.weather = new SpacerItem("Weather");
        // Both keys are committed together before launch, so the launcher finds the widget page on
        // start.
        RuntimeEnvironment.getApplication().getSharedPreferences("Prefe", Context.MODE_PRIVATE).edit()
                .putBoolean("first_setup_widget", false)
                .putString("page_widget", new Gson().toJson(Collections.singletonList(weather))).commit();
    }

    /** Sends the screen-on broadcast and waits up to ms until a forecast newer than since is cached. */
    static boolean screenOnAndWaitForFetch(long since, long ms) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(600);
        // The time and the forecast are two writes of the fetch's thread.
        boolean fetched = waitFor(() -> prefs().getLong("time_weather", -1) > since
                && !prefs().getString("data_weather", "").isEmpty(), ms);
        // The condition is never true, so this runs the full 200 ms.
        Device.idleUntil(() -> false, 200);
        return fetched;
    }

    static View find(View root, String text) {
        // contentEquals compares the text as a CharSequence, exactly; unlike Ui.find, hidden views
        // match too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of that type in the tree, depth first. */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing text, or its nearest clickable parent. */
    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        // The assertion above names the missing text; from a found view this climbs to the first
        // ancestor with a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(500);
    }

    /**
     * A finger tap at the view's centre, through the window. Its down and up go out back to back: the
     * home screen's realtime blur asks for frame after frame, each moving Robolectric's clock on, so a
     * hold that let the main looper run could outlast the long-press timeout and open the menu.
     */
    static void tap(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        Gestures.tap(v.getRootView()::dispatchTouchEvent, x, y, 50);
        idle(500);
    }

    /** Swipes right across the window until page 0 (the widget page) shows. */
    static void toWidgetPage(LauncherActivity a) {
        View root = a.getWindow().getDecorView();
        // At most five swipes, each from 15% to 85% of the width, with a second's idle after each.
        for (int i = 0; i < 5 && a.homeScreen.currentPage != 0; i++) {
            float y = root.getHeight() / 2f;
            Gestures.swipeIdling(root::dispatchTouchEvent, root.getWidth() * 0.15f, y, root.getWidth() * 0.85f, y, 10, 10);
            idle(1000);
        }
        assertTrue("the widget page shows", a.homeScreen.currentPage == 0);
    }

    /** Starts the activity the given one asked for, as the system would. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started", next);
        // Compares class names, so a wrong activity fails with the whole intent in the message.
        assertTrue(next.toString(), next.getComponent().getClassName().equals(type.getName()));
        // Built with the captured intent, so the new activity sees the extras it was sent.
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
