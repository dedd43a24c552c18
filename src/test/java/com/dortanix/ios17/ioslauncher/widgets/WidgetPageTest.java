/*
 * Robolectric tests of page 0's storage and editing. On first run the page seeds one suggestion
 * widget and saves it under page_widget; an empty saved string with first_setup_widget false
 * leaves the page empty; and dragging a widget in edit mode reorders the page and saves the new
 * order. The tests write prefs before Home.start so the launcher reads them when created, and read
 * the saved page back through PrefsStore.loadPageWidgets.
 */
package com.dortanix.ios17.ioslauncher.widgets;

import android.view.View;

import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import app.core.ShapeStyle;
import app.data.ItemLayout;
import app.home.widget.ClockWidgetView;
import app.home.widget.PredictionWidgetView;
import app.home.widget.WobbleCardView;
import app.launcher2.WidgetPageView;
import app.model.AvatarItem;
import app.model.BackgroundItem;
import app.model.GridItem;
import app.model.WorldClockItem;
import app.prefsstore.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the widget page (page 0): load, save, reorder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class WidgetPageTest {
    @After
    public void tearDown() {
        Home.closeAll();
    }

    @Test
    public void firstRunSeedsSuggestionWidgetAndSavesIt() {
        LauncherActivity a = Home.start();
        WidgetPageView page = a.homeScreen.widgetPage;
        assertEquals(1, page.widgets.size());
        assertTrue(page.widgets.get(0) instanceof PredictionWidgetView);
        // The save may land after the start, so the test waits up to 5 s for page_widget to be
        // written.
        assertTrue(Device.idleUntil(() -> !Home.prefs().getString("page_widget", "").isEmpty(), 5000));
        ArrayList<ItemLayout> saved = PrefsStore.loadPageWidgets(a);
        assertEquals(1, saved.size());
        assertEquals(page.widgets.get(0).getApps().label, saved.get(0).suggestion.label);
        // The second start reads the saved page back.
        LauncherActivity b = Home.launch();
        assertEquals(1, b.homeScreen.widgetPage.widgets.size());
        // The same item id shows the second start read the saved widget back rather than seeding a
        // new one.
        assertEquals(((GridItem) page.widgets.get(0).getApps()).getItemId(),
                ((GridItem) b.homeScreen.widgetPage.widgets.get(0).getApps()).getItemId());
    }

    @Test
    public void emptiedPageStaysEmptyOnNextStart() {
        // Unlike the first run, an empty saved string with first setup done gives no widgets.
        Home.prefs().edit().putBoolean("first_setup_widget", false).putString("page_widget", "").commit();
        LauncherActivity a = Home.start();
        assertEquals(0, a.homeScreen.widgetPage.widgets.size());
    }

    @Test
    public void dragInEditModeReordersAndSaves() {
        ItemLayout s = new ItemLayout();
        s.suggestion = new BackgroundItem("Suggestions");
        ItemLayout c = new ItemLayout();
        c.clock = new WorldClockItem("Clock");
        ItemLayout b = new ItemLayout();
        b.battery = new AvatarItem("Batteries");
        // The ids are set by hand because this page is written without savePage.
        s.suggestion.setItemId(1);
        c.clock.setItemId(2);
        b.battery.setItemId(3);
        Home.prefs().edit().putBoolean("first_setup_widget", false)
                .putString("page_widget", new Gson().toJson(Arrays.asList(s, c, b))).commit();
        LauncherActivity a = Home.start();
        WidgetPageView page = a.homeScreen.widgetPage;
        assertEquals(3, page.widgets.size());
        WobbleCardView suggestion = page.widgets.get(0), clock = page.widgets.get(1), battery = page.widgets.get(2);
        assertTrue(clock instanceof ClockWidgetView);
        Home.toWidgetPage(a);
        Home.tap(page.editButton);
        assertEquals(ShapeStyle.RING, page.getStatus());
        View root = a.getWindow().getDecorView();
        float[] at = Home.center(battery);
        // The finger stays down, so the battery widget stays held as selectedWidget for the drag.
        Home.longPress(root, at[0], at[1], false);
        assertEquals(battery, page.selectedWidget);
        // Over the big suggestion widget it moves down a row; the battery pairs with the clock.
        Home.dragTo(root, root.getWidth() * 0.85f, Home.center(suggestion)[1]);
        assertEquals(Arrays.asList(clock, suggestion, battery), page.widgets);
        assertEquals(View.VISIBLE, battery.getVisibility());
        // The battery ends last in the list, yet its vertical offset equals the clock's, so the
        // two share a row.
        assertEquals(clock.getTranY(), battery.getTranY(), 0.1f);
        // The save is checked for the clock in first place, which shows the new order was written.
        assertTrue(Device.idleUntil(() -> PrefsStore.loadPageWidgets(a).get(0).clock != null, 5000));
        ArrayList<ItemLayout> saved = PrefsStore.loadPageWidgets(a);
        assertEquals("Suggestions", saved.get(1).suggestion.label);
        assertEquals("Batteries", saved.get(2).battery.label);
        Home.tap(page.doneButton);
        // Done leaves edit mode, back to DEFAULT status.
        assertEquals(ShapeStyle.DEFAULT, page.getStatus());
    }
}
