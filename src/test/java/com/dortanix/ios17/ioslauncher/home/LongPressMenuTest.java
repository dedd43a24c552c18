/*
 * Tests for the menu a long press opens on apps, folders and widgets: which entries it lists for
 * each kind of item, and what each choice does. Home.longPress opens the menu, Home.menu reads its
 * titles in order, and Home.choose picks an entry by string resource. The effects are checked on
 * the live HomeScreenLayout, in AppPrefs, in the intents Robolectric records, and in the saved
 * preference strings read through Home.waitSaved and Home.prefe.
 */
package com.dortanix.ios17.ioslauncher.home;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.provider.Settings;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import app.core.HomeScreenLayout;
import app.core.ShapeStyle;
import app.dialog2.RenameDialog;
import app.home.widget.AppIconView;
import app.home.widget.FolderView;
import app.model.AppItem;
import app.reflect.ClassRef;
import app.util.AppPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the long-press menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi", shadows = Home.DeviceLauncherApps.class)
public class LongPressMenuTest {
    @After
    public void tearDown() {
        Home.finishAll();
    }

    /**
     * Resolves each id through the activity, so the expected titles are the same strings the menu
     * shows. The order of the ids is the expected menu order.
     */
    static List<String> titles(LauncherActivity a, int... res) {
        String[] s = new String[res.length];
        for (int i = 0; i < res.length; i++) {
            s[i] = a.getString(res[i]);
        }
        return Arrays.asList(s);
    }

    @Test
    public void hideTakesTheAppOffTheHomeScreenAndRemembersIt() {
        LauncherActivity a = Home.start().get();
        HomeScreenLayout h = a.homeScreen;
        AppIconView icon = Home.page(a, 1).launchers.get(3);
        AppItem app = (AppItem) icon.getApps();
        Home.longPress(a, icon);
        // The menu is open while it is a child of rlAll. indexOfChild gives -1 once it is removed.
        assertTrue(h.rlAll.indexOfChild(h.popupMenu) != -1);
        assertEquals(titles(a, R.string.hidden_app, R.string.app_info, R.string.edit_home_screen, R.string.remove_app), Home.menu(a));
        Home.choose(a, R.string.hidden_app);
        assertEquals(-1, h.rlAll.indexOfChild(h.popupMenu));
        Home.press(123);
        assertNull(Home.icon(a, app.getPackageName()));
        assertFalse(h.allApps.contains(app));
        List<ClassRef> hidden = AppPrefs.getHiddenApps(a);
        // The hidden list keeps both package and class. The entry is at index 0 because nothing
        // was hidden before.
        assertEquals(app.getPackageName(), hidden.get(0).packageName);
        assertEquals(app.getClassName(), hidden.get(0).className);
        // Waits until the saved layout no longer names the app, which shows the hide was stored.
        Home.waitSaved(a, s -> !s.isEmpty() && !s.contains(app.getPackageName()));
        // A dock app leaves the dock.
        String docked = Home.pkg(h.dock.items.get(0).getApps());
        Home.longPress(a, h.dock.items.get(0));
        Home.choose(a, R.string.hidden_app);
        Home.press(123);
        // The dock goes from four items to three with no app taking the free slot.
        assertEquals(3, h.dock.items.size());
        assertNull(Home.icon(a, docked));
        // view_bot defaults to the docked package, so a missing key keeps the condition false.
        // idleUntil gives up after 5000.
        assertTrue(Device.idleUntil(() -> !Home.prefe(a).getString("view_bot", docked).contains(docked), 5000));
    }

