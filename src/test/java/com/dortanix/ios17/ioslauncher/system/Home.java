package com.dortanix.ios17.ioslauncher.system;

import android.content.Intent;

import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.core.HomeScreenLayout;
import app.home.widget.AppIconView;
import app.launcher.AppRegistryBase;
import app.launcher2.PageAppsView;
import app.launcher2.PageLayout;
import app.model.AppFolder;
import app.model.AppItem;
import app.model.BaseItem;

import static org.junit.Assert.assertTrue;

/** The start for this package's tests: the device's apps, then LauncherActivity through MAIN/HOME, loaded. */
final class Home {
    private Home() {
    }

    static ActivityController<LauncherActivity> start() {
        // The registry is a process-wide singleton; each test runs in a fresh application.
        AppRegistryBase.instance = null;
        Device.installApps();
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        HomeScreenLayout home = controller.get().homeScreen;
        assertTrue("the app list loads", Device.idleUntil(() -> !home.locked, 20000));
        return controller;
    }

    /** Every icon cell on the app pages and in the dock. */
    static List<AppIconView> icons(HomeScreenLayout home) {
        List<AppIconView> icons = new ArrayList<>();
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
