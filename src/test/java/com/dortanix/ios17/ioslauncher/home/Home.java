/*
 * Static helpers that drive LauncherActivity in Robolectric as a user and the system would.
 * Touches go through the activity's dispatchTouchEvent via Gestures. Drag events are handed to the
 * view root by reflection, and Device runs the looper for set times. DeviceLauncherApps holds one
 * static ORDER list that all tests share. device() and finishAll() clear it, so a test that sets
 * an order must do so after start().
 */
package com.dortanix.ios17.ioslauncher.home;

import android.app.Dialog;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserHandle;
import android.provider.Settings;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.host.Gestures;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

import app.home.widget.AppIconView;
import app.home.widget.FolderView;
import app.launcher2.PageAppsView;
import app.launcher2.PageLayout;
import app.model.AppFolder;
import app.model.AppItem;
import app.model.BaseItem;
import app.ui.menu.TransitionHost;

import static org.junit.Assert.assertTrue;

/** Drives the launcher as a user and the system would: starts, touches, flings and drags. */
final class Home {
    static final Intent HOME = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);

    /**
     * The system's side of LauncherApps where Robolectric has none: it lists the apps in ORDER
     * when a test gives one (else in Robolectric's hash order) and opens an app's details page.
     * All the home tests use it.
     */
    @Implements(LauncherApps.class)
    public static class DeviceLauncherApps extends ShadowLauncherApps {
        static final List<String> ORDER = new ArrayList<>();

        @Implementation
        @Override
        protected List<LauncherActivityInfo> getActivityList(String packageName, UserHandle user) {
            List<LauncherActivityInfo> list = new ArrayList<>(super.getActivityList(packageName, user));
            // Packages missing from ORDER get index -1 and sort first. List.sort is stable, so
            // those keep Robolectric's order. For example, with ORDER [b, a], the list [x, a, b]
            // becomes [x, b, a].
            list.sort(Comparator.comparingInt(info -> ORDER.indexOf(info.getComponentName().getPackageName())));
            return list;
        }

        @Implementation
        @Override
        protected void startAppDetailsActivity(ComponentName component, UserHandle user, Rect bounds, Bundle options) {
            // The flag is needed because the activity is started from the application context and
            // not from an Activity.
            RuntimeEnvironment.getApplication().startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", component.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private Home() {
    }

    /** Destroys the launchers a test started (see Device.finishAll) and forgets the app order. */
    static void finishAll() {
        Device.finishAll();
        DeviceLauncherApps.ORDER.clear();
    }

    /** A fresh process on a device with the sample apps. */
    static void device() {
        // The order matters: a fresh process, then an empty ORDER, then the sample apps installed.
        Device.freshProcess();
        DeviceLauncherApps.ORDER.clear();
        Device.installApps();
    }

    /** Installs the sample apps and starts the launcher through its HOME intent. */
    static ActivityController<LauncherActivity> start() {
        device();
        return launch();
    }

    static ActivityController<LauncherActivity> launch() {
        return Device.launch();
    }

    static void idle(long ms) {
        Device.idle(ms);
    }

    static SharedPreferences prefe(Context c) {
        return c.getSharedPreferences("Prefe", Context.MODE_PRIVATE);
    }

    /** Lets the 250 ms delay before the save run out, then waits for the layout saver. */
    static void waitSaved(Context c, java.util.function.Predicate<String> page0) {
        // The 300 ms idle covers the 250 ms save delay. After that, page_0 is polled for up to
        // 5000 ms until the predicate holds, and the test fails with "layout saved" if it never
        // does.
        idle(300);
        assertTrue("layout saved", Device.idleUntil(() -> page0.test(prefe(c).getString("page_0", "")), 5000));
    }

    static float[] center(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        // x is the horizontal centre, but y is half the smaller side down from the top, so a tall
        // icon is hit on its image rather than its label. For example, a 200 x 300 view at (100,
        // 400) gives (200, 500).
        return new float[]{loc[0] + v.getWidth() / 2f, loc[1] + Math.min(v.getWidth(), v.getHeight()) / 2f};
    }

    /** One touch event at the given event time (see Gestures). */
    static void touch(LauncherActivity a, int action, float x, float y, long down, long time) {
        Gestures.touch(a::dispatchTouchEvent, action, x, y, down, time);
    }

    static void tap(LauncherActivity a, float x, float y) {
        Gestures.tap(a::dispatchTouchEvent, x, y, 40);
        idle(500);
    }

    static void tap(LauncherActivity a, View v) {
        float[] xy = center(v);
        tap(a, xy[0], xy[1]);
    }

    /** Holds the finger down past the long-press timeout, then lifts it. */
    static void longPress(LauncherActivity a, float x, float y) {
        Gestures.press(a::dispatchTouchEvent, x, y, 700, true);
        idle(500);
    }

    static void longPress(LauncherActivity a, View v) {
        float[] xy = center(v);
        longPress(a, xy[0], xy[1]);
    }

    /** A finger moving from x0 to x1: quickly for a fling, else slowly and resting before it lifts. */
    static void swipe(LauncherActivity a, float x0, float x1, float y, boolean fling) {
        swipe(a, x0, y, x1, y, fling);
    }

    static void swipe(LauncherActivity a, float x0, float y0, float x1, float y1, boolean fling) {
        Gestures.swipe(a::dispatchTouchEvent, x0, y0, x1, y1, 6, fling ? 10 : 60, fling ? 0 : 250, fling ? 0 : 400, false);
        idle(600);
    }

    /** Delivers a drag event to the window at once, as the system does during a drag the app started. */
    static void drag(LauncherActivity a, int action, float[] xy) {
        // Clip data is attached only to the drop and is taken from the last drag the app started.
        // The result flag is true only on ACTION_DRAG_ENDED.
        DragEvent e = DragEventBuilder.newBuilder().setAction(action).setX(xy[0]).setY(xy[1])
                .setClipDescription(new ClipDescription("", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}))
                .setClipData(action == DragEvent.ACTION_DROP ? ShadowWindowManagerGlobal.getLastDragClipData() : null)
                .setResult(action == DragEvent.ACTION_DRAG_ENDED).build();
        Object root = a.getWindow().getDecorView().getViewRootImpl();
        // handleDragEvent is not public API. It is called by reflection so the event is handled
        // right away instead of going through the window's input queue.
        ReflectionHelpers.callInstanceMethod(root, "handleDragEvent", ClassParameter.from(DragEvent.class, e));
    }

    /**
     * Long-presses the item (in edit mode this starts its drag), then drags it to xy and drops it
     * there at once; work the drop posts runs before the drag ends.
     */
    static void dragTo(LauncherActivity a, View item, float[] target) {
        dragTo(a, item, () -> target);
    }

    /** As above, with a target found once the drag has started (drop zones show only then). */
    static void dragTo(LauncherActivity a, View item, Supplier<float[]> target) {
        // The start point is measured before the long press, while the icon is still in its cell.
        float[] from = center(item);
        longPress(a, item);
        // The target is read after the long press has started the drag, when the drop zones exist.
        float[] xy = target.get();
        // The events follow the order the system sends: started and a first location at the
        // origin, a move to the target, then the drop. The main looper runs between drop and end,
        // so work the drop posts sees the drag still active.
        drag(a, DragEvent.ACTION_DRAG_STARTED, from);
        drag(a, DragEvent.ACTION_DRAG_LOCATION, from);
        drag(a, DragEvent.ACTION_DRAG_LOCATION, xy);
        drag(a, DragEvent.ACTION_DROP, xy);
        ShadowLooper.idleMainLooper();
        drag(a, DragEvent.ACTION_DRAG_ENDED, xy);
        idle(600);
    }

    /** Titles of the long-press menu's rows. */
    static List<String> menu(LauncherActivity a) {
        List<String> titles = new ArrayList<>();
        ViewGroup rows = a.homeScreen.popupMenu.contentLayout;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only TransitionHost rows have a title. Every other child of the menu is skipped.
            if (rows.getChildAt(i) instanceof TransitionHost) {
                titles.add(((TransitionHost) rows.getChildAt(i)).titleView.getText().toString());
            }
        }
        return titles;
    }

    /** Taps the menu row with the title. */
    static void choose(LauncherActivity a, int title) {
        ViewGroup rows = a.homeScreen.popupMenu.contentLayout;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof TransitionHost && ((TransitionHost) row).titleView.getText().toString().equals(a.getString(title))) {
                row.performClick();
                idle(500);
                return;
            }
        }
        // When no row matches, the failure lists the titles that are there.
        throw new AssertionError("no menu row " + a.getString(title) + " in " + menu(a));
    }

    /** Taps the latest dialog's button with the id (123: the action or save button). */
    static Dialog press(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing or closed dialog fails here before findViewById is called.
        assertTrue("a dialog shows", dialog != null && dialog.isShowing());
        dialog.findViewById(id).performClick();
        idle(500);
        return dialog;
    }

    static PageAppsView page(LauncherActivity a, int i) {
        // The cast fails if page i is not an app page.
        return (PageAppsView) a.homeScreen.pages.get(i);
    }

    /** The icon of the package on the app pages or in the dock. */
    static AppIconView icon(LauncherActivity a, String pkg) {
        // The dock is searched first, so its icon wins when a package is both there and on a page.
        // Apps inside folders are not found, and the result is null when nothing matches.
        List<AppIconView> all = new ArrayList<>(a.homeScreen.dock.items);
        for (PageLayout p : a.homeScreen.pages) {
            if (p instanceof PageAppsView) {
                all.addAll(((PageAppsView) p).launchers);
            }
        }
        for (AppIconView v : all) {
            if (v.getApps() instanceof AppItem && ((AppItem) v.getApps()).getPackageName().equals(pkg)) {
                return v;
            }
        }
        return null;
    }

    /** Flings to the page that holds the icon. */
    static void showPageOf(LauncherActivity a, View icon) {
        int target = a.homeScreen.pages.indexOf(icon.getParent());
        // An icon whose parent is not a page gives index -1, and one on page 0 gives 0. In both
        // cases no fling happens. Otherwise each pass flings one page towards the target.
        while (target > 0 && a.homeScreen.currentPage != target) {
            boolean next = a.homeScreen.currentPage < target;
            swipe(a, next ? 900 : 200, next ? 200 : 900, 1300, true);
        }
    }

    /**
     * Returns the first folder icon in list order, or null when there is none.
     */
    static FolderView folder(List<AppIconView> icons) {
        for (AppIconView v : icons) {
            if (v.getApps() instanceof AppFolder) {
                return (FolderView) v;
            }
        }
        return null;
    }

    /** Packages of the icons, a folder as its packages in brackets. */
    static List<String> pkgs(List<AppIconView> icons) {
        List<String> out = new ArrayList<>();
        for (AppIconView v : icons) {
            out.add(pkg(v.getApps()));
        }
        return out;
    }

    static String pkg(BaseItem item) {
        if (item instanceof AppFolder) {
            List<String> in = new ArrayList<>();
            for (AppItem app : ((AppFolder) item).items) {
                in.add(app.getPackageName());
            }
            return in.toString();
        }
        // Items that are neither an app nor a folder are given by their label.
        return item instanceof AppItem ? ((AppItem) item).getPackageName() : item.label;
    }
}