    @Test
    public void appInfoAndRemoveOpenTheSystemScreens() {
        LauncherActivity a = Home.start().get();
        AppIconView icon = Home.page(a, 1).launchers.get(3);
        String pkg = ((AppItem) icon.getApps()).getPackageName();
        Home.longPress(a, icon);
        Home.choose(a, R.string.app_info);
        Intent details = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The data URI is package:<pkg>, so its scheme-specific part is the package name.
        assertEquals(pkg, details.getData().getSchemeSpecificPart());
        Home.longPress(a, icon);
        Home.choose(a, R.string.remove_app);
        Intent delete = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:" + pkg), delete.getData());
        // The uninstall is marked, so leaving for the uninstaller neither closes a folder nor ends
        // edit mode.
        assertTrue(a.homeScreen.uninstalling);
    }

    @Test
    public void editHomeScreenStartsEditModeOnAppPagesAndTheWidgetPage() {
        ActivityController<LauncherActivity> c = Home.start();
        LauncherActivity a = c.get();
        HomeScreenLayout h = a.homeScreen;
        Home.longPress(a, h.dock.items.get(0));
        Home.choose(a, R.string.edit_home_screen);
        // Edit mode sets RING on the layout, on dock icons and on page icons alike.
        assertEquals(ShapeStyle.RING, h.status);
        assertEquals(ShapeStyle.RING, h.dock.items.get(0).state);
        assertEquals(ShapeStyle.RING, Home.page(a, 1).launchers.get(2).state);
        // Edit mode adds a fifth page, and Done takes it away again, so the count goes 4, 5, 4.
        assertEquals(5, h.pages.size());
        h.doneButton.performClick();
        Home.idle(500);
        assertEquals(ShapeStyle.DEFAULT, h.status);
        assertEquals(4, h.pages.size());
        // On the widget page a widget's menu has no rename, and edit mode is the page's own.
        Home.swipe(a, 200, 900, 1300, true);
        assertEquals(0, h.currentPage);
        Home.longPress(a, h.widgetPage.widgets.get(0));
        assertEquals(titles(a, R.string.edit_widget, R.string.edit_home_screen, R.string.remove_widget), Home.menu(a));
        Home.choose(a, R.string.edit_home_screen);
        // The widget page keeps its own status, and the layout's status stays DEFAULT.
        assertEquals(ShapeStyle.RING, h.widgetPage.getStatus());
        assertEquals(ShapeStyle.DEFAULT, h.status);
    }

    @Test
    public void theMenuFitsTheItem() {
        Home.device();
        // Setting FLAG_SYSTEM on the installed app's ApplicationInfo makes it a system app, and
        // Remove drops out of its menu.
        Device.installApp("com.android.vending", "com.android.vending.AssetBrowserActivity", "Play Store", null)
                .getApplicationInfo().flags |= ApplicationInfo.FLAG_SYSTEM;
        LauncherActivity a = Home.launch().get();
        HomeScreenLayout h = a.homeScreen;
        // A system app cannot be removed.
        Home.showPageOf(a, Home.icon(a, "com.android.vending"));
        Home.longPress(a, Home.icon(a, "com.android.vending"));
        assertEquals(titles(a, R.string.hidden_app, R.string.app_info, R.string.edit_home_screen), Home.menu(a));
        // Back closes the menu, and the idle lets it finish before the next long press.
        a.onBackPressed();
        Home.idle(500);
        Home.showPageOf(a, Home.icon(a, a.getPackageName()));
        // The launcher itself cannot be hidden.
        Home.longPress(a, Home.icon(a, a.getPackageName()));
        assertEquals(titles(a, R.string.app_info, R.string.edit_home_screen, R.string.remove_app), Home.menu(a));
        a.onBackPressed();
        Home.idle(500);
        FolderView folder = Home.folder(Home.page(a, 1).launchers);
        Home.longPress(a, folder);
        assertEquals(titles(a, R.string.rename, R.string.edit_home_screen, R.string.remove_folder), Home.menu(a));
        // A folder is renamed in its own title: Rename opens it ready to type, and its close renames and saves it.
        Home.choose(a, R.string.rename);
        // Rename opens the folder view as a child of the layout, with its title field shown and
        // focused.
        assertNotEquals(-1, h.indexOfChild(h.folderView));
        assertTrue(h.folderView.titleView.edtTitle.isShown() && h.folderView.titleView.edtTitle.hasFocus());
        h.folderView.titleView.edtTitle.setText("Trips");
        // Closing the folder with back sets the typed title on the folder's label and saves it.
        a.onBackPressed();
        Home.idle(500);
        assertEquals("Trips", folder.labelView.getText().toString());
        Home.waitSaved(a, s -> s.contains("\"label\":\"Trips\""));
        // Removing the folder puts its apps on the last app page.
        int onLastPage = Home.page(a, 2).launchers.size();
        Home.longPress(a, folder);
        Home.choose(a, R.string.remove_folder);
        Home.press(123);
        assertNull(Home.folder(Home.page(a, 1).launchers));
        assertEquals(onLastPage + 4, Home.page(a, 2).launchers.size());
        assertTrue(Home.pkgs(Home.page(a, 2).launchers).containsAll(LauncherStartTest.GOOGLE));
        // Once the folder is gone, the saved layout has no ItemDataFolder entry.
        Home.waitSaved(a, s -> !s.contains("ItemDataFolder"));
    }

