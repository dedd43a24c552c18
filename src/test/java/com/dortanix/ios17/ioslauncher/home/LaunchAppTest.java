/*
 * Robolectric tests that drive LauncherActivity through the Home helper on a 360x780dp portrait
 * xxhdpi screen and check what a tap on an icon does. They check the intent that gets started, the
 * launch counter and prediction set in the "sharedpreferences" file, the newest-first recents in
 * the library page, and the home screen shrinking and coming back. Each test starts its own
 * activity, and tearDown ends it. The assertions read the activity's public fields directly, with
 * pages.get(1) as the first app page.
 */
package com.dortanix.ios17.ioslauncher.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dortanix.ios17.ioslauncher.MyApplication;
import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;
import com.dortanix.ios17.ioslauncher.screens.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.core.ShapeStyle;
import app.home.widget.AppIconView;
import app.model.AppItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: tapping an icon launches its app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi", shadows = Home.DeviceLauncherApps.class)
public class LaunchAppTest {
    @After
    public void tearDown() {
        // Runs after every test, including one that fails, so an activity from one test cannot
        // carry over into the next.
        Home.finishAll();
    }

    /**
     * Reads the stored counter under "launch_count_" plus the app's launch key. A key that was
     * never written gives 0, so one tap should read 1.
     */
    static int launches(Context c, AppItem app) {
        return c.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getInt("launch_count_" + app.getLaunchKey(), 0);
    }

    @Test
    public void tappingAnIconLaunchesTheAppCountsItAndMakesItRecent() {
        ActivityController<LauncherActivity> c = Home.start();
        LauncherActivity a = c.get();
        // Page 1's first cell is the folder, so index 3 holds a single app and the cast to AppItem
        // below holds.
        AppIconView icon = Home.page(a, 1).launchers.get(3);
        AppItem app = (AppItem) icon.getApps();
        Home.tap(a, icon);
        // getNextStartedActivity removes the recorded intent as it returns it, so a later call
        // gets the next launch or null.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(new ComponentName(app.getPackageName(), app.getClassName()), started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        // Tests the one bit rather than the whole flags value, so any other flags set on the
        // intent do not fail the check.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(1, launches(a, app));
        assertTrue(a.getSharedPreferences("sharedpreferences", 0).getStringSet("pref_prediction_set", null).contains(app.getLaunchKey()));
        // Index 0 of the library's current section is the latest launch. assertSame needs the very
        // same AppItem, not an equal one.
        assertSame(app, a.homeScreen.libraryPage.currentSection.items.get(0));
        // The home screen shrank for the launch and is whole again when the user comes back.
        assertEquals(0.86f, a.homeScreen.pages.get(1).getScaleX(), 0.001f);
        // A pause followed by a resume stands for coming back from the launched app. The idle
        // gives the home screen time to restore before homeMode and scale are read.
        c.pause().resume();
        Home.idle(700);
        assertEquals(0, a.homeScreen.homeMode);
        assertEquals(1f, a.homeScreen.pages.get(1).getScaleX(), 0.001f);

        // A dock icon launches the same way, and becomes the most recent.
        AppItem dockApp = (AppItem) a.homeScreen.dock.items.get(1).getApps();
        Home.tap(a, a.homeScreen.dock.items.get(1));
        assertEquals(dockApp.getComponentName(), shadowOf(a).getNextStartedActivity().getComponent());
        // The dock launch pushes the first app to index 1, so recents are kept newest first.
        assertSame(dockApp, a.homeScreen.libraryPage.currentSection.items.get(0));
        assertSame(app, a.homeScreen.libraryPage.currentSection.items.get(1));
    }

    @Test
    public void theLaunchersOwnEntryOpensSettingsWithTheAppList() {
        LauncherActivity a = Home.start().get();
        // The launcher's own package has an icon on the home screen, and tapping it starts
        // SettingActivity rather than a launcher intent.
        Home.tap(a, Home.icon(a, a.getPackageName()));
        assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Before settings opens, the application's appIcons list must hold as many entries as
        // homeScreen.allApps.
        assertEquals(a.homeScreen.allApps.size(), ((MyApplication) a.getApplication()).appIcons.size());
    }

    @Test
    public void anAppGoneFromTheSystemShowsAToastAndTheHomeScreenStays() {
        LauncherActivity a = Home.start().get();
        AppIconView icon = Home.page(a, 1).launchers.get(3);
        AppItem app = (AppItem) icon.getApps();
        // With checkActivities(true), Robolectric fails a start for any component the package
        // manager cannot resolve, so removing the package makes the tap a failed launch.
        shadowOf(a.getApplication()).checkActivities(true);
        shadowOf(a.getPackageManager()).removePackage(app.getPackageName());
        Home.tap(a, icon);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());
        // Right after the failure homeMode is still 1, and only after the idle is the page back at
        // full scale.
        assertEquals(1, a.homeScreen.homeMode);
        Home.idle(700);
        assertEquals(1f, a.homeScreen.pages.get(1).getScaleX(), 0.001f);
        // The attempt is still counted.
        assertEquals(1, launches(a, app));
    }

    @Test
    public void inEditModeATapLaunchesNothingAndATapOnEmptySpaceEndsIt() {
        LauncherActivity a = Home.start().get();
        // 540,1500 is in pixels, and 540 is the middle of the 1080 px wide screen (360dp at 3x). A
        // long press on this empty point enters edit mode.
        Home.longPress(a, 540, 1500);
        Home.tap(a, Home.page(a, 1).launchers.get(3));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(ShapeStyle.RING, a.homeScreen.status);
        // A tap on the same empty point leaves edit mode, so status goes from RING back to
        // DEFAULT.
        Home.tap(a, 540, 1500);
        assertEquals(ShapeStyle.DEFAULT, a.homeScreen.status);
    }
}
