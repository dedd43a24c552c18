/*
 * Adds widgets to the launcher under Robolectric through its own picker. Built-in cards open a
 * size sheet from the widget page's preview panel. An installed app's system widgets go through
 * the app pages' picker, the system bind screen and, if the provider has one, its configure
 * screen. Helpers chain the user steps: openSheet reaches a sheet, add taps its Add and returns
 * the new card, and saved polls the stored page widgets. startWithProvider, tapAppRow and
 * pickSystemWidget register a provider on the shadow AppWidgetManager and answer the launcher's
 * system requests by hand. Each test checks the placed view, its item and the stored list, whose
 * first entry is a widget already on the page.
 */
package com.dortanix.ios17.ioslauncher.widgets;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.adapters.WidgetPreviewAdapter;
import app.calendar.CalendarPanel;
import app.core.ShapeStyle;
import app.data.ItemLayout;
import app.dialogs.WidgetGroupDialog;
import app.home.widget.CalendarWidgetView;
import app.home.widget.ClockWidgetView;
import app.home.widget.ContactsWidgetView;
import app.home.widget.DragState;
import app.home.widget.LiveView;
import app.home.widget.PredictionWidgetView;
import app.home.widget.WobbleCardView;
import app.launcher2.WidgetPageView;
import app.model.AppBgItem;
import app.model.AvatarItem;
import app.model.CalendarItem;
import app.model.ContactsItem;
import app.model.SpacerItem;
import app.model.WorldClockItem;
import app.prefsstore.PrefsStore;
import app.switchwidget.AppTile;
import app.ui.clock.ClockWidgetCard;
import app.ui.widgetpicker.WidgetPickerView;
import battery.BatteryPreviewPage;
import fa.ShortcutPanel;
import launcher.preview.PreviewPanel;
import ma.WidgetConfigDialog;
import qa.WeatherPanel;
import suggestion.SuggestionPreviewPage;
import widget.WidgetCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: adding each built-in widget through the picker and its size sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class AddWidgetTest {
    /**
     * Runs after each test, so the next one starts with no launcher left open and no weather
     * server running.
     */
    @After
    public void tearDown() {
        Home.closeAll();
        Device.stopWeatherServer();
    }

    /** Edit, +, then the picker's preview card (PreviewPanel ids: label id + 100). */
    static WidgetCard openSheet(LauncherActivity a, int cardId) {
        WidgetPageView page = a.homeScreen.widgetPage;
        Home.toWidgetPage(a);
        Home.tap(page.editButton);
        Home.tap(page.addButton);
        // The preview cards sit in the picker's PreviewPanel. A card id is a label id plus 100,
        // such as 128 for the suggestion card.
        PreviewPanel previews = Home.find(a.homeScreen.widgetPicker, PreviewPanel.class);
        previews.findViewById(cardId).performClick();
        Home.idle(500);
        // The sheet the card opened, or null if none opened, as in the permission test, where the
        // request is still pending.
        return a.homeScreen.contextPanel;
    }

    /** Taps the sheet's Add and returns the widget that stands last on the page. */
    static WobbleCardView add(LauncherActivity a, WidgetCard sheet) {
        // Counted first, so after Add the new widget is at index before, the end of the list; the
        // sheet must also have left the root layout.
        int before = a.homeScreen.widgetPage.widgets.size();
        Home.tap(sheet.addButton);
        assertEquals(before + 1, a.homeScreen.widgetPage.widgets.size());
        assertTrue("the sheet closes", a.homeScreen.getRlAll().indexOfChild(sheet) == -1);
        return a.homeScreen.widgetPage.widgets.get(before);
    }

    static ArrayList<ItemLayout> saved(Context c, int size) {
        // Storage is awaited for up to 5 seconds until exactly size widgets are saved, then the
        // list is loaded again for the asserts.
        assertTrue(Device.idleUntil(() -> PrefsStore.loadPageWidgets(c).size() == size, 5000));
        return PrefsStore.loadPageWidgets(c);
    }

    static void grant(String... permissions) {
        // Granted on the application shadow, so the launcher's permission checks pass with no
        // request; tests call it before starting the launcher.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void addSuggestionBatteryAndClock() {
        LauncherActivity a = Home.start();
        WidgetCard sheet = openSheet(a, 128);
        assertTrue(sheet instanceof SuggestionPreviewPage);
        WobbleCardView suggestion = add(a, sheet);
        assertTrue(suggestion instanceof PredictionWidgetView);
        // The suggestion sheet's default size covers 8 cells.
        assertEquals(8, suggestion.getApps().getArea());

        sheet = openSheet(a, 132);
        assertTrue(sheet instanceof BatteryPreviewPage);
        WobbleCardView battery = add(a, sheet);
        assertTrue(battery instanceof CalendarWidgetView && battery.getApps() instanceof AvatarItem);

        // The clock's third size is the wide one (4 x 2, style 2).
        sheet = openSheet(a, 134);
        assertTrue(sheet instanceof ClockWidgetCard);
        // Two right-to-left swipes move the sheet from page 0 to page 2, the wide clock.
        Home.swipe(sheet, 900, 1400, 200, 1400);
        Home.swipe(sheet, 900, 1400, 200, 1400);
        assertEquals(2, sheet.currentPage);
        WobbleCardView clock = add(a, sheet);
        assertTrue(clock instanceof ClockWidgetView);
        assertEquals(2, ((WorldClockItem) clock.getApps()).getStyle());
        assertEquals(4, clock.getApps().spanX);

        // Four are stored: index 0 was there before, then the suggestion, battery and clock in the
        // order they were added.
        ArrayList<ItemLayout> saved = saved(a, 4);
        assertTrue(saved.get(1).suggestion != null && saved.get(2).battery != null);
        assertEquals(2, saved.get(3).clock.getStyle());
    }

    @Test
    public void addCalendarAndContactsWithPermissions() {
        grant(Manifest.permission.READ_CALENDAR, Manifest.permission.READ_CONTACTS);
        LauncherActivity a = Home.start();
        // Card 130 opens the calendar sheet; two swipes reach its third page, the 4 x 4 agenda, so
        // the area is 16.
        WidgetCard sheet = openSheet(a, 130);
        assertTrue(sheet instanceof CalendarPanel);
        // The 4 x 4 agenda.
        Home.swipe(sheet, 900, 1400, 200, 1400);
        Home.swipe(sheet, 900, 1400, 200, 1400);
        WobbleCardView calendar = add(a, sheet);
        assertTrue(calendar instanceof CalendarWidgetView && calendar.getApps() instanceof CalendarItem);
        assertEquals(16, calendar.getApps().getArea());

        sheet = openSheet(a, 136);
        assertTrue(sheet instanceof ShortcutPanel);
        WobbleCardView contacts = add(a, sheet);
        assertTrue(contacts instanceof ContactsWidgetView && contacts.getApps() instanceof ContactsItem);
        // Three are stored: the earlier widget, the calendar and the contacts.
        ArrayList<ItemLayout> saved = saved(a, 3);
        assertEquals(16, saved.get(1).calendar.getArea());
        assertTrue(saved.get(2).contact != null);
    }

    /** A widget provider of an installed app, as the system lists it. */
    static AppWidgetProviderInfo provider(String cls, boolean configure) {
        // Builds the provider as the system would report it: a 250 x 110 minimum, resizable both
        // ways, a label equal to the class name, and a configure activity only when asked for. The
        // uid is the test process's own.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.spotify.music", "com.spotify.music." + cls);
        info.label = cls;
        info.minWidth = 250;
        info.minHeight = 110;
        info.resizeMode = AppWidgetProviderInfo.RESIZE_BOTH;
        if (configure) {
            info.configure = new ComponentName("com.spotify.music", "com.spotify.music.WidgetSetup");
        }
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = "com.spotify.music";
        info.providerInfo.name = info.provider.getClassName();
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = "com.spotify.music";
        info.providerInfo.applicationInfo.uid = Process.myUid();
        return info;
    }

    /** Installs the provider, starts the launcher and long-presses the first app page into edit mode. */
    static LauncherActivity startWithProvider(AppWidgetProviderInfo info) {
        // Registered before the launcher starts, so the picker lists the app from its first load.
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(info);
        LauncherActivity a = Home.start();
        View root = a.getWindow().getDecorView();
        // A long press at mid-width, 60% down the window, puts the first app page into edit mode;
        // the RING status confirms it.
        Home.longPress(root, root.getWidth() / 2f, root.getHeight() * 0.6f, true);
        assertEquals(ShapeStyle.RING, a.homeScreen.getStatusView());
        return a;
    }

    /** The + of the app pages' edit mode, then the app's row of the picker. */
    static void tapAppRow(LauncherActivity a) {
        Home.tap(a.homeScreen.addButton);
        WidgetPickerView picker = a.homeScreen.widgetPicker;
        // The theme panel, the app's row and the bottom row.
        assertTrue(Device.idleUntil(() -> picker.adapter.getItemCount() == 3, 5000));
        // Waiting for three rows lets the picker's list finish loading before it is read.
        RecyclerView list = Home.find(picker, RecyclerView.class);
        // Row 1 is the app's row; scrolling to it lays out its tile, so the tile can be found and
        // its label checked.
        list.scrollToPosition(1);
        Home.idle(500);
        AppTile spotify = Home.find(list, AppTile.class);
        assertEquals("Spotify", spotify.label.getText().toString());
        spotify.performClick();
        Home.idle(500);
    }

    /**
     * The app's row, Add on its sheet, then the system's bind screen (request 50), where the user
     * allows (the system binds) or refuses.
     */
    static int pickSystemWidget(LauncherActivity a, AppWidgetProviderInfo info, boolean allow) {
        tapAppRow(a);
        // With one provider the app's row opens its size sheet directly; with several it opens the
        // chooser instead, as the chooser test shows.
        assertTrue(a.homeScreen.contextPanel instanceof WidgetConfigDialog);
        Home.tap(a.homeScreen.contextPanel.addButton);
        // Add starts the bind screen for a result, with request code 50 and a new widget id as an
        // extra.
        ShadowActivity.IntentForResult bind = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
        assertEquals(50, bind.requestCode);
        int id = bind.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // Allowing binds the id to the provider on the shadow before the answer arrives. Refusing
        // leaves the id unbound and answers RESULT_CANCELED.
        if (allow) {
            shadowOf(AppWidgetManager.getInstance(a)).bindAppWidgetId(id, info.provider);
        }
        shadowOf(a).receiveResult(bind.intent, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        Home.idle(500);
        return id;
    }

    @Test
    public void addSystemWidgetBoundAndConfigured() {
        AppWidgetProviderInfo info = provider("NowPlaying", true);
        LauncherActivity a = startWithProvider(info);
        // A cancelled configure screen places nothing.
        int cancelled = pickSystemWidget(a, info, true);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, cancelled));
        Home.idle(500);
        assertEquals(0, Home.findAll(a.homeScreen, DragState.class, new ArrayList<>()).size());
        int id = pickSystemWidget(a, info, true);
        // The provider's configure screen.
        ShadowActivity.IntentForResult setup = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(51, setup.requestCode);
        assertEquals(info.configure, setup.intent.getComponent());
        shadowOf(a).receiveResult(setup.intent, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        Home.idle(500);
        // The placed card sits on the current app page. Its item keeps the widget id and package,
        // and its host view shows that id inside the card's cardView.
        DragState card = Home.find(a.homeScreen.pages.get(a.homeScreen.currentPage), DragState.class);
        assertEquals(id, ((AppBgItem) card.getApps()).getItemId());
        assertEquals("com.spotify.music", ((AppBgItem) card.getApps()).getPackageName());
        assertEquals(id, card.getAppWidgetHostView().getAppWidgetId());
        assertEquals(card.cardView, card.getAppWidgetHostView().getParent());
    }

    @Test
    public void systemWidgetWithoutSetupOrRefused() {
        AppWidgetProviderInfo info = provider("Playlist", false);
        LauncherActivity a = startWithProvider(info);
        // Bound, nothing to configure: the widget is placed at once.
        int id = pickSystemWidget(a, info, true);
        // Without a configure activity, no further request is started after the bind.
        assertEquals(null, shadowOf(a).getNextStartedActivityForResult());
        DragState card = Home.find(a.homeScreen.pages.get(a.homeScreen.currentPage), DragState.class);
        assertEquals(id, card.getAppWidgetHostView().getAppWidgetId());
        // The user refuses the bind screen: nothing more is placed.
        pickSystemWidget(a, info, false);
        assertEquals(null, shadowOf(a).getNextStartedActivityForResult());
        // One card, from the allowed bind; the refused bind added none.
        assertEquals(1, Home.findAll(a.homeScreen, DragState.class, new ArrayList<>()).size());
    }

    @Test
    public void appWithSeveralWidgetsPickedInTheChooser() {
        // Two providers for the same app make the app's row open the WidgetGroupDialog chooser,
        // found by its empty tag.
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(provider("Playlist", false));
        LauncherActivity a = startWithProvider(provider("NowPlaying", false));
        tapAppRow(a);
        WidgetGroupDialog chooser = (WidgetGroupDialog) a.getSupportFragmentManager().findFragmentByTag("");
        RecyclerView previews = Home.find(chooser.getView(), RecyclerView.class);
        previews.scrollToPosition(1);
        // Scrolling binds the second preview's holder; tapping it must open a size sheet that
        // holds the second provider.
        Home.idle(500);
        ((WidgetPreviewAdapter.PreviewHolder) previews.findViewHolderForAdapterPosition(1)).preview.performClick();
        Home.idle(500);
        assertEquals(chooser.providers.providerInfos.get(1), ((WidgetConfigDialog) a.homeScreen.contextPanel).providerInfo);
        // A rotation while the chooser shows: the launcher is made again and the chooser closes.
        a.homeScreen.contextPanel.animateOut(false);
        // The sheet is closed before the app's row is tapped again to show the chooser.
        Home.idle(500);
        tapAppRow(a);
        // recreate rebuilds the activity. The restored chooser has no providers, so it dismisses
        // itself in onCreate.
        a.recreate();
        // Once the new launcher's loading dialog has gone, no dialog shows.
        assertTrue(Device.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing), 5000));
    }

    @Test
    public void permissionsAskedThroughDexter() {
        LauncherActivity a = Home.start();
        // Denied: a toast, no sheet.
        assertEquals(null, openSheet(a, 136));
        // Denying gives the permission_denied toast and still no sheet.
        Home.answerPermissions(false);
        assertEquals(null, a.homeScreen.contextPanel);
        assertEquals(a.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        // Allowed in the dialog: the calendar's sheet opens.
        PreviewPanel previews = Home.find(a.homeScreen.widgetPicker, PreviewPanel.class);
        // Card 130 asks again, and allowing opens the calendar sheet.
        previews.findViewById(130).performClick();
        Home.idle(500);
        Home.answerPermissions(true);
        assertTrue(a.homeScreen.contextPanel instanceof CalendarPanel);
    }

    /** The weather stand-in, location allowed and a GPS fix in Paris. */
    static void weatherDevice() throws Exception {
        // The weather server starts and the location permissions are granted before the launcher
        // starts. GPS is then enabled with a last known fix that the forecast request can use.
        Device.startWeatherServer();
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void addWeatherFetchesForecastFirst() throws Exception {
        weatherDevice();
        LauncherActivity a = Home.start();
        openSheet(a, 133);
        // The sheet appears only once the forecast has loaded, so the test polls up to 10 seconds
        // for a WeatherPanel instead of using openSheet's return.
        assertTrue(Device.idleUntil(() -> a.homeScreen.contextPanel instanceof WeatherPanel, 10000));
        WobbleCardView weather = add(a, a.homeScreen.contextPanel);
        assertTrue(weather instanceof LiveView && weather.getApps() instanceof SpacerItem);
        // Two are stored: the earlier widget and the weather widget.
        assertTrue(saved(a, 2).get(1).weather != null);
    }
}
