/*
 * Tests filing an app under an App Library category from the settings page and the change the
 * screen sends back. choose() taps a row's category, picks the named one, taps the first TextB and
 * waits until the dialog closes. Screen.changes(3) lists the change intents sent, each with the
 * package under "data_pkg" and the ApplicationInfo category under "data_show_app".
 */
package com.dortanix.ios17.ioslauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.applist.AppListPresenter;
import app.dialog2.ChoiceDialog;
import app.launcher.ui.ActionItemView;

/** Job: filing apps under App Library categories. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class CategoryPageTest extends ScreenTest {

    @Test
    public void fromHomeChosenCategoryIsSent() {
        SettingActivity a = Screen.fromHome();
        AppListPresenter page = Screen.page(a, R.string.app_library, AppListPresenter.class);
        ActionItemView row = (ActionItemView) Screen.row(page.recyclerView, "Chrome");
        assertEquals(a.getString(R.string.others), row.titleView.getText().toString());
        choose(row, a.getString(R.string.social));
        assertEquals(1, Screen.changes(3).size());
        assertEquals("com.android.chrome", Screen.changes(3).get(0).getStringExtra("data_pkg"));
        // -9 is only the default for a missing extra, so a missing value fails instead of matching
        // a real category.
        assertEquals(ApplicationInfo.CATEGORY_SOCIAL, Screen.changes(3).get(0).getIntExtra("data_show_app", -9));
        // The row is looked up again so its title is read as it stands after the change.
        row = (ActionItemView) Screen.row(page.recyclerView, "Chrome");
        assertEquals(a.getString(R.string.social), row.titleView.getText().toString());
    }

    @Test
    public void sameCategorySendsNothingAndAChoiceStaysForTheNextVisit() {
        SettingActivity a = Screen.start();
        AppListPresenter page = Screen.page(a, R.string.app_library, AppListPresenter.class);
        choose((ActionItemView) Screen.row(page.recyclerView, "Chrome"), a.getString(R.string.others));
        // Choosing the category already shown sends no change.
        assertTrue(Screen.changes(3).isEmpty());
        choose((ActionItemView) Screen.row(page.recyclerView, "Chrome"), a.getString(R.string.game));
        // Leaving and reopening the page checks the game choice is kept for the next visit, not
        // only shown on the old row.
        a.onBackPressed();
        Screen.idle(500);
        page = Screen.page(a, R.string.app_library, AppListPresenter.class);
        ActionItemView row = (ActionItemView) Screen.row(page.recyclerView, "Chrome");
        assertEquals(a.getString(R.string.game), row.titleView.getText().toString());
    }

    /** Taps the row's category, picks the named one and taps done. */
    private static void choose(ActionItemView row, String category) {
        Screen.tap(row.titleView);
        ChoiceDialog dialog = (ChoiceDialog) ShadowDialog.getLatestDialog();
        Screen.tap(Screen.text(dialog.rootLayout, category));
        // The first TextB in the dialog is tapped as done; the 400 ms wait lets the dialog close
        // before it is checked.
        Screen.tap(Screen.all(dialog.rootLayout, com.dortanix.ios17.ioslauncher.custom.TextB.class).get(0));
        Screen.idle(400);
        assertFalse(dialog.isShowing());
    }
}
