/*
 * Test helpers that play a user on the launcher under Robolectric: starting it, writing the saved
 * widget page into shared preferences, and sending taps, presses, swipes and drag events to the
 * window. Each gesture goes to the root view, so it reaches whatever view lies on top at those
 * window coordinates, and each is followed by idle so that posted callbacks and animations have
 * run before the caller asserts. Prefs writes such as savePage must come before start or launch so
 * that the new activity reads them when it is created. find and findAll search the view tree depth
 * first.
 */
package com.dortanix.ios17.ioslauncher.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.host.Gestures;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;

import com.google.gson.Gson;
import com.karumi.dexter.DexterActivity;

import app.core.ShapeStyle;
import app.data.ItemLayout;
import app.model.AvatarItem;
import app.model.BackgroundItem;
import app.model.CalendarItem;
import app.model.ContactsItem;
import app.model.GridItem;
import app.model.PhotoSlideItem;
import app.model.SpacerItem;
import app.model.WorldClockItem;
import app.widgets.WidgetEditor;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Drives the launcher as a user would: starts it, taps, long-presses, swipes and drags on the window. */
final class Home {
    /**
     * Holds static helpers only and is never instantiated.
     */
    private Home() {
    }

    /** Installs the sample apps and starts the launcher through its MAIN/HOME intent. */
    static LauncherActivity start() {
        Device.freshProcess();
        Device.installApps();
        return launch();
    }

    /** Starts (another) launcher activity on the same device and prefs. */
    static LauncherActivity launch() {
        LauncherActivity a = Device.launch().get();
        // The start's background work (icons, weather) lands before the user touches the screen.
        Device.idleUntil(() -> false, 1000);
        // The wait above has a condition that never holds, so only its 1000 ms limit ends it;
        // these further 500 ms run what the results of that work post to the main looper.
        idle(500);
        return a;
    }

    /**
     * Closes the test's activities, so that work a background thread posts late finds no window of
     * theirs to redraw in the next test.
     */
    static void closeAll() {
        Device.finishAll();
    }

    /** Writes the widget page as the launcher saves it, each item with its own id (1, 2, ...). */
    static void savePage(GridItem... items) {
        // Ids are given in argument order and overwrite any id set before, so savePage(clocks,
        // sameCity) stores clocks as item 1 and sameCity as item 2.
        ArrayList<ItemLayout> page = new ArrayList<>();
        long id = 1;
        for (GridItem item : items) {
            item.setItemId(id++);
            ItemLayout layout = new ItemLayout();
            // Each item gets its own ItemLayout with only the field for its type set (AvatarItem
            // in battery, SpacerItem in weather and so on); a type not matched above falls to the
            // last branch and must be a BackgroundItem, or the cast throws ClassCastException.
            if (item instanceof AvatarItem) layout.battery = (AvatarItem) item;
            else if (item instanceof CalendarItem) layout.calendar = (CalendarItem) item;
            else if (item instanceof WorldClockItem) layout.clock = (WorldClockItem) item;
            else if (item instanceof PhotoSlideItem) layout.photo = (PhotoSlideItem) item;
            else if (item instanceof ContactsItem) layout.contact = (ContactsItem) item;
            else if (item instanceof SpacerItem) layout.weather = (SpacerItem) item;
            else layout.suggestion = (BackgroundItem) item;
            page.add(layout);
        }
        // Setting first_setup_widget to false makes the launcher load this page instead of seeding
        // its first-run suggestion widget; commit writes synchronously, so the value is stored
        // before the next start.
        prefs().edit().putBoolean("first_setup_widget", false).putString("page_widget", new Gson().toJson(page)).commit();
    }

    /** On the widget page in edit mode, taps the widget: its editor turns to the front. */
    static WidgetEditor openEditor(LauncherActivity a, View widget) {
        // Edit mode is entered only while page 0 shows and the page is not already in RING status,
        // which the edit button sets, so an editor opened twice still ends up in edit mode.
        if (a.homeScreen.currentPage == 0 && a.homeScreen.widgetPage.getStatus() != ShapeStyle.RING) {
            tap(a.homeScreen.widgetPage.editButton);
        }
        tap(widget);
        idle(700);
        // After 700 ms the overlay has come forward, and the editor it holds is the one the caller
        // edits.
        return a.homeScreen.detailOverlay.editor;
    }

    /** A tap beside the editor closes it; the edits are kept. */
    static void closeEditor(LauncherActivity a) {
        // At xxhdpi the 360 dp wide screen is 1080 px, so x 540 is its horizontal centre and y 20
        // lies just below the top edge, beside the editor.
        tapAt(a.getWindow().getDecorView(), 540, 20);
        idle(500);
    }

