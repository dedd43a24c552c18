/*
 * Exercises the flip-card editors of saved widgets, and widget removal. Most tests store a page of
 * widget models with Home.savePage, start the launcher, open one widget's editor with
 * Home.openEditor, change a setting through the real views and close it with Home.closeEditor.
 * They then poll PrefsStore until the saved list shows the change. The system widget and weather
 * flows reuse AddWidgetTest's helpers, and tearDown closes everything and stops the weather server
 * so each test starts clean.
 */
package com.dortanix.ios17.ioslauncher.widgets;

import android.Manifest;
import android.app.Dialog;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.function.Predicate;

import app.cityselect.CityView;
import app.colorwheel.ColorWheelView;
import app.data.ItemLayout;
import app.dialog2.TwoButtonDialog;
import app.home.widget.DragState;
import app.home.widget.LiveView;
import app.home.widget.PredictionWidgetView;
import app.home.widget.WobbleCardView;
import app.model.AvatarItem;
import app.model.BackgroundItem;
import app.model.ContactsItem;
import app.model.PhotoSlideItem;
import app.model.WorldClockItem;
import app.model2.Contact;
import app.prefsstore.PrefsStore;
import app.sheet.ContactsSheet;
import app.sheet.LocationSearchSheet;
import app.util.AppPrefs;
import app.widgets.CitiesWidgetCard;
import app.widgets.ClockWidgetCard;
import app.widgets.ContactsWidgetCard;
import app.widgets.PhotosWidgetCard;
import app.widgets.SettingsWidgetCard;
import app.widgets.ShowBackgroundCard;
import app.widgets.WeatherCard;
import qa.WeatherPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: the widgets' flip-card editors, and removing a widget. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class EditWidgetTest {
    @After
    public void tearDown() {
        Home.closeAll();
        Device.stopWeatherServer();
    }

    /**
     * Style 1 opens a CitiesWidgetCard and style 0 a ClockWidgetCard in the tests below.
     */
    static WorldClockItem clock(int style) {
        WorldClockItem clock = new WorldClockItem("Clock");
        clock.setStyle(style);
        return clock;
    }

    /** The open location sheet, once its list (assets/data/locations.json) has loaded. */
    static LocationSearchSheet locationSheet(LauncherActivity a) {
        LocationSearchSheet sheet = a.homeScreen.locationSheet;
        assertTrue(a.homeScreen.getRlAll().indexOfChild(sheet) != -1);
        // Waits up to 5 s for allItems to fill before any search is typed.
        assertTrue(Device.idleUntil(() -> !sheet.adapter.allItems.isEmpty(), 5000));
        return sheet;
    }

    /**
     * Polls with the caller's predicate rather than a size, because edits change content, not the
     * count; it fails after 5 s.
     */
    static ArrayList<ItemLayout> savedWhen(LauncherActivity a, Predicate<ArrayList<ItemLayout>> test) {
        assertTrue(Device.idleUntil(() -> test.test(PrefsStore.loadPageWidgets(a)), 5000));
        return PrefsStore.loadPageWidgets(a);
    }

    @Test
    public void worldClockCityPickedInLocationSearch() {
        Home.savePage(clock(1));
        LauncherActivity a = Home.start();
        Home.toWidgetPage(a);
        CitiesWidgetCard editor = (CitiesWidgetCard) Home.openEditor(a, a.homeScreen.widgetPage.widgets.get(0));
        // Row 1 of the default cities list is London, and the first saved zone is Tokyo.
        assertEquals("London, United Kingdom", editor.citiesList.items.get(1).nameView.getText().toString());
        Home.tap(editor.citiesList.items.get(1).nameView);
        LocationSearchSheet sheet = locationSheet(a);
        sheet.etSearch.setText("sydney");
        // Filtering is given 300 ms before the visible list is read.
        Home.idle(300);
        assertEquals(1, sheet.adapter.visibleItems.size());
        Home.tap(Home.find(sheet, CityView.class));
        // Picking a city closes the sheet and writes the name into row 1 of the editor.
        assertEquals(-1, a.homeScreen.getRlAll().indexOfChild(sheet));
        assertEquals("Sydney, Australia", editor.citiesList.items.get(1).nameView.getText().toString());
        Home.closeEditor(a);
        WorldClockItem saved = savedWhen(a, s -> "Sydney".equals(s.get(0).clock.getTimeZone2().cityName)).get(0).clock;
        assertEquals("Australia/Sydney", saved.getTimeZone2().zoneId);
        // Sydney is at +1000 or +1100 depending on daylight saving on the day the test runs, so
        // the pattern accepts both.
        assertTrue(saved.getTimeZone2().offset.matches("\\+1[01]00"));
        // Only the second zone changed; the first stays Tokyo.
        assertEquals("Tokyo", saved.getTimeZone1().cityName);
    }

    @Test
    public void singleCityFoundByAliasOrCountryCodeAndCancel() {
        Home.savePage(clock(0));
        LauncherActivity a = Home.start();
        Home.toWidgetPage(a);
        ClockWidgetCard editor = (ClockWidgetCard) Home.openEditor(a, a.homeScreen.widgetPage.widgets.get(0));
        assertEquals("Tokyo, Japan", editor.cityText.getText().toString());
        Home.tap(editor.cityText);
        LocationSearchSheet sheet = locationSheet(a);
        sheet.etSearch.setText("AUS");
        // A three-letter code matches two cities, so codes are searched as well as names.
        assertEquals(2, sheet.adapter.visibleItems.size());
        sheet.etSearch.setText("Londres");
        // Londres is not the stored city name, yet it finds London, so alternate names are
        // searched too.
        assertEquals("London", sheet.adapter.visibleItems.get(0).cityName);
        sheet.etSearch.setText("");
        // An empty query shows the whole list again.
        assertEquals(sheet.adapter.allItems.size(), sheet.adapter.visibleItems.size());
        // Cancel: the sheet goes, the city stays.
        Home.tap(sheet.findViewById(344));
        assertEquals(-1, a.homeScreen.getRlAll().indexOfChild(sheet));
        assertEquals("Tokyo, Japan", editor.cityText.getText().toString());
    }

    /** Taps the colour wheel at its right edge (red) and presses OK. */
    static void pickRed() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ColorWheelView wheel = Home.find(dialog.getWindow().getDecorView(), ColorWheelView.class);
        int[] xy = new int[2];
        wheel.getLocationInWindow(xy);
        // Taps 2 px inside the right edge, halfway down, in window coordinates; e.g. a 600 x 600
        // wheel at (100, 400) is tapped at (698, 700).
        Home.tapAt(wheel.getRootView(), xy[0] + wheel.getWidth() - 2, xy[1] + wheel.getHeight() / 2f);
        // OK is pressed with performClick, and the 300 ms idle lets the chosen colour reach the
        // editor.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home.idle(300);
    }

    @Test
    public void backgroundColourPickedThenReset() {
        // Index 0 becomes a PredictionWidgetView and index 1 the battery widget.
        Home.savePage(new BackgroundItem("Suggestions"), new AvatarItem("Batteries"));
        LauncherActivity a = Home.start();
        Home.toWidgetPage(a);
        PredictionWidgetView suggestion = (PredictionWidgetView) a.homeScreen.widgetPage.widgets.get(0);
        SettingsWidgetCard editor = (SettingsWidgetCard) Home.openEditor(a, suggestion);
        Home.tap(editor.colorPreview);
        pickRed();
        Home.closeEditor(a);
        // The colour reaches the card view at once and, after polling, the saved suggestion model.
        assertEquals(Color.RED, suggestion.cardView.getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.RED, savedWhen(a, s -> s.get(0).suggestion.getColor() == Color.RED).get(0).suggestion.getColor());
        // The battery's reset row brings back its default look.
        WobbleCardView battery = a.homeScreen.widgetPage.widgets.get(1);
        editor = (SettingsWidgetCard) Home.openEditor(a, battery);
        Home.tap(editor.colorPreview);
        pickRed();
        // The colour is written to the model while the editor is still open.
        assertEquals(Color.RED, ((AvatarItem) battery.getApps()).getColor1());
        // Reset is the second child of the container with id 300.
        Home.tap(((ViewGroup) editor.findViewById(300)).getChildAt(1));
        Home.closeEditor(a);
        assertEquals(Color.parseColor("#66FAFAFA"), ((AvatarItem) battery.getApps()).getColor1());
    }

    @Test
    public void weatherUnitSwitchesTheWidget() throws Exception {
        AddWidgetTest.weatherDevice();
        LauncherActivity a = Home.start();
        // Added from the picker, which fetches the forecast first.
        AddWidgetTest.openSheet(a, 133);
        assertTrue(Device.idleUntil(() -> a.homeScreen.contextPanel instanceof WeatherPanel, 10000));
        LiveView weather = (LiveView) AddWidgetTest.add(a, a.homeScreen.contextPanel);
        Home.idle(500);
        // Each unit's text is the cached forecast's temperature, rounded once.
        int celsius = Integer.parseInt(weather.tempText.getText().toString().replace("°", ""));
        // A 0.5 tolerance is what one rounding allows, e.g. a cached 21.4 shows as 21.
        assertEquals(AppPrefs.getWeatherData(a).getCurrentWeather().getTemperature(), celsius, 0.5f);
        WeatherCard editor = (WeatherCard) Home.openEditor(a, weather);
        assertEquals("C°", editor.tempText.getText().toString());
        Home.tap(editor.tempText);
        // Tapping the unit label toggles it from C° to F°.
        assertEquals("F°", editor.tempText.getText().toString());
        Home.closeEditor(a);
        int fahrenheit = Integer.parseInt(weather.tempText.getText().toString().replace("°", ""));
        // Derived from the same cached value, e.g. 21.4 * 1.8 + 32 = 70.52, which shows as 71.
        assertEquals(AppPrefs.getWeatherData(a).getCurrentWeather().getTemperature() * 1.8f + 32f, fahrenheit, 0.5f);
        // The unit is stored as temp_value, which is false once Fahrenheit is chosen.
        assertFalse(a.getSharedPreferences("sharedpreferences", 0).getBoolean("temp_value", true));
    }

    @Test
    public void photosEditorDeletesAllButTheLast() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // Real files made by WidgetDataTest.photo, since the delete step removes the file from
        // disk.
        paths.add(WidgetDataTest.photo("1.png", Color.RED).getPath());
        paths.add(WidgetDataTest.photo("2.png", Color.BLUE).getPath());
        PhotoSlideItem item = new PhotoSlideItem("Photos");
        item.setPhotos(paths);
        Home.savePage(item);
        LauncherActivity a = Home.start();
        Home.toWidgetPage(a);
        PhotosWidgetCard editor = (PhotosWidgetCard) Home.openEditor(a, a.homeScreen.widgetPage.widgets.get(0));
        assertEquals(paths, editor.photoPaths);
        // The first photo's delete badge (the holder's last child).
        ViewGroup first = (ViewGroup) editor.photoList.getChildAt(0);
        Home.tap(first.getChildAt(first.getChildCount() - 1));
        assertEquals(1, editor.photoPaths.size());
        // The file itself is deleted too; the test polls up to 3 s for it to disappear.
        assertTrue(Device.idleUntil(() -> !new File(paths.get(0)).exists(), 3000));
        first = (ViewGroup) editor.photoList.getChildAt(0);
        Home.tap(first.getChildAt(first.getChildCount() - 1));
        // The last photo cannot be removed: the count stays at 1 and a warning toast is shown.
        assertEquals(1, editor.photoPaths.size());
        assertEquals(a.getString(R.string.warning_remove_photo), ShadowToast.getTextOfLatestToast());
        Home.closeEditor(a);
        // Only the second photo's path is saved.
        assertEquals(paths.subList(1, 2), savedWhen(a, s -> s.get(0).photo.getPhotos().size() == 1).get(0).photo.getPhotos());
    }

    @Test
    public void contactsEditorFillsAnEmptySlot() {
        // The provider must be registered before the rows below are inserted through the resolver.
        DeviceData.install();
        AddWidgetTest.grant(Manifest.permission.READ_CONTACTS);
        for (String name : new String[]{"Alice Archer", "Bob Baker"}) {
            ContentValues row = new ContentValues();
            row.put("display_name", name);
            // Inserted in order, these rows get ids 1 and 2, which is why the picked contact is
            // later saved with id 2.
            RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, row);
        }
        ContactsItem item = new ContactsItem("Contacts");
        // With spanX 4 the editor lists four slots, and only the first holds a contact.
        item.spanX = 4;
        item.addContact(new Contact("1", "Alice Archer", null));
        Home.savePage(item);
        LauncherActivity a = Home.start();
        Home.toWidgetPage(a);
        ContactsWidgetCard editor = (ContactsWidgetCard) Home.openEditor(a, a.homeScreen.widgetPage.widgets.get(0));
        assertEquals(4, editor.adapter.getItemCount());
        // Tapping the empty second slot opens the contacts sheet, which is held in settingsPanel.
        Home.tap(editor.contactsList.getChildAt(1));
        ContactsSheet sheet = a.homeScreen.settingsPanel;
        // Waits for both provider rows to load into the sheet's list.
        assertTrue(Device.idleUntil(() -> sheet.adapter.allCities.size() == 2, 5000));
        sheet.input.setText("bob");
        Home.idle(300);
        Home.tap(Home.find(sheet, CityView.class));
        assertEquals("Bob Baker", editor.adapter.items.get(1).getDisplayName());
        Home.closeEditor(a);
        ArrayList<Contact> saved = savedWhen(a, s -> s.get(0).contact.getContacts().size() == 2).get(0).contact.getContacts();
        assertEquals("Alice Archer", saved.get(0).getDisplayName());
        // The second saved contact is the one picked, with id 2 from the provider.
        assertEquals("2", saved.get(1).getContactId());
    }

    @Test
    public void systemWidgetBackgroundShownInColour() {
        AppWidgetProviderInfo info = AddWidgetTest.provider("Playlist", false);
        LauncherActivity a = AddWidgetTest.startWithProvider(info);
        AddWidgetTest.pickSystemWidget(a, info, true);
        DragState card = Home.find(a.homeScreen.pages.get(a.homeScreen.currentPage), DragState.class);
        // Shown by default: a red background, then the switch turns it off.
        ShowBackgroundCard editor = (ShowBackgroundCard) Home.openEditor(a, card);
        Home.tap(editor.colorPreview);
        pickRed();
        Home.closeEditor(a);
        assertEquals(Color.RED, card.cardView.getCardBackgroundColor().getDefaultColor());
        editor = (ShowBackgroundCard) Home.openEditor(a, card);
        Home.tap(editor.switchIcon);
        Home.closeEditor(a);
        // Turning the switch off leaves the card transparent, yet the red is still kept as its
        // background colour, as the saved check below shows.
        assertEquals(Color.TRANSPARENT, card.cardView.getCardBackgroundColor().getDefaultColor());
        // Leaving edit mode saves the page.
        Home.tap(a.homeScreen.doneButton);
        Home.idle(500);
        boolean found = false;
        // The stored page index is currentPage - 1, and the loop accepts any system widget whose
        // background is off and whose colour is still red.
        for (Object saved : PrefsStore.loadPage(a.homeScreen.currentPage - 1, a)) {
            ItemLayout layout = (ItemLayout) saved;
            found |= layout.system != null && !layout.system.isShowBackground() && layout.system.getBackgroundColor() == Color.RED;
        }
        assertTrue(found);
    }

    @Test
    public void removeWidgetAfterConfirm() {
        Home.savePage(new BackgroundItem("Suggestions"), clock(1));
        LauncherActivity a = Home.start();
        Home.toWidgetPage(a);
        Home.tap(a.homeScreen.widgetPage.editButton);
        WobbleCardView clock = a.homeScreen.widgetPage.widgets.get(1);
        // Cancelled: it stays.
        Home.tap(clock.deleteButton);
        // The delete badge asks for confirmation through a TwoButtonDialog first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TwoButtonDialog && dialog.isShowing());
        // View 124 in the dialog cancels; view 123, used below, confirms.
        Home.tap(dialog.findViewById(124));
        assertEquals(2, a.homeScreen.widgetPage.widgets.size());
        assertTrue("the badge opens no editor", a.homeScreen.detailOverlay == null);
        // Confirmed: it leaves the page and the saved list.
        Home.tap(clock.deleteButton);
        Home.tap(ShadowDialog.getLatestDialog().findViewById(123));
        Home.idle(500);
        assertEquals(1, a.homeScreen.widgetPage.widgets.size());
        // The clock view is detached from widgetContainer, not only dropped from the widgets list.
        assertEquals(-1, a.homeScreen.widgetPage.widgetContainer.indexOfChild(clock));
        ArrayList<ItemLayout> saved = savedWhen(a, s -> s.size() == 1);
        // Only the suggestion widget remains in the saved list.
        assertTrue(saved.get(0).suggestion != null);
    }
}
