/*
 * Checks how the launcher reacts to apps being installed, removed and updated. Each event changes
 * the Robolectric package manager, then fires the LauncherApps callback through its shadow.
 * Assertions read the live HomeScreenLayout and the layout saved in the Prefe preferences, polling
 * where saving happens later. Events that arrive while the activity is paused are queued in
 * pendingTasks and applied on resume.
 */
package com.dortanix.ios17.ioslauncher.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.os.Process;

import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLauncherApps;

import java.util.ArrayList;
import java.util.List;

import app.core.HomeScreenLayout;
import app.home.widget.AppIconView;
import app.launcher.AppRegistryBase;
import app.launcher2.PageAppsView;
import app.model.AppFolder;
import app.model.AppItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Package install, removal and update, as LauncherApps reports them to the launcher's registered callback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class PackageEventsTest {
    private static final String NOTES = "com.example.notes";

    @After
    public void finish() {
        Home.finish();
    }

    private static ShadowLauncherApps launcherApps() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(LauncherApps.class));
    }

    private static void install(String pkg) {
        // The package is registered first, so its activity exists when the callback reaches the
        // launcher; every install here is labelled Notes.
        Device.installApp(pkg, pkg + ".Main", "Notes", null);
        launcherApps().notifyPackageAdded(pkg);
    }

    private static void uninstall(String pkg) {
        // Deleted before the callback, so the launcher sees the package already gone.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(pkg);
        launcherApps().notifyPackageRemoved(pkg);
    }

    private static String saved(String key) {
        // The layout is saved in the Prefe file, apart from the sharedpreferences settings; a
        // missing key reads as empty.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Prefe", Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    @Test
    public void installedAppAppearsOnTheLastAppPageAndIsSaved() {
        HomeScreenLayout home = Home.start().get().homeScreen;
        install(NOTES);
        // Polls for up to 10 s, since the cell may appear only after work the callback starts.
        assertTrue(Device.idleUntil(() -> Home.cellOf(home, NOTES) != null, 10000));
        // The last app page is second to last in pages and is saved one index lower: with 5 pages
        // it is pages.get(3), saved as page_2.
        PageAppsView lastAppPage = (PageAppsView) home.pages.get(home.pages.size() - 2);
        assertSame(lastAppPage, Home.cellOf(home, NOTES).getParent());
        assertTrue(home.allApps.stream().anyMatch(app -> app.getPackageName().equals(NOTES)));
        assertTrue(saved("page_" + (home.pages.size() - 3)).contains(NOTES));
    }

    @Test
    public void removedAppsLeaveDockFolderAndPagesAndAnEmptiedPageGoes() {
        HomeScreenLayout home = Home.start().get().homeScreen;
        AppIconView folder = Home.cellOf(home, "com.google.android.gm");
        assertTrue(folder.getApps() instanceof AppFolder);
        int folderSize = ((AppFolder) folder.getApps()).items.size();

        uninstall("com.android.chrome");
        uninstall("com.google.android.gm");
        Home.idle(500);
        assertNull(Home.cellOf(home, "com.android.chrome"));
        // Chrome sits in the dock; the test expects 3 dock cells left after it goes.
        assertEquals(3, home.dock.items.size());
        assertNull(Home.cellOf(home, "com.google.android.gm"));
        // The cell found earlier still holds the folder, now one app shorter.
        assertEquals(folderSize - 1, ((AppFolder) folder.getApps()).items.size());
        assertFalse(home.allApps.stream().anyMatch(app -> app.getPackageName().equals("com.android.chrome")));
        // The saved dock under view_bot is written later, so it is polled.
        assertTrue(Device.idleUntil(() -> !saved("view_bot").contains("com.android.chrome"), 5000));

        // Every app of the last app page goes: the page goes with its last app.
        int pages = home.pages.size();
        PageAppsView lastAppPage = (PageAppsView) home.pages.get(pages - 2);
        // Packages are collected before any removal, so the launchers list is not walked while
        // removals change it; the cast expects only single apps on this page.
        List<String> packages = new ArrayList<>();
        for (AppIconView icon : lastAppPage.launchers) {
            packages.add(((AppItem) icon.getApps()).getPackageName());
        }
        for (String pkg : packages) {
            uninstall(pkg);
        }
        Home.idle(500);
        // One page fewer, and the emptied page is gone from both the list and the view tree.
        assertEquals(pages - 1, home.pages.size());
        assertFalse(home.pages.contains(lastAppPage));
        assertEquals(-1, home.indexOfChild(lastAppPage));
    }

    @Test
    public void updatedAppKeepsItsSingleIcon() {
        HomeScreenLayout home = Home.start().get().homeScreen;
        AppIconView before = Home.cellOf(home, "com.spotify.music");
        // An update reaches the launcher as onPackageChanged on the callback it registered.
        LauncherApps.Callback callback = AppRegistryBase.instance.callbacks.valueAt(0);
        callback.onPackageChanged("com.spotify.music", Process.myUserHandle());
        Home.idle(500);
        // The same cell object remains afterwards, and no second cell anywhere holds the package.
        assertSame(before, Home.cellOf(home, "com.spotify.music"));
        assertEquals(1, Home.icons(home).stream().filter(icon -> Home.holds(icon.getApps(), "com.spotify.music")).count());
    }

    @Test
    public void eventsWhilePausedAreReplayedOnResume() {
        ActivityController<LauncherActivity> controller = Home.start();
        HomeScreenLayout home = controller.get().homeScreen;
        controller.pause();
        // While the activity is paused, nothing reaches the home screen and each event is queued.
        install(NOTES);
        uninstall("com.android.chrome");
        // Installed then removed while paused: only the removal is kept.
        install("com.example.gone");
        uninstall("com.example.gone");
        Home.idle(300);
        assertNull(Home.cellOf(home, NOTES));
        assertNotNull(Home.cellOf(home, "com.android.chrome"));
        // Three queued tasks: the Notes install, the Chrome removal and the removal of
        // com.example.gone, whose install was dropped.
        assertEquals(3, controller.get().pendingTasks.size());

        controller.resume();
        // Resume replays the queue; 10 s allows the install's work to finish, after which the
        // queue must be empty.
        assertTrue(Device.idleUntil(() -> Home.cellOf(home, NOTES) != null, 10000));
        assertNull(Home.cellOf(home, "com.android.chrome"));
        assertNull(Home.cellOf(home, "com.example.gone"));
        assertTrue(controller.get().pendingTasks.isEmpty());
    }
}
