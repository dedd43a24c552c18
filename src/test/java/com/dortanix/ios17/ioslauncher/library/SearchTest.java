/*
 * Checks the pull-down search: a downward drag on an app page attaches ThemeSettings to the home
 * layout, and text in its field fills app, contact and web-link rows. Contacts come from the
 * nested provider, registered under the contacts authority, which answers both the contact query
 * and the per-contact phone query from two fixed tables. Started intents are read back from the
 * activity's shadow, and voice input is played by feeding a result to the recognizer request. The
 * last test lists the pages and modes in which the pull does nothing, and the case without
 * contacts permission.
 */
package com.dortanix.ios17.ioslauncher.library;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.view.View;

import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.contacts.ContactPhoneView;
import app.core.HomeScreenLayout;
import app.core.ShapeStyle;
import app.search.ThemeSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the pull-down search (apps, contacts, web links, voice input). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class SearchTest {
    @After
    public void tearDown() {
        Ui.finish();
    }

    /** The device's contacts (_id, display_name, photo_uri, has_phone_number) and their numbers. */
    public static final class Contacts extends ContentProvider {
        /**
         * The fourth column only feeds the has-number filter and is never returned; contact 2 is
         * the one without a number.
         */
        static final Object[][] ROWS = {{1L, "Alice Archer", null, 1}, {2L, "Alina Noone", null, 0}, {3L, "Bob Baker", null, 1}};
        /**
         * Each row is contact id as a string (so it can equal the selection argument), number and
         * type column; contact 3 has two numbers and contact 1 has one.
         */
        static final Object[][] PHONES = {{"1", "5550100", 2}, {"3", "5550101", 2}, {"3", "5550102", 1}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor phones = new MatrixCursor(new String[]{"contact_id", "data1", "data2"});
                for (Object[] phone : PHONES) {
                    // The phone query must pass the contact id as its first selection argument;
                    // only rows with that id are returned.
                    if (phone[0].equals(args[0])) {
                        phones.addRow(phone);
                    }
                }
                return phones;
            }
            // The cursor takes the caller's projection, so the launcher's projection must name
            // three columns in the order _id, name, photo.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                // A selection starting with HAS_PHONE_NUMBER filters on the fourth column,
                // compared as a string with args[0]: "1" keeps contacts 1 and 3 and drops 2. Any
                // other selection returns every row.
                if (!selection.startsWith(ContactsContract.Contacts.HAS_PHONE_NUMBER) || String.valueOf(row[3]).equals(args[0])) {
                    cursor.addRow(new Object[]{row[0], row[1], row[2]});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static ThemeSettings pullDown(LauncherActivity a) {
        // An 800 px downward drag from mid-screen; it returns searchView whether or not the pull
        // opened it, so callers check shown().
        Ui.drag(a, 540, 700, 540, 1500);
        return a.homeScreen.searchView;
    }

    static boolean shown(HomeScreenLayout home) {
        // Open means both attached to rlAll and fully faded in; an attached but fading view does
        // not count.
        return home.rlAll.indexOfChild(home.searchView) != -1 && home.searchView.getAlpha() == 1f;
    }

    /**
     * The 300 ms after setting the text let the results update before the tap; the result is null
     * if the tap started nothing.
     */
    static Intent typeAndTap(LauncherActivity a, String query, View link) {
        a.homeScreen.searchView.searchField.setText(query);
        Ui.idle(300);
        Ui.tap(a, link);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void pullingDownFindsAppsContactsAndWebLinks() {
        // The permission and the provider must be in place before the launcher starts and queries
        // contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        LauncherActivity a = Ui.start();
        HomeScreenLayout home = a.homeScreen;
        ThemeSettings search = pullDown(a);
        assertTrue(shown(home));
        // With no query it suggests the recent apps.
        assertTrue(search.siriSuggestions.isShown());
        // With an empty field the first suggestion is the same item as the first in the library's
        // current section.
        assertEquals(home.libraryPage.currentSection.items.get(0), search.siriSuggestions.appViews.get(0).getApps());
        assertFalse(search.appResults.isShown());

        // A query matching one app: its first row starts it and the second row stays hidden.
        Intent started = typeAndTap(a, "chrome", search.appResults.appViews.get(0));
        assertEquals("com.android.chrome", started.getComponent().getPackageName());
        assertFalse(search.siriSuggestions.isShown());
        assertFalse(search.appResults.appViews.get(1).isShown());
        assertFalse(search.contactResults.isShown());
        // INVISIBLE rather than GONE, so the button keeps its space.
        assertEquals(View.INVISIBLE, search.appResults.showMoreButton.getVisibility());

        // Contacts with a number match; one without is not offered.
        search.searchField.setText("ali");
        // Contact rows arrive later than the text change, so this polls for up to 3000 ms.
        assertTrue(Device.idleUntil(() -> search.contactResults.isShown(), 3000));
        assertEquals("Alice Archer", search.contactResults.contactViews[0].nameView.getText().toString());
        // "ali" matches two names, but the provider's has-number filter drops contact 2, so only
        // one row shows.
        assertFalse(search.contactResults.contactViews[1].isShown());
        Ui.tap(a, search.contactResults.contactViews[0]);
        // A row opens the contact's URI, built from its _id of 1.
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1"), shadowOf(a).getNextStartedActivity().getData());
        // Its message button writes to its one number; a contact with two offers both.
        Ui.tap(a, search.contactResults.contactViews[0].anchor);
        assertEquals("sms:5550100", shadowOf(a).getNextStartedActivity().getDataString());
        search.searchField.setText("bob");
        Ui.idle(300);
        // Contact 3 has two numbers, so the button opens a panel listing both instead.
        Ui.tap(a, search.contactResults.contactViews[0].anchor);
        assertTrue(search.phonePanel.isShown());
        Ui.tap(a, Ui.find(search.phonePanel, ContactPhoneView.class, v -> v.number.equals("5550102")));
        assertEquals("sms:5550102", shadowOf(a).getNextStartedActivity().getDataString());
        // Picking a number detaches the panel from the search view.
        assertFalse(search.indexOfChild(search.phonePanel) != -1);

        // The links search the maps, the store and the web for the query.
        Intent web = typeAndTap(a, "two words", search.webSearch.getChildAt(4));
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.google.com/search?q=two+words", web.getDataString());
        Intent maps = typeAndTap(a, "two words", search.webSearch.getChildAt(0));
        assertEquals("geo:0,0?q=two+words", maps.getDataString());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        assertEquals("market://search?q=two+words&c=apps", typeAndTap(a, "two words", search.webSearch.getChildAt(2)).getDataString());

        // More than three apps: three rows and "Show More", which shows up to six.
        search.searchField.setText("o");
        Ui.idle(300);
        assertTrue(search.appResults.showMoreButton.isShown());
        assertFalse(search.appResults.appViews.get(3).isShown());
        Ui.tap(a, search.appResults.showMoreButton);
        assertTrue(search.appResults.appViews.get(5).isShown());
    }

    @Test
    public void voiceInputAsksTheRecognizerAndFillsTheField() {
        LauncherActivity a = Ui.start();
        ThemeSettings search = pullDown(a);
        Ui.tap(a, search.micButton);
        ShadowActivity.IntentForResult speech = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        // Request code 1 is the one the launcher gives the recognizer request.
        assertEquals(1, speech.requestCode);
        ArrayList<String> words = new ArrayList<>();
        words.add("spotify");
        words.add("notify");
        // Two candidates come back; only the first fills the field, and the app results follow it.
        shadowOf(a).receiveResult(speech.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, words));
        Ui.idle(300);
        assertEquals("spotify", search.searchField.getText().toString());
        assertEquals("com.spotify.music", search.appResults.appViews.get(0).getApp().getPackageName());

        // A cancelled recognizer leaves the field; without one, a message says so.
        Ui.tap(a, search.micButton);
        // A cancelled result with no data leaves the field as it was.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("spotify", search.searchField.getText().toString());
        // With checkActivities on, Robolectric resolves intents against installed activities, so
        // no recognizer is found and the launcher shows a toast instead of starting one.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Ui.tap(a, search.micButton);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals("No app found to search with", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyAppPagesOutsideEditModePullDownTheSearch() {
        LauncherActivity a = Ui.start();
        HomeScreenLayout home = a.homeScreen;
        // Not from the widget page, nor from the App Library.
        Ui.drag(a, 200, 1300, 900, 1300);
        assertEquals(0, home.currentPage);
        pullDown(a);
        assertFalse(shown(home));
        AppLibraryTest.toLibrary(a);
        pullDown(a);
        assertFalse(shown(home));
        // There the pull opens the library's own search instead.
        assertTrue(home.libraryPage.isSearchOpen());
        Ui.tap(a, home.libraryPage.searchBar.cancelButton);
        Ui.drag(a, 200, 1300, 900, 1300);
        // Leaving the library to the right lands on the last app page, second to last in
        // home.pages.
        assertEquals(home.pages.size() - 2, home.currentPage);
        // Nor in edit mode.
        Ui.longPressAt(a, 540, home.getHeight() * 0.6f);
        assertEquals(ShapeStyle.RING, home.status);
        pullDown(a);
        assertFalse(shown(home));
        Ui.tap(a, home.doneButton);
        assertEquals(ShapeStyle.DEFAULT, home.status);

        // Without the contacts permission, a query shows the button that asks for it.
        ThemeSettings search = pullDown(a);
        assertTrue(shown(home));
        search.searchField.setText("ali");
        Ui.idle(300);
        assertTrue(search.contactResults.permissionButton.isShown());
        // A tap beside the results with an empty field closes the search.
        search.searchField.setText("");
        // A tap near the bottom with an empty field detaches the search and restores the page's
        // alpha to 1.
        Ui.tapAt(a, 540, home.getHeight() - 60);
        assertFalse(home.rlAll.indexOfChild(search) != -1);
        assertEquals(1f, home.pages.get(home.currentPage).getAlpha(), 0.01f);
    }
}
