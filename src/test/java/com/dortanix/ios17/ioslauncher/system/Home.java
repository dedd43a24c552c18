/*
 * Gives the system tests one way to bring the launcher up and inspect it. start installs the
 * device's apps, marks the stock Clock and Calendar as system apps, then launches
 * LauncherActivity; tests read the resulting HomeScreenLayout through icons, cellOf and holds.
 * idle, localHour and zone move time and the JVM's default time zone, and finish must run after
 * every test to restore the zone and close the activities.
 */
package com.dortanix.ios17.ioslauncher.system;

import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.os.Process;

import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.core.HomeScreenLayout;
import app.home.widget.AppIconView;
import app.launcher2.PageAppsView;
import app.launcher2.PageLayout;
import app.model.AppFolder;
import app.model.AppItem;
import app.model.BaseItem;

/** The start for this package's tests: the device's apps, then LauncherActivity through MAIN/HOME, loaded. */
final class Home {
    /**
     * Read when the class loads, before any test here calls zone, and put back by finish.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    private Home() {
    }

    static ActivityController<LauncherActivity> start() {
        Device.installApps();
        // The stock Clock and Calendar come with the system, as on a phone.
        LauncherApps launcherApps = RuntimeEnvironment.getApplication().getSystemService(LauncherApps.class);
        for (String pkg : new String[]{"com.android.deskclock", "com.google.android.calendar"}) {
            // get(0) expects each package to have a launcher activity after installApps;
            // LiveIconsTest shows this flag is what gives deskclock its live icon.
            launcherApps.getActivityList(pkg, Process.myUserHandle()).get(0).getApplicationInfo().flags |= ApplicationInfo.FLAG_SYSTEM;
        }
        Device.freshProcess();
        return Device.launch();
    }

    /** Lets the time pass: background threads post their results, and delayed work and animations on the main thread run. */
    static void idle(long ms) {
        // The condition never holds, so this wait is not cut short by it.
        Device.idleUntil(() -> false, ms);
        Device.idle(ms);
    }

    /** Moves the device to a time zone where it is now about the given hour (the same minute past). */
    static void localHour(int hour) {
        // Minutes since UTC midnight; the offset is wrapped into -720..719. Example: UTC 14:30
        // gives 870, and hour 9 gives floorMod(540 - 870 + 720, 1440) - 720 = -330, a zone 5:30
        // behind UTC where it is 09:00.
        int utcMinutes = (int) (System.currentTimeMillis() / 60000 % (24 * 60));
        zone(Math.floorMod(hour * 60 - utcMinutes + 12 * 60, 24 * 60) - 12 * 60);
    }

    static void zone(int offsetMinutes) {
        // SimpleTimeZone has no daylight saving, so the offset holds all year; it becomes the JVM
        // default.
        TimeZone.setDefault(new SimpleTimeZone(offsetMinutes * 60000, "device"));
    }

    /** Closes the started activities, so that their windows draw no frame in the next test, and restores the zone. */
    static void finish() {
        TimeZone.setDefault(ZONE);
        Device.finishAll();
    }

    /** Every icon cell on the app pages and in the dock. */
    static List<AppIconView> icons(HomeScreenLayout home) {
        List<AppIconView> icons = new ArrayList<>();
        // Pages that are not PageAppsView hold no icon cells here and are skipped; the dock's
        // cells come last.
        for (PageLayout page : home.pages) {
            if (page instanceof PageAppsView) {
                icons.addAll(((PageAppsView) page).launchers);
            }
        }
        icons.addAll(home.dock.items);
        return icons;
    }

    /** The cell that shows the package, alone or inside a folder, or null. */
    static AppIconView cellOf(HomeScreenLayout home, String pkg) {
        for (AppIconView icon : icons(home)) {
            if (holds(icon.getApps(), pkg)) {
                return icon;
            }
        }
        return null;
    }

    /**
     * Null, or any BaseItem other than AppItem and AppFolder, matches nothing.
     */
    static boolean holds(BaseItem item, String pkg) {
        if (item instanceof AppItem) {
            return ((AppItem) item).getPackageName().equals(pkg);
        }
        if (item instanceof AppFolder) {
            for (AppItem app : ((AppFolder) item).items) {
                if (app.getPackageName().equals(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }
}
