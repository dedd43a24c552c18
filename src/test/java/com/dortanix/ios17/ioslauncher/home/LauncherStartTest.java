/*
 * Tests for the first start, which builds a default layout from the apps that Device installs, and
 * for later starts, which rebuild the saved layout from preferences. The layout helper turns the
 * dock and every app page into text, so a second start can be compared exactly with the first.
 * Tests that change the device call Home.device first. They then adjust the reported app order,
 * the default SMS package, hidden apps or installed apps, and start with Home.launch. Home.start
 * is used when the default device is enough.
 */
package com.dortanix.ios17.ioslauncher.home;

import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephony;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.core.HomeScreenLayout;
import app.home.widget.AppIconView;
import app.home.widget.FolderView;
import app.launcher2.AppLibraryLayout;
import app.launcher2.PageAppsView;
import app.launcher2.WidgetPageView;
import app.model.AppFolder;
import app.model.AppItem;
import app.reflect.ClassRef;
import app.util.AppPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job: the start, with the default layout on a first run and the saved one after. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi", shadows = Home.DeviceLauncherApps.class)
public class LauncherStartTest {
    @After
    public void tearDown() {
        Home.finishAll();
    }

    /**
     * The packages the default layout puts into page 1's folder. LongPressMenuTest also uses this
     * set.
     */
    static final Set<String> GOOGLE = set("com.google.android.gm", "com.google.android.youtube",
            "com.google.android.apps.maps", "com.google.android.calendar");

    /**
     * A set makes the comparisons ignore order and duplicates.
     */
    static Set<String> set(String... s) {
        return new HashSet<>(Arrays.asList(s));
    }

    /**
     * Gathers the package names inside a folder icon. The cast to AppFolder throws if f holds a
     * single app.
     */
    static Set<String> folderApps(FolderView f) {
        Set<String> out = new HashSet<>();
        for (AppItem app : ((AppFolder) f.getApps()).items) {
            out.add(app.getPackageName());
        }
        return out;
    }

    /** The dock, then each app page's icons in reading order with their cells. */
    static String layout(HomeScreenLayout h) {
        StringBuilder s = new StringBuilder(Home.pkgs(h.dock.items).toString());
        // The loop bounds skip index 0 and the last index, which hold the widget page and App
        // Library rather than PageAppsView, so the cast would fail on them.
        for (int i = 1; i < h.pages.size() - 1; i++) {
            List<String> cells = new ArrayList<>();
            for (AppIconView v : ((PageAppsView) h.pages.get(i)).launchers) {
                // Each entry is location=package. Sorting the entries makes the text depend only
                // on which app sits in which cell, not on the order of the launchers list.
                cells.add(v.getLoc() + "=" + Home.pkg(v.getApps()));
            }
            Collections.sort(cells);
            s.append("\npage ").append(i).append(cells);
        }
        return s.toString();
    }

    @Test
    public void firstRunBuildsTheDefaultLayout() {
        LauncherActivity a = Home.start().get();
        HomeScreenLayout h = a.homeScreen;
        // Four pages: the widget page at 0, two app pages, and App Library last. The start shows
        // page 1.
        assertEquals(4, h.pages.size());
        assertTrue(h.pages.get(0) instanceof WidgetPageView);
        assertTrue(h.pages.get(3) instanceof AppLibraryLayout);
        assertEquals(1, h.currentPage);
        // All four default apps are found, so the camera stays out of the dock.
        assertEquals(set("com.android.dialer", "com.google.android.apps.messaging", "com.android.chrome",
                "com.google.android.apps.photos"), new HashSet<>(Home.pkgs(h.dock.items)));
        PageAppsView first = Home.page(a, 1);
        FolderView folder = Home.folder(first.launchers);
        assertSame("the Google folder takes the first cell", folder, first.launchers.get(0));
        assertEquals(GOOGLE, folderApps(folder));
        // The folder plus seven apps, so index 7 is page 1's last cell.
        assertEquals(8, first.launchers.size());
        // Every installed app is placed once: dock, folder, page 1, then page 2.
        List<String> placed = Home.pkgs(h.dock.items);
        placed.addAll(folderApps(folder));
        placed.addAll(Home.pkgs(first.launchers.subList(1, 8)));
        placed.addAll(Home.pkgs(Home.page(a, 2).launchers));
        // Equal sizes with and without duplicates prove that each app is placed exactly once. If
        // an app were both in the dock and on a page, the set would be one shorter.
        assertEquals(Device.APPS.length, placed.size());
        assertEquals(Device.APPS.length, new HashSet<>(placed).size());
        // Saving comes after the start, so the test waits for a saved string that names a folder
        // app before it reads all_page and view_bot.
        Home.waitSaved(a, s -> s.contains("com.google.android.gm"));
        // 2 matches the two app pages. The default of -1 makes a missing key fail.
        assertEquals(2, Home.prefe(a).getInt("all_page", -1));
        assertTrue(Home.prefe(a).getString("view_bot", "").contains("com.android.dialer"));
    }

