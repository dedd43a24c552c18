package com.dortanix.ios17.ioslauncher.home;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.host.Start;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.home.widget.AppIconView;
import app.launcher2.PageAppsView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class ProbeHomeTest {
    static void touch(LauncherActivity a, int action, float x, float y, long down) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        a.dispatchTouchEvent(e);
        e.recycle();
    }
    static float[] center(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        return new float[]{loc[0] + v.getWidth() / 2f, loc[1] + v.getWidth() / 2f};
    }

    @Test
    public void probe() {
        Device.installApps();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ActivityController<LauncherActivity> c = Robolectric.buildActivity(LauncherActivity.class, home).setup();
        LauncherActivity a = c.get();
        assertTrue(Device.idleUntil(() -> !a.homeScreen.locked, 20000));
        System.out.println(Start.describe(a.homeScreen));
        PageAppsView p1 = (PageAppsView) a.homeScreen.pages.get(1);
        AppIconView icon = p1.launchers.get(2);
        float[] xy = center(icon);
        System.out.println("icon " + icon.getApps().label + " at " + xy[0] + "," + xy[1] + " size " + icon.getWidth() + "x" + icon.getHeight() + " home " + a.homeScreen.getWidth() + "x" + a.homeScreen.getHeight());
        long down = SystemClock.uptimeMillis();
        touch(a, MotionEvent.ACTION_DOWN, xy[0], xy[1], down);
        ShadowLooper.idleMainLooper(Duration.ofMillis(50));
        touch(a, MotionEvent.ACTION_UP, xy[0], xy[1], down);
        ShadowLooper.idleMainLooper(Duration.ofMillis(400));
        Intent started = shadowOf(a).getNextStartedActivity();
        System.out.println("STARTED " + started);
        // swipe left
        down = SystemClock.uptimeMillis();
        touch(a, MotionEvent.ACTION_DOWN, 900, 1200, down);
        for (int i = 1; i <= 5; i++) {
            ShadowLooper.idleMainLooper(Duration.ofMillis(10));
            touch(a, MotionEvent.ACTION_MOVE, 900 - i * 120, 1200, down);
        }
        touch(a, MotionEvent.ACTION_UP, 300, 1200, down);
        ShadowLooper.idleMainLooper(Duration.ofMillis(600));
        System.out.println("PAGE after swipe " + a.homeScreen.currentPage);
        // long press on dock icon
        AppIconView d = a.homeScreen.dock.items.get(0);
        xy = center(d);
        down = SystemClock.uptimeMillis();
        touch(a, MotionEvent.ACTION_DOWN, xy[0], xy[1], down);
        ShadowLooper.idleMainLooper(Duration.ofMillis(700));
        touch(a, MotionEvent.ACTION_UP, xy[0], xy[1], down);
        ShadowLooper.idleMainLooper(Duration.ofMillis(400));
        System.out.println("POPUP " + (a.homeScreen.rlAll.indexOfChild(a.homeScreen.popupMenu)) + " rows " + a.homeScreen.popupMenu.contentLayout.getChildCount());
    }
}
