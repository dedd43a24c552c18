package com.dortanix.ios17.ioslauncher.library;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.host.Start;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.HomeScreenLayout;
import app.home.widget.FolderView;
import app.model.AppFolder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class ProbeTest {
    @Test
    public void probe() {
        Device.installApps();
        long t = System.currentTimeMillis();
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        Device.idleUntil(() -> !a.homeScreen.locked, 20000);
        System.out.println("start ms " + (System.currentTimeMillis() - t));
        HomeScreenLayout h = a.homeScreen;
        System.out.println(Start.describe(h));
        System.out.println("current " + h.currentPage + " size " + h.getWidth() + "x" + h.getHeight());
        FolderView f = find(h, FolderView.class);
        int[] loc = new int[2];
        f.iconView.getLocationInWindow(loc);
        System.out.println("folder at " + loc[0] + "," + loc[1] + " " + f.iconView.getWidth());
        tap(a, loc[0] + f.iconView.getWidth() / 2f, loc[1] + f.iconView.getHeight() / 2f);
        Device.idleUntil(() -> false, 1000);
        System.out.println("overlay attached " + (h.indexOfChild(h.folderView) != -1) + " pages " + h.folderView.pager.pages.size());
    }

    static void tap(LauncherActivity a, float x, float y) {
        long now = SystemClock.uptimeMillis();
        View root = a.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v) && (!(v instanceof FolderView) || ((FolderView) v).getApps() instanceof AppFolder)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T r = find(((ViewGroup) v).getChildAt(i), type);
                if (r != null) return r;
            }
        }
        return null;
    }
}