    @Test
    public void secondStartShowsTheSavedLayoutWithTheChangesMade() {
        ActivityController<LauncherActivity> first = Home.start();
        LauncherActivity a = first.get();
        Home.waitSaved(a, s -> !s.isEmpty());
        // The user moves page 1's last icon to the second cell in edit mode and leaves it.
        PageAppsView page = Home.page(a, 1);
        AppIconView moved = page.launchers.get(7);
        // The long press on empty space enters edit mode. dragTo then drops the icon at the center
        // of dragViews.get(1), the cell after the folder.
        Home.longPress(a, 540, 1500);
        Home.dragTo(a, moved, () -> Home.center(a.homeScreen.dragController.dragViews.get(1)));
        a.homeScreen.doneButton.performClick();
        Home.idle(400);
        assertEquals(291, (int) moved.getTranX());
        String before = layout(a.homeScreen);
        // Waits until the saved text lists the moved app before the first entry with x 540.0,
        // which shows the new order is stored before the activity goes.
        Home.waitSaved(a, s -> s.indexOf(Home.pkg(moved.getApps())) < s.indexOf("\"x\":540.0"));
        // The first activity is destroyed before the second launch, so the second start can only
        // use what was saved.
        first.pause().stop().destroy();

        LauncherActivity b = Home.launch().get();
        // Exact string equality covers the dock order and every cell on both app pages.
        assertEquals(before, layout(b.homeScreen));
        assertEquals(GOOGLE, folderApps(Home.folder(Home.page(b, 1).launchers)));
        assertTrue(b.homeScreen.pages.get(0) instanceof WidgetPageView);
        assertTrue(b.homeScreen.pages.get(3) instanceof AppLibraryLayout);
    }

    @Test
    public void aGoogleAppListedRightAfterPageOnesAppsIsOnlyInTheFolder() {
        Home.device();
        for (String[] app : Device.APPS) {
            // ORDER is filled from Device.APPS. Gmail is then moved to just after documentsui, the
            // app that takes page 1's last cell.
            Home.DeviceLauncherApps.ORDER.add(app[0]);
        }
        // Page 1 fills up with Files; Gmail comes next.
        Home.DeviceLauncherApps.ORDER.remove("com.google.android.gm");
        Home.DeviceLauncherApps.ORDER.add(Home.DeviceLauncherApps.ORDER.indexOf("com.android.documentsui") + 1, "com.google.android.gm");
        LauncherActivity a = Home.launch().get();
        assertEquals("com.android.documentsui", Home.pkg(Home.page(a, 1).launchers.get(7).getApps()));
        // The app sits only inside the folder and gets no page cell of its own. Page 2 starts with
        // the app that follows it.
        assertNull(Home.icon(a, "com.google.android.gm"));
        assertEquals(GOOGLE, folderApps(Home.folder(Home.page(a, 1).launchers)));
        assertEquals("com.whatsapp", Home.pkg(Home.page(a, 2).launchers.get(0).getApps()));
    }

    @Test
    public void withoutAnSmsAppTheCameraTakesTheFourthDockSlot() {
        Home.device();
        // With no default SMS package, the camera takes the dock slot and the messaging app moves
        // into the folder.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);
        LauncherActivity a = Home.launch().get();
        assertEquals(set("com.android.dialer", "com.android.camera2", "com.android.chrome",
                "com.google.android.apps.photos"), new HashSet<>(Home.pkgs(a.homeScreen.dock.items)));
        assertTrue(folderApps(Home.folder(Home.page(a, 1).launchers)).contains("com.google.android.apps.messaging"));
    }

    @Test
    public void savedLayoutDropsHiddenAppsAndPlacesNewOnes() {
        ActivityController<LauncherActivity> first = Home.start();
        LauncherActivity a = first.get();
        Home.waitSaved(a, s -> !s.isEmpty());
        first.pause().stop().destroy();
        // Hidden in the settings meanwhile: a dock app and a folder app; and a new app installed.
        AppPrefs.setHiddenApps(a, new ArrayList<>(Arrays.asList(
                new ClassRef("com.android.chrome", "com.google.android.apps.chrome.Main"),
                new ClassRef("com.google.android.gm", "com.google.android.gm.ConversationListActivityGmail"))));
        // Installed after the first run saved, so the saved layout lacks it and the second start
        // must place it.
        Device.installApp("com.example.notes", "com.example.notes.Main", "Notes", null);

        LauncherActivity b = Home.launch().get();
        assertNull(Home.icon(b, "com.android.chrome"));
        // One dock app is hidden and no other app moves in, so the dock drops from four items to
        // three.
        assertEquals(3, b.homeScreen.dock.items.size());
        assertFalse(folderApps(Home.folder(Home.page(b, 1).launchers)).contains("com.google.android.gm"));
        // A new app starts a page of its own after the saved ones.
        assertEquals(5, b.homeScreen.pages.size());
        // The new app's page sits at index 3, which pushes App Library to index 4 and makes five
        // pages.
        assertEquals(Collections.singletonList("com.example.notes"), Home.pkgs(Home.page(b, 3).launchers));
    }
}
