package com.dortanix.ios17.ioslauncher.library;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import app.launcher.AppRegistryBase;
import app.stats.AppStarter;

import static org.junit.Assert.assertTrue;

/**
 * Starts the launcher as the device does and touches its window as a finger would. A gesture's
 * events carry their own times and go in without idling between them: Robolectric's clock moves
 * on by a frame whenever a frame is asked for, so idling between them would stretch a tap.
 */
final class Ui {
    private Ui() {
    }

    static ActivityController<LauncherActivity> controller;

    static LauncherActivity start() {
        // The app's singletons outlive a test's application; a device starts each process afresh.
        AppStarter.instance = null;
        AppRegistryBase.instance = null;
        Device.installApps();
        controller = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        LauncherActivity a = controller.get();
        assertTrue("the app list loads", Device.idleUntil(() -> !a.homeScreen.locked, 20000));
        idle(500);
        return a;
    }

    /** Ends the activity, so no frame of its window runs in the next test. */
    static void finish() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Lets the given time pass on the main looper (animations, delayed taps). */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static float[] centre(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        return new float[]{loc[0] + v.getWidth() / 2f, loc[1] + v.getHeight() / 2f};
    }

    private static void send(Activity a, int action, float x, float y, long down, long at) {
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        a.dispatchTouchEvent(e);
        e.recycle();
    }

    static void tap(Activity a, View v) {
        float[] c = centre(v);
        tapAt(a, c[0], c[1]);
    }

    static void tapAt(Activity a, float x, float y) {
        long down = SystemClock.uptimeMillis();
        send(a, MotionEvent.ACTION_DOWN, x, y, down, down);
        send(a, MotionEvent.ACTION_UP, x, y, down, down + 40);
        idle(700);
    }

    static void longPress(Activity a, View v) {
        float[] c = centre(v);
        longPressAt(a, c[0], c[1]);
    }

    static void longPressAt(Activity a, float x, float y) {
        long down = SystemClock.uptimeMillis();
        send(a, MotionEvent.ACTION_DOWN, x, y, down, down);
        idle(800);
        send(a, MotionEvent.ACTION_UP, x, y, SystemClock.uptimeMillis(), down);
        idle(700);
    }

    /** A quick swipe from one point to another, lifted at its end; each move holds the point before it. */
    static void drag(Activity a, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        send(a, MotionEvent.ACTION_DOWN, x1, y1, down, down);
        for (int i = 1; i <= 6; i++) {
            MotionEvent e = MotionEvent.obtain(down, down + 10 * (i - 1), MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * (i - 1) / 6, y1 + (y2 - y1) * (i - 1) / 6, 0);
            e.addBatch(down + 10 * i, x1 + (x2 - x1) * i / 6, y1 + (y2 - y1) * i / 6, 1, 1, 0);
            a.dispatchTouchEvent(e);
            e.recycle();
        }
        send(a, MotionEvent.ACTION_UP, x2, y2, down, down + 70);
        idle(800);
    }

    /** The first shown view of the type under v that matches. */
    static <T extends View> T find(View v, Class<T> type, Predicate<T> match) {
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
