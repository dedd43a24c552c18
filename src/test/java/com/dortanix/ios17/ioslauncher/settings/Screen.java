/*
 * Shared helper for the settings tests. It prepares the device, reaches SettingActivity through
 * the home screen or directly, and then finds views, taps them with touch events and reads back
 * preferences and broadcasts. Each step that may start work is followed by Device.idle or
 * Device.idleUntil, so callers see a settled screen. fromHome or start must come first, since both
 * call device().
 */
package com.dortanix.ios17.ioslauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.MyApplication;
import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.host.Gestures;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;
import com.dortanix.ios17.ioslauncher.screens.SettingActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.core.HomeScreenLayout;
import app.home.widget.AppIconView;
import app.launcher2.PageAppsView;
import app.model.AppItem;
import app.model2.WidgetState;
import app.util.InstalledAppsLoader;

/** Reaches the settings screen as a user does and drives it: taps, toggles, the broadcasts it sends. */
final class Screen {
    /**
     * The action of the broadcasts the settings screen sends for each change. changes() filters on
     * it.
     */
    static final String CHANGE = "com.dortanix.ios17.ioslauncher.setting_change";
    /**
     * The launcher's own package, used to find its home icon, to build store links and to name the
     * listener component.
     */
    static final String OWN = "com.dortanix.ios17.ioslauncher";

    private Screen() {
    }

    /** Closes the activities the test started, so that no window of theirs draws in the next test. */
    static void close() {
        Device.finishAll();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
    }

    /** The device: sample apps installed, the home role available, the first visit's tooltip seen unless asked. */
    static void device() {
        Device.installApps();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_HOME);
        // Written only when absent, so a test that commits false first still sees the first-visit
        // tooltip.
        if (!prefs().contains("apply_policy")) {
            prefs().edit().putBoolean("apply_policy", true).commit();
        }
    }

    /** Starts the home screen, taps the launcher's own icon and starts the activity it asked for. */
    static SettingActivity fromHome() {
        device();
        LauncherActivity home = Device.launch().get();
        HomeScreenLayout layout = home.homeScreen;
        idle(500);
        AppIconView icon = null;
        // Scans the pages in order and stops after the first page that holds an icon for OWN.
        for (int p = 0; p < layout.pages.size() && icon == null; p++) {
            if (layout.pages.get(p) instanceof PageAppsView) {
                for (AppIconView v : ((PageAppsView) layout.pages.get(p)).launchers) {
                    if (v.getApps() instanceof AppItem && OWN.equals(((AppItem) v.getApps()).getPackageName())) {
                        icon = v;
                        View root = home.getWindow().getDecorView();
                        // Swipes right to left across the middle of the screen, at most six times,
                        // until the icon's page is current. The assertion fails if six swipes do
                        // not reach it.
                        for (int i = 0; i < 6 && layout.currentPage < p; i++) {
                            swipe(root, root.getWidth() * 0.85f, root.getWidth() * 0.15f, root.getHeight() * 0.5f);
                        }
                        assertEquals(p, layout.currentPage);
                    }
                }
            }
        }
        assertNotNull("the launcher's icon is on a page", icon);
        tap(icon);
        // Robolectric only records the activity a tap starts, so the intent is taken from the home
        // activity and built into a new SettingActivity.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /** Starts the settings screen directly, its app list filled as the home screen fills it. */
    static SettingActivity start() {
        device();
        ArrayList<AppItem> apps = new ArrayList<>();
        // Loads the installed apps as the home screen does, then waits up to 10 seconds until
        // every app has its icon before wrapping them.
        new InstalledAppsLoader(RuntimeEnvironment.getApplication(), new ArrayList(), new ArrayList(), apps).call();
        assertTrue(Device.idleUntil(() -> apps.stream().allMatch(a -> a.icon != null), 10000));
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        // A fresh list replaces appIcons, so nothing left by an earlier test remains.
        application.appIcons = new ArrayList<>();
        for (AppItem app : apps) {
            application.appIcons.add(new WidgetState(app));
        }
        return open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private static SettingActivity open(Intent intent) {
        SettingActivity a = Device.keep(Robolectric.buildActivity(SettingActivity.class, intent).setup()).get();
        idle(500);
        return a;
    }

    /** Taps the main list's row (its id is its title) and waits for the page it opens to load. */
    static <T extends View> T page(SettingActivity a, int row, Class<T> type) {
        tap(a.findViewById(row));
        // A one-element array carries the match out of the lambda, which can capture only
        // effectively final locals. The cast has no run-time effect because generics are erased.
        T[] found = (T[]) new View[1];
        // The page counts as loaded once the fragment in android.R.id.content has a view
        // containing the wanted type. If that view holds a RecyclerView, the list must also have
        // at least one child. Up to 20 seconds are allowed.
        assertTrue("the page loads", Device.idleUntil(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentById(android.R.id.content);
            View v = f == null ? null : f.getView();
            found[0] = v == null ? null : find(v, type, 0);
            RecyclerView list = found[0] == null ? null : find(found[0], RecyclerView.class, 0);
            return found[0] != null && (list == null || list.getChildCount() > 0);
        }, 20000));
        idle(500);
        return found[0];
    }

    /** The n-th view of a type under root, depth first. */
    static <T extends View> T find(View root, Class<T> type, int n) {
        List<T> all = new ArrayList<>();
        collect(root, type, all);
        return all.size() > n ? all.get(n) : null;
    }

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> all = new ArrayList<>();
        collect(root, type, all);
        return all;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** The list row showing an app's label, scrolled into view. */
    static View row(RecyclerView list, String label) {
        // Each position is scrolled to and given time to bind before its holder is read, because
        // rows off screen have no holder. Labels must match in full.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            idle(20);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
            if (holder != null && text(holder.itemView, label) != null) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** The first view under root showing this text, or null. */
    static android.widget.TextView text(View root, String text) {
        for (android.widget.TextView t : all(root, android.widget.TextView.class)) {
            if (text.contentEquals(t.getText())) {
                return t;
            }
        }
        return null;
    }

    /** The setting_change broadcasts sent so far with this code. */
    static List<Intent> changes(int code) {
        List<Intent> out = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Broadcasts without data_id_notification read as -1 and so never match a real code.
            // The list keeps the order in which they were sent.
            if (CHANGE.equals(i.getAction()) && i.getIntExtra("data_id_notification", -1) == code) {
                out.add(i);
            }
        }
        return out;
    }

    static void idle(long ms) {
        Device.idle(ms);
    }

    /** A tap at a point of the view (fractions of its size), dispatched to its window. */
    static void tapAt(View v, float fx, float fy) {
        // Brings the whole view on screen first, so the computed point lands on it.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle(50);
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // Window position plus a fraction of the size. For example, a view 200 pixels wide at x
        // 40, tapped with fx 0.75, gives x = 40 + 150 = 190.
        float x = xy[0] + v.getWidth() * fx, y = xy[1] + v.getHeight() * fy;
        // Down and up at once: the fake clock may jump while the looper idles (background work),
        // which would turn a held finger into a long press.
        Gestures.tap(v.getRootView()::dispatchTouchEvent, x, y, 0);
        idle(500);
    }

    static void tap(View v) {
        tapAt(v, 0.5f, 0.5f);
    }

    private static void swipe(View root, float x1, float x2, float y) {
        Gestures.swipeIdling(root::dispatchTouchEvent, x1, y, x2, y, 10, 10);
        // The idle lets the page settle before the next swipe or the page check.
        idle(1000);
    }
}
