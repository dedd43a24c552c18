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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import static org.junit.Assert.assertTrue;

/** Starts the launcher as the device does and touches its window as a finger would. */
final class Ui {
    private Ui() {
    }

    static LauncherActivity start() {
        Device.installApps();
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        assertTrue("the app list loads", Device.idleUntil(() -> !a.homeScreen.locked, 20000));
        idle(500);
        return a;
    }

    /** Lets the given time pass on the main looper (animations, delayed taps, long presses). */
    static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    static float[] centre(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        return new float[]{loc[0] + v.getWidth() / 2f, loc[1] + v.getHeight() / 2f};
    }

    private static void send(Activity a, int action, float x, float y, long down) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        a.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }

    static void tap(Activity a, View v) {
        float[] c = centre(v);
        long down = SystemClock.uptimeMillis();
        send(a, MotionEvent.ACTION_DOWN, c[0], c[1], down);
        idle(50);
        send(a, MotionEvent.ACTION_UP, c[0], c[1], down);
        idle(700);
    }

    static void longPress(Activity a, View v) {
        float[] c = centre(v);
        long down = SystemClock.uptimeMillis();
        send(a, MotionEvent.ACTION_DOWN, c[0], c[1], down);
        idle(800);
        send(a, MotionEvent.ACTION_UP, c[0], c[1], down);
        idle(700);
    }

    /** A finger moved from one point to another in ten steps, then lifted. */
    static void drag(Activity a, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        send(a, MotionEvent.ACTION_DOWN, x1, y1, down);
        for (int i = 1; i <= 10; i++) {
            idle(20);
            send(a, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, down);
        }
        send(a, MotionEvent.ACTION_UP, x2, y2, down);
        idle(800);
    }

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
