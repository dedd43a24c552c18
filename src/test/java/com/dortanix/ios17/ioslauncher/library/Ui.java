/*
 * Shared helpers for the library tests: start launches the launcher in a fresh process with the
 * test apps installed, and each touch helper sends its events through the activity's
 * dispatchTouchEvent, then lets the main looper run so animations and delayed taps finish before
 * the caller asserts. find walks a view tree depth first.
 */
package com.dortanix.ios17.ioslauncher.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.host.Gestures;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import java.util.function.Predicate;

/** Starts the launcher as the device does and touches its window as a finger would (see Gestures). */
final class Ui {
    private Ui() {
    }

    static LauncherActivity start() {
        Device.freshProcess();
        Device.installApps();
        LauncherActivity a = Device.launch().get();
        // Lets 500 ms pass after launch so the first layout and animations settle.
        idle(500);
        return a;
    }

    /** Ends the activities, so no frame of their windows runs in the next test. */
    static void finish() {
        Device.finishAll();
    }

    /** Lets the given time pass on the main looper (animations, delayed taps). */
    static void idle(long ms) {
        Device.idle(ms);
    }

    static float[] centre(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        // Window coordinates, which is what the activity's dispatchTouchEvent expects.
        return new float[]{loc[0] + v.getWidth() / 2f, loc[1] + v.getHeight() / 2f};
    }

    static void tap(Activity a, View v) {
        float[] c = centre(v);
        tapAt(a, c[0], c[1]);
    }

    static void tapAt(Activity a, float x, float y) {
        Gestures.tap(a::dispatchTouchEvent, x, y, 40);
        // 700 ms after the tap let opening and closing animations finish.
        idle(700);
    }

    static void longPress(Activity a, View v) {
        float[] c = centre(v);
        longPressAt(a, c[0], c[1]);
    }

    static void longPressAt(Activity a, float x, float y) {
        Gestures.press(a::dispatchTouchEvent, x, y, 800, true);
        idle(700);
    }

    /** A quick swipe from one point to another, lifted at its end; each move holds the point before it. */
    static void drag(Activity a, float x1, float y1, float x2, float y2) {
        Gestures.swipe(a::dispatchTouchEvent, x1, y1, x2, y2, 6, 10, 0, 10, true);
        // 800 ms after the lift let paging and fling animations settle.
        idle(800);
    }

    /** The first shown view of the type under v that matches. */
    static <T extends View> T find(View v, Class<T> type, Predicate<T> match) {
        // isShown also checks the ancestors, so nothing under a hidden group matches, though the
        // walk still visits it.
        if (type.isInstance(v) && v.isShown() && match.test(type.cast(v))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
