/*
 * Sends each setting_change broadcast the way the settings pages do and checks the home screen's
 * response. Every broadcast carries a code in data_id_notification and, for app changes, the
 * target's package and class. Values come in data_show_app or data_icon_change, or for some codes
 * are read from the sharedpreferences file, which the test writes before sending. send idles after
 * each broadcast so the launcher has applied it before the assertions, and savedLayout and
 * librarySections show whether a change reached the saved layout and the App Library.
 */
package com.dortanix.ios17.ioslauncher.system;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.dortanix.ios17.ioslauncher.host.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.core.HomeScreenLayout;
import app.home.widget.AppIconView;
import app.home.widget.FolderView;
import app.home.widget.SingleAppView;
import app.launcher2.PageAppsView;
import app.library.SearchSection;
import app.model.AppItem;
import app.prefsstore.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Each setting_change code (data_id_notification 0-8) as the settings pages send it, seen on the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class SettingsBroadcastTest {
    @After
    public void finish() {
        Home.finish();
    }

    private static final String SPOTIFY = "com.spotify.music";
    private static final String SPOTIFY_MAIN = "com.spotify.music.MainActivity";

    /**
     * Settings live in this file; the saved layout lives in Prefe.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
    }

    /**
     * data_show_app carries a different type per code: boolean for 0, String for 1, int for 3,
     * float for 4.
     */
    private static Intent change(int code) {
        return new Intent("com.dortanix.ios17.ioslauncher.setting_change").putExtra("data_id_notification", code);
    }

    private static Intent appChange(int code, String pkg, String cls) {
        return change(code).putExtra("data_pkg", pkg).putExtra("data_class_name", cls);
    }

    /**
     * A global broadcast, unlike the local one in BadgesTest, followed by 400 ms so the launcher
     * has applied it.
     */
    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        Home.idle(400);
    }

    /**
     * The first entry for the package in allApps, or null when it is hidden or absent.
     */
    private static AppItem app(HomeScreenLayout home, String pkg) {
        return home.allApps.stream().filter(app -> app.getPackageName().equals(pkg)).findFirst().orElse(null);
    }

    /** The saved dock and app pages. */
    private static String savedLayout() {
        // Dock first, then page_0 up to all_page - 1; with no all_page saved, only the dock is
        // read.
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("Prefe", Context.MODE_PRIVATE);
        StringBuilder layout = new StringBuilder(saved.getString("view_bot", ""));
        for (int i = 0; i < saved.getInt("all_page", 0); i++) {
            layout.append(saved.getString("page_" + i, ""));
        }
        return layout.toString();
    }

    /** The category of the App Library section of each entry of the package. */
    private static List<Integer> librarySections(HomeScreenLayout home, String pkg) {
        List<Integer> categories = new ArrayList<>();
        for (SearchSection section : home.libraryPage.libraryViews) {
            for (AppItem app : section.items) {
                // Sections without an item category are skipped; an app in two sections yields two
                // entries, so List.of(1) means exactly one section.
                if (section.getItemCategory() != null && app.getPackageName().equals(pkg)) {
                    categories.add(section.getItemCategory().getCategory());
                }
            }
        }
        return categories;
    }

    @Test
    public void appCodesHideShowRenameIconAndCategory() {
        HomeScreenLayout home = Home.start().get().homeScreen;
        // Waits until the app is saved, so the later check that it left the saved layout means
        // something.
        assertTrue(Device.idleUntil(() -> savedLayout().contains(SPOTIFY), 5000));
        // 0: hidden apps leave the home screen, the App Library and the saved layout, shown ones come back.
        send(appChange(0, SPOTIFY, SPOTIFY_MAIN).putExtra("data_show_app", false));
        assertNull(Home.cellOf(home, SPOTIFY));
        assertNull(app(home, SPOTIFY));
        assertEquals(List.of(), librarySections(home, SPOTIFY));
        assertTrue(Device.idleUntil(() -> !savedLayout().contains(SPOTIFY), 5000));
        // A hidden app's new category moves no other app.
        String last = home.allApps.get(home.allApps.size() - 1).getPackageName();
        List<Integer> lastSections = librarySections(home, last);
        send(appChange(3, SPOTIFY, SPOTIFY_MAIN).putExtra("data_show_app", 1));
        assertEquals(lastSections, librarySections(home, last));
        send(appChange(0, SPOTIFY, SPOTIFY_MAIN).putExtra("data_show_app", true));
        assertNotNull(Home.cellOf(home, SPOTIFY));
        // Shown again, it sits in one section of category -1, not the category 1 it was given
        // while hidden.
        assertEquals(List.of(-1), librarySections(home, SPOTIFY));

        // 1: rename.
        send(appChange(1, "com.android.settings", "com.android.settings.Settings").putExtra("data_show_app", "Prefs"));
        assertEquals("Prefs", Home.cellOf(home, "com.android.settings").labelView.getText().toString());

        // 2: the calendar icon chosen for an app replaces its cell in place.
        AppIconView calculator = Home.cellOf(home, "com.android.calculator2");
        PageAppsView page = (PageAppsView) calculator.getParent();
        int index = page.launchers.indexOf(calculator);
        send(appChange(2, "com.android.calculator2", "com.android.calculator2.Calculator").putExtra("data_icon_change", 2));
        assertTrue(page.launchers.get(index) instanceof SingleAppView);
        assertEquals(-1, page.indexOfChild(calculator));

        // 3: a new category moves the app between App Library sections and is saved.
        send(appChange(3, SPOTIFY, SPOTIFY_MAIN).putExtra("data_show_app", 1));
        // The model and the library show category 1 right after the broadcast, while the saved
        // category is polled for.
        assertEquals(1, app(home, SPOTIFY).getCategory());
        assertEquals(List.of(1), librarySections(home, SPOTIFY));
        assertTrue(Device.idleUntil(() -> PrefsStore.loadCategories(RuntimeEnvironment.getApplication()).stream()
                .anyMatch(record -> record.pkg.equals(SPOTIFY) && record.category == 1), 5000));
    }

    @Test
    public void lookCodesSizesThemeLabelColourAndLayout() {
        HomeScreenLayout home = Home.start().get().homeScreen;
        // 1080 pixels on this device.
        int width = home.getResources().getDisplayMetrics().widthPixels;
        FolderView icon = (FolderView) Home.cellOf(home, "com.android.settings");

        // 4: a label size (under 10, percent of the width), then an icon size.
        send(change(4).putExtra("data_show_app", 5f));
        // 5 is under 10, so it sets the label: 5% of 1080 is 54 px, within 0.5.
        assertEquals(width * 5f / 100, icon.labelView.getTextSize(), 0.5f);
        send(change(4).putExtra("data_show_app", 20f));
        // 20 sets the icon: 1080 * 20 / 100 = 216 px wide, in integer arithmetic.
        assertEquals(width * 20 / 100, icon.iconView.getLayoutParams().width);

        // 5: light mode off.
        prefs().edit().putBoolean("theme_launcher", false).commit();
        // Preferences are committed before each of these codes, as the broadcast carries no value
        // and the launcher reads the stored one.
        send(change(5));
        // The tint the test expects once light mode is off.
        assertEquals(Color.parseColor("#66222222"), home.blurBar.tintPaint.getColor());

        // 6: label colour.
        prefs().edit().putInt("color_label", Color.RED).commit();
        send(change(6));
        assertEquals(Color.RED, icon.labelView.getCurrentTextColor());

        // 7: the navigation bar shown: the dock sits its height above the bottom.
        prefs().edit().putBoolean("show_navigation_bar", true).putInt("size_navi", 126).commit();
        send(change(7));
        // The dock's bottom margin equals size_navi, 126.
        assertEquals(126, ((RelativeLayout.LayoutParams) home.dock.getLayoutParams()).bottomMargin);

        // 8: the phone-8 style without a navigation bar: the dock sits on the bottom.
        prefs().edit().putBoolean("show_navigation_bar", false).putBoolean("style_phone_8", true).commit();
        send(change(8));
        assertEquals(0, ((RelativeLayout.LayoutParams) home.dock.getLayoutParams()).bottomMargin);
        // A lower child index draws first, so the blur bar lies under the dock.
        assertTrue(home.indexOfChild(home.blurBar) < home.indexOfChild(home.dock));
    }
}
