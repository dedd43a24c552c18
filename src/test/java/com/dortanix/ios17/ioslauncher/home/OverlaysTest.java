/*
 * Tests for how the launcher closes its open layers (menu, open folder, search and edit mode) when
 * Home is pressed or back is used, and how it resets when the screen goes off while it is paused.
 * pressHome sends a fresh HOME intent to the running activity. popupOpen and folderOpen judge open
 * state by what is attached to the view tree and visible. Each step idles after the event, so
 * animations finish before the next assertion.
 */
package com.dortanix.ios17.ioslauncher.home;

import android.content.Intent;

import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.core.HomeScreenLayout;
import app.core.ShapeStyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Job: Home and back close what is open, and turning the screen off resets the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi", shadows = Home.DeviceLauncherApps.class)
public class OverlaysTest {
    @After
    public void tearDown() {
        Home.finishAll();
    }

    /** Home pressed while the launcher shows. */
    static void pressHome(ActivityController<LauncherActivity> c) {
        // newIntent goes to the existing activity instead of starting a new one. The idle lets
        // anything that closes finish first.
        c.newIntent(new Intent(Home.HOME));
        Home.idle(600);
    }

    static boolean popupOpen(HomeScreenLayout h) {
        return h.rlAll.indexOfChild(h.popupMenu) != -1;
    }

    static boolean folderOpen(HomeScreenLayout h) {
        // A folder counts as open only when it is attached and its container is VISIBLE. Attached
        // but hidden counts as closed.
        return h.indexOfChild(h.folderView) != -1 && h.folderView.folderContainer.getVisibility() == android.view.View.VISIBLE;
    }

    @Test
    public void homeClosesTheMenuTheFolderTheSearchAndEditMode() {
        ActivityController<LauncherActivity> c = Home.start();
        LauncherActivity a = c.get();
        HomeScreenLayout h = a.homeScreen;
        Home.longPress(a, Home.page(a, 1).launchers.get(2));
        assertTrue(popupOpen(h));
        pressHome(c);
        assertFalse(popupOpen(h));
        Home.tap(a, Home.folder(Home.page(a, 1).launchers));
        assertTrue(folderOpen(h));
        pressHome(c);
        assertFalse(folderOpen(h));
        // Pulling down on an app page opens the search.
        Home.swipe(a, 540, 900, 540, 1500, true);
        assertNotEquals(-1, h.rlAll.indexOfChild(h.searchView));
        pressHome(c);
        assertEquals(-1, h.rlAll.indexOfChild(h.searchView));
        Home.longPress(a, 540, 1500);
        assertEquals(ShapeStyle.RING, h.status);
        pressHome(c);
        assertEquals(ShapeStyle.DEFAULT, h.status);
        // Coming back from an app (the task brought to front) leaves the menu open.
        Home.longPress(a, Home.page(a, 1).launchers.get(2));
        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT the same HOME intent counts as a return from an app,
        // and it closes nothing.
        c.newIntent(new Intent(Home.HOME).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        Home.idle(600);
        assertTrue(popupOpen(h));
    }

    @Test
    public void backClosesTheTopmostLayerFirst() {
        LauncherActivity a = Home.start().get();
        HomeScreenLayout h = a.homeScreen;
        // Edit mode is entered first and then a folder is opened. The first back must close only
        // the folder, and the second back ends edit mode.
        Home.longPress(a, 540, 1500);
        Home.tap(a, Home.folder(Home.page(a, 1).launchers));
        assertTrue(folderOpen(h));
        a.onBackPressed();
        Home.idle(600);
        assertFalse(folderOpen(h));
        assertEquals(ShapeStyle.RING, h.status);
        a.onBackPressed();
        Home.idle(600);
        assertEquals(ShapeStyle.DEFAULT, h.status);
        Home.longPress(a, h.dock.items.get(1));
        a.onBackPressed();
        Home.idle(600);
        assertFalse(popupOpen(h));
        // On the App Library back goes to the page before it.
        Home.swipe(a, 900, 200, 1300, true);
        Home.swipe(a, 900, 200, 1300, true);
        assertEquals(3, h.currentPage);
        a.onBackPressed();
        Home.idle(600);
        assertEquals(2, h.currentPage);
    }

    @Test
    public void screenOffWhilePausedResetsTheHomeScreenForTheNextScreenOn() {
        ActivityController<LauncherActivity> c = Home.start();
        LauncherActivity a = c.get();
        HomeScreenLayout h = a.homeScreen;
        // While the launcher is in front, the screen going off changes nothing on screen.
        a.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Home.idle(100);
        assertFalse(a.isActive);
        assertEquals(0f, h.dock.getTranslationY(), 0.1f);
        a.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Home.idle(700);
        assertTrue(a.isActive);

        Home.longPress(a, Home.page(a, 1).launchers.get(2));
        // Pausing first makes the screen-off reset take effect: the menu closes, the dock drops by
        // half the layout's height, and page 1 goes to alpha 0 at scale 2.
        c.pause();
        a.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Home.idle(600);
        assertFalse(popupOpen(h));
        assertEquals(h.getHeight() / 2f, h.dock.getTranslationY(), 1f);
        assertEquals(0f, h.pages.get(1).getAlpha(), 0.01f);
        assertEquals(2f, h.pages.get(1).getScaleX(), 0.01f);
        // Back in front, the page and the dock play their way back in.
        c.resume();
        // After resume the page and dock come back to alpha 1, scale 1 and translation 0.
        Home.idle(800);
        assertEquals(0, h.homeMode);
        assertEquals(0f, h.dock.getTranslationY(), 0.1f);
        assertEquals(1f, h.pages.get(1).getAlpha(), 0.01f);
        assertEquals(1f, h.pages.get(1).getScaleX(), 0.01f);
        // On the widget page its edit mode ends.
        Home.swipe(a, 200, 900, 1300, true);
        // A long press here starts the widget page's own edit mode, which the screen-off while
        // paused then ends.
        Home.longPress(a, 540, 1500);
        assertEquals(ShapeStyle.RING, h.widgetPage.getStatus());
        c.pause();
        a.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Home.idle(600);
        assertEquals(ShapeStyle.DEFAULT, h.widgetPage.getStatus());
    }
}
