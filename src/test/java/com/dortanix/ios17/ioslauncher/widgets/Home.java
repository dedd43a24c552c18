package com.dortanix.ios17.ioslauncher.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;

import java.time.Duration;

import static org.junit.Assert.assertTrue;

/** Drives the launcher as a user would: starts it, taps, long-presses, swipes and drags on the window. */
final class Home {
    private Home() {
    }

    /** Installs the sample apps and starts the launcher through its MAIN/HOME intent. */
    static LauncherActivity start() {
        Device.installApps();
        return launch();
    }

    /** Starts (another) launcher activity on the same device and prefs. */
    static LauncherActivity launch() {
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        assertTrue("the app list loads", Device.idleUntil(() -> !a.homeScreen.locked, 20000));
        idle(500);
        return a;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Prefe", Context.MODE_PRIVATE);
    }

    /** Lets the main looper's clock run on by ms, running what falls due. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static float[] center(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return new float[]{xy[0] + v.getWidth() * v.getScaleX() / 2f, xy[1] + v.getHeight() * v.getScaleY() / 2f};
    }

    private static void touch(View root, int action, long down, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A tap at the view's centre, dispatched to the window. */
    static void tap(View v) {
        float[] c = center(v);
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        touch(root, MotionEvent.ACTION_DOWN, down, c[0], c[1]);
        idle(50);
        touch(root, MotionEvent.ACTION_UP, down, c[0], c[1]);
        idle(500);
    }

    /** Presses the view's centre for a second, then lifts (liftAfter) or keeps the finger down. */
    static void longPress(View v, boolean lift) {
        float[] c = center(v);
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        touch(root, MotionEvent.ACTION_DOWN, down, c[0], c[1]);
        idle(1000);
        if (lift) {
            touch(root, MotionEvent.ACTION_UP, down, c[0], c[1]);
            idle(500);
        }
    }

    /** A finger drawn from one window point to another in ten steps. */
    static void swipe(View root, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        touch(root, MotionEvent.ACTION_DOWN, down, x1, y1);
        for (int i = 1; i <= 10; i++) {
            idle(10);
            touch(root, MotionEvent.ACTION_MOVE, down, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        touch(root, MotionEvent.ACTION_UP, down, x2, y2);
        idle(1000);
    }

    /** Swipes right until page 0, the widget page, shows. */
    static void toWidgetPage(LauncherActivity a) {
        View root = a.getWindow().getDecorView();
        int w = root.getWidth();
        for (int i = 0; i < 5 && a.homeScreen.currentPage != 0; i++) {
            swipe(root, w * 0.15f, root.getHeight() * 0.5f, w * 0.85f, root.getHeight() * 0.5f);
        }
        assertTrue("the widget page shows", a.homeScreen.currentPage == 0);
    }

    /** Plays the system's part of a drag-and-drop that drops at the view's centre. */
    static void dragTo(View root, View target) {
        float[] c = center(target);
        root.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, c[0], c[1]));
        root.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_LOCATION, c[0], c[1]));
        idle(100);
        root.dispatchDragEvent(drag(DragEvent.ACTION_DROP, c[0], c[1]));
        root.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED, c[0], c[1]));
        idle(1000);
    }

    static DragEvent drag(int action, float x, float y) {
        return DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).build();
    }
}