    static SharedPreferences prefs() {
        // This is the prefs file that savePage writes and the tests read back; it must be the
        // launcher's own file for the seeded values to reach it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Prefe", Context.MODE_PRIVATE);
    }

    /** Lets the main looper's clock run on by ms, running what falls due. */
    static void idle(long ms) {
        Device.idle(ms);
    }

    static float[] center(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // The window position is added to half the scaled size, e.g. a view at x 100 that is 300
        // px wide with scale 0.9 gives x 100 + 135 = 235.
        return new float[]{xy[0] + v.getWidth() * v.getScaleX() / 2f, xy[1] + v.getHeight() * v.getScaleY() / 2f};
    }

    /** A tap at the view's centre, dispatched to the window. */
    static void tap(View v) {
        float[] c = center(v);
        // Dispatching from the root, not from v, lets the window route the touch, so a view lying
        // over v would take the tap instead.
        tapAt(v.getRootView(), c[0], c[1]);
    }

    static void tapAt(View root, float x, float y) {
        Gestures.tap(root::dispatchTouchEvent, x, y, 50);
        // The 500 ms let the click handler and any transition it starts finish before the caller
        // looks.
        idle(500);
    }

    /** Presses the window point for a second, then lifts or keeps the finger down. */
    static void longPress(View root, float x, float y, boolean lift) {
        Gestures.press(root::dispatchTouchEvent, x, y, 1000, lift);
        // With lift false the finger stays down and no time passes, so a drag such as dragTo can
        // follow while the view is still held.
        if (lift) {
            idle(500);
        }
    }

    /** A finger drawn from one window point to another in ten steps. */
    static void swipe(View root, float x1, float y1, float x2, float y2) {
        Gestures.swipe(root::dispatchTouchEvent, x1, y1, x2, y2, 10, 10, 0, 10, false);
        // A full second lets the page scroll settle before currentPage is read.
        idle(1000);
    }

    /** Swipes right until page 0, the widget page, shows. */
    static void toWidgetPage(LauncherActivity a) {
        View root = a.getWindow().getDecorView();
        int w = root.getWidth();
        // At most five swipes are made, each from x 162 to x 918 of a 1080 px window at half
        // height; the loop stops as soon as page 0 shows, and the assert fails if five were not
        // enough.
        for (int i = 0; i < 5 && a.homeScreen.currentPage != 0; i++) {
            swipe(root, w * 0.15f, root.getHeight() * 0.5f, w * 0.85f, root.getHeight() * 0.5f);
        }
        assertEquals("the widget page shows", 0, a.homeScreen.currentPage);
    }

    /** Plays the system's part of a drag-and-drop whose finger rests, then drops, at window point x, y. */
    static void dragTo(View root, float x, float y) {
        root.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, x, y));
        root.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_LOCATION, x, y));
        // The pause while hovering lets the page react to the drag location before the drop
        // arrives.
        idle(500);
        root.dispatchDragEvent(drag(DragEvent.ACTION_DROP, x, y));
        root.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED, x, y));
        idle(1000);
    }

    /**
     * Plays the permission dialog that Dexter opens through its activity (the next started one):
     * the user allows or denies every permission asked.
     */
    static void answerPermissions(boolean allow) {
        // Dexter asks for permissions from an activity of its own, so the next started activity
        // must be DexterActivity; the assert fails if the launcher started anything else first.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, which is where it makes the
        // permission request read below.
        ActivityController<DexterActivity> dialog = Robolectric.buildActivity(DexterActivity.class, intent).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(dialog.get()).getLastRequestedPermission();
        // One result per requested permission, all the same: the answer is all granted or all
        // denied.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // The permissions are granted in the shadow application before the results are
            // delivered, so later permission checks agree with what the callback reports.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        dialog.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle(500);
        // The dialog activity is torn down so that it doesn't stay open for the rest of the test.
        dialog.pause().stop().destroy();
        idle(500);
    }

    /** The first view of the type under root, depth first, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        ArrayList<T> all = findAll(root, type, new ArrayList<>());
        // The first match is the first in pre-order: a parent is checked before its children, and
        // children in index order.
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Collects matches into found and returns it; once a view matches, its children are not
     * searched, so matches nested inside a match are left out.
     */
    static <T extends View> ArrayList<T> findAll(View root, Class<T> type, ArrayList<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                findAll(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    static DragEvent drag(int action, float x, float y) {
        // Action and window point are set; the other DragEvent fields keep the builder's defaults.
        return DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).build();
    }
}
