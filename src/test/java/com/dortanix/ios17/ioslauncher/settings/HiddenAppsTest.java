/*
 * Checks the hidden-apps page. Each tap on a row's button moves an app into or out of the page's
 * visibleList and updates the hide_apps preference, a string holding package names. It also sends
 * a code-0 setting_change broadcast whose data_show_app is false on hiding and true on showing
 * again.
 */
package com.dortanix.ios17.ioslauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.AppItem;
import app.progress.ProgressView;

/** Job: hiding apps from the home screen and showing them again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class HiddenAppsTest extends ScreenTest {

    @Test
    public void fromHomeHidingAnAppSavesAndSendsIt() {
        SettingActivity a = Screen.fromHome();
        ProgressView page = Screen.page(a, R.string.hidden_apps, ProgressView.class);
        assertTrue("nothing hidden yet", page.visibleList.isEmpty());
        move(page, "Chrome");
        assertEquals("Chrome", page.visibleList.get(0).label);
        // hide_apps is checked by substring, so the test holds however the packages are joined.
        assertTrue(Screen.prefs().getString("hide_apps", "").contains("com.android.chrome"));
        Intent change = Screen.changes(0).get(0);
        assertEquals("com.android.chrome", change.getStringExtra("data_pkg"));
        assertFalse(change.getBooleanExtra("data_show_app", true));
    }

    @Test
    public void hiddenAppIsListedHiddenOnTheNextVisitAndCanBeShownAgain() {
        SettingActivity a = Screen.start();
        ProgressView page = Screen.page(a, R.string.hidden_apps, ProgressView.class);
        move(page, "Chrome");
        move(page, "Camera");
        a.onBackPressed();
        Screen.idle(500);
        page = Screen.page(a, R.string.hidden_apps, ProgressView.class);
        // The reopened page must list both apps hidden before leaving, in either order, which is
        // why contains is used.
        assertEquals(2, page.visibleList.size());
        assertTrue(contains(page, "Chrome") && contains(page, "Camera"));
        move(page, "Chrome");
        assertEquals(1, page.visibleList.size());
        assertFalse(Screen.prefs().getString("hide_apps", "").contains("com.android.chrome"));
        assertTrue(Screen.prefs().getString("hide_apps", "").contains("com.android.camera2"));
        // Index 2 is the third code-0 broadcast of this test: two hides, then this show, which
        // carries true.
        assertTrue(Screen.changes(0).get(2).getBooleanExtra("data_show_app", false));
    }

    /**
     * Matches the label exactly against each entry of the page's visibleList.
     */
    private static boolean contains(ProgressView page, String label) {
        for (AppItem app : page.visibleList) {
            if (label.equals(app.label)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the add/remove button of the app's row. */
    private static void move(ProgressView page, String app) {
        // The idle lets the list update before the next row lookup or assertion.
        Screen.tap(Screen.row(page.recyclerView, app).findViewById(11));
        Screen.idle(300);
    }
}