    @Test
    public void aWidgetOnAnAppPageIsRenamed() throws Exception {
        ActivityController<LauncherActivity> first = Home.start();
        LauncherActivity a = first.get();
        Home.waitSaved(a, p -> !p.isEmpty());
        first.pause().stop().destroy();
        // A layout as the launcher saves it with the Suggestions widget (4 x 2) on page 2's rows 4 and 5.
        JSONObject widget = new JSONArray(Home.prefe(a).getString("page_widget", "")).getJSONObject(0);
        widget.getJSONObject("itemWidgetSuggestion").put("locX", 0).put("locY", 4);
        // The screen is 1080 px wide, so y for row 4 is 4 × 1080 × 24.4 / 100 + 79.92 = 1054.08 +
        // 79.92 = 1134.0.
        widget.put("y", 4 * a.getResources().getDisplayMetrics().widthPixels * 24.4f / 100 + 79.92f);
        // The widget is added to the end of the list stored under page_1, the second app page.
        JSONArray page = new JSONArray(Home.prefe(a).getString("page_1", "")).put(widget);
        JSONArray matrix = new JSONArray(Home.prefe(a).getString("matrix_1", ""));
        // Writes the same value into rows 4 and 5 of all four columns of matrix_1, the 4 x 2 cells
        // the widget covers.
        for (int x = 0; x < 4; x++) {
            matrix.getJSONArray(x).put(4, 8).put(5, 8);
        }
        // commit writes synchronously, so the next launch reads the edited layout.
        Home.prefe(a).edit().putString("page_1", page.toString()).putString("matrix_1", matrix.toString()).commit();

        LauncherActivity b = Home.launch().get();
        Home.swipe(b, 900, 200, 1300, true);
        // The added widget comes last in page 2's launchers.
        AppIconView card = Home.page(b, 2).launchers.get(Home.page(b, 2).launchers.size() - 1);
        assertEquals("Suggestions", card.getApps().label);
        Home.longPress(b, card);
        // Unlike a widget on the widget page, this one's menu starts with Rename.
        assertEquals(titles(b, R.string.rename, R.string.edit_widget, R.string.edit_home_screen, R.string.remove_widget), Home.menu(b));
        Home.choose(b, R.string.rename);
        ((RenameDialog) ShadowDialog.getLatestDialog()).nameInput.setText("Next up");
        Home.press(123);
        assertEquals("Next up", card.labelView.getText().toString());
        // A condition that is always true only waits for a save to happen. idleUntil then polls
        // until page_1 holds the new name.
        Home.waitSaved(b, p -> true);
        assertTrue(Device.idleUntil(() -> Home.prefe(b).getString("page_1", "").contains("Next up"), 5000));
    }
}
