/*
 * Checks the App Library page: which apps land in each category tile, how many icons a tile shows,
 * the expanded category view, launching from tiles, the suggestions order and search. Each test
 * starts the launcher through Ui.start(), moves to the library with toLibrary(), and reads the
 * AppLibraryLayout's fields directly. Launches are read back one at a time from the activity's
 * shadow.
 */
package com.dortanix.ios17.ioslauncher.library;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;

import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.HomeScreenLayout;
import app.home.widget.AppIconView;
import app.home.widget.FolderView;
import app.launcher2.AppLibraryLayout;
import app.library.SearchCategoryItem;
import app.library.SearchHeader;
import app.library.SearchSection;
import app.model.AppItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the App Library (category tiles, suggestions, search, expanding a category). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class AppLibraryTest {
    @After
    public void tearDown() {
        // Ends this test's launcher so that the next test begins without it.
        Ui.finish();
    }

    /**
     * The four packages the first test files under games through the saved settings.
     */
    static final List<String> FILED_AS_GAMES = Arrays.asList("com.whatsapp", "org.telegram.messenger", "com.instagram.android", "com.facebook.katana");

    static void toLibrary(LauncherActivity a) {
        HomeScreenLayout home = a.homeScreen;
        // Drags leftward at most four times and stops early once the current page is the last one,
        // the library. The assertion then proves it got there.
        for (int i = 0; i < 4 && home.currentPage < home.pages.size() - 1; i++) {
            Ui.drag(a, 900, 1300, 200, 1300);
        }
        assertEquals(home.pages.size() - 1, home.currentPage);
    }

    /**
     * Returns null when no tile has that title; callers use the result directly.
     */
    static SearchSection tile(AppLibraryLayout library, String title) {
        for (SearchSection section : library.libraryViews) {
            if (section.title.getText().toString().equals(title)) {
                return section;
            }
        }
        return null;
    }

    static List<String> packages(List<AppItem> apps) {
        List<String> packages = new ArrayList<>();
        for (AppItem app : apps) {
            packages.add(app.getPackageName());
        }
        return packages;
    }

    static String launched(LauncherActivity a) {
        // getNextStartedActivity() removes the intent it returns, so each call reads the next
        // launch once, in order.
        return shadowOf(a).getNextStartedActivity().getComponent().getPackageName();
    }

    @Test
    public void tilesGroupAppsByCategoryAndTheLastCellExpandsOne() {
        // The system files a chess game under games; the user filed Spotify under audio and four
        // apps under games in the settings' categories.
        Device.installApp("com.example.chess", "com.example.chess.Main", "Chess", null).getApplicationInfo().category = ApplicationInfo.CATEGORY_GAME;
        // The saved JSON files one app under category 1 and the four FILED_AS_GAMES apps under
        // category 0. The assertions below check that 1 lands in Audio and 0 in Games.
        StringBuilder saved = new StringBuilder("[{\"pkg\":\"com.spotify.music\",\"className\":\"com.spotify.music.MainActivity\",\"category\":1}");
        for (String[] app : Device.APPS) {
            if (FILED_AS_GAMES.contains(app[0])) {
                saved.append(",{\"pkg\":\"").append(app[0]).append("\",\"className\":\"").append(app[1]).append("\",\"category\":0}");
            }
        }
        // Committed before Ui.start(), so the launcher finds the entry when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("Prefe", Context.MODE_PRIVATE).edit()
                .putString("all_category", saved.append(']').toString()).commit();
        LauncherActivity a = Ui.start();
        HomeScreenLayout home = a.homeScreen;
        AppLibraryLayout library = home.libraryPage;
        toLibrary(a);

        SearchSection games = tile(library, "Games");
        List<String> expected = new ArrayList<>(FILED_AS_GAMES);
        expected.add("com.example.chess");
        // The equal size together with containsAll means Games holds exactly these five apps, in
        // any order.
        assertEquals(expected.size(), games.items.size());
        assertTrue(packages(games.items).containsAll(expected));
        assertEquals(Arrays.asList("com.spotify.music"), packages(tile(library, "Audio").items));
        assertTrue(tile(library, "Video").items.isEmpty());
        // Every app stands in exactly one category tile; the rest are Others.
        int inTiles = 0;
        for (SearchSection section : library.libraryViews) {
            if (section.category != null) {
                inTiles += section.items.size();
            }
        }
        // APPS has 26 rows; with the chess game that makes 27 apps, each counted in exactly one
        // category tile.
        assertEquals(Device.APPS.length + 1, inTiles);
        // Games takes 5 of the 27 and Audio takes 1, which leaves 27 - 6 = 21 apps in Others.
        assertEquals(Device.APPS.length + 1 - 6, tile(library, "Others").items.size());

        // The suggestions tile holds the dock's apps as four icons; a category of more than four
        // shows three and an expander, one of one app a single icon.
        SearchSection suggestions = library.currentSection;
        // The suggestions tile is the one with no category.
        assertNull(suggestions.category);
        assertEquals(4, suggestions.items.size());
        assertEquals(4, count(suggestions.grid, SearchHeader.class));
        // Games has 5 apps, more than four, so its grid shows 3 icons plus 1 expander.
        assertEquals(3, count(games.grid, SearchHeader.class));
        assertEquals(1, count(games.grid, SearchCategoryItem.class));
        assertEquals(1, count(tile(library, "Audio").grid, SearchHeader.class));

        // A tap on an app of a tile launches it.
        Ui.tap(a, tile(library, "Audio").grid.getChildAt(0));
        assertEquals("com.spotify.music", launched(a));

        // The expander opens the whole category; a tap on its app launches it, one beside closes it.
        Ui.tap(a, Ui.find(games, SearchCategoryItem.class, v -> true).iconView);
        assertTrue(home.libraryFolderView.isShown());
        assertEquals("Games", home.libraryFolderView.titleText.getText().toString());
        ViewGroup grid = home.libraryFolderView.appGrid;
        // The expanded grid has one icon per Games app, in the same order as the tile's items.
        assertEquals(5, grid.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(games.items.get(i), ((FolderView) grid.getChildAt(i)).getApps());
        }
        Ui.tap(a, grid.getChildAt(4));
        assertEquals(games.items.get(4).getPackageName(), launched(a));
        // Taps 100 px above the bottom edge, at the horizontal centre (540 of 1080), outside the
        // expanded view; the view is then removed from rlAll.
        Ui.tapAt(a, 540, home.getHeight() - 100);
        assertFalse(home.rlAll.indexOfChild(home.libraryFolderView) != -1);
    }

    static int count(ViewGroup group, Class<? extends AppIconView> type) {
        int n = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Counts by isInstance, so subclasses of the given type count too.
            n += type.isInstance(group.getChildAt(i)) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void anAppLaunchedFromHomeLeadsTheSuggestionsAndSearchFiltersTheList() {
        LauncherActivity a = Ui.start();
        HomeScreenLayout home = a.homeScreen;
        AppLibraryLayout library = home.libraryPage;
        List<String> dock = new ArrayList<>();
        for (AppIconView icon : home.dock.items) {
            dock.add(((AppItem) icon.getApps()).getPackageName());
        }
        // Before anything is launched, the suggestions hold one item per dock icon.
        assertEquals(dock.size(), library.currentSection.items.size());
        // Picks a page-1 icon whose app is neither in the dock nor the launcher itself, so its
        // launch adds a new entry to the front of the suggestions.
        FolderView icon = Ui.find(home.pages.get(1), FolderView.class, v -> v.getApps() instanceof AppItem
                && !dock.contains(((AppItem) v.getApps()).getPackageName()) && !((AppItem) v.getApps()).getPackageName().equals(a.getPackageName()));
        String app = ((AppItem) icon.getApps()).getPackageName();
        Ui.tap(a, icon.iconView);
        assertEquals(app, launched(a));
        assertEquals(app, library.currentSection.items.get(0).getPackageName());
        // A dock app already among the suggestions moves to the front, once.
        Ui.tap(a, home.dock.items.get(2).iconView);
        assertEquals(dock.get(2), launched(a));
        List<String> recent = packages(library.currentSection.items);
        // The dock app moves to the front ahead of the first app, and the list grows by one only,
        // for the new app: dock size 4 gives 5 entries.
        assertEquals(Arrays.asList(dock.get(2), app), recent.subList(0, 2));
        assertEquals(dock.size() + 1, recent.size());

        toLibrary(a);
        // The library grid's first icon shows the first suggestion.
        assertEquals(library.currentSection.items.get(0), ((AppIconView) library.currentSection.grid.getChildAt(0)).getApps());
        Ui.tap(a, library.searchBar.overlay);
        assertTrue(library.isSearchOpen());
        // The query is upper case and still matches exactly one app, whose label differs in case,
        // so the filter ignores case. The 300 ms idle lets the filtering finish.
        library.searchBar.searchInput.setText("CHROME");
        Ui.idle(300);
        assertEquals(Arrays.asList("com.android.chrome"), packages(library.searchResults.adapter.filteredApps));
        // The list shows its top spacer and the one app; a tap on the app launches it.
        assertEquals(2, library.searchResults.recyclerView.getChildCount());
        Ui.tap(a, library.searchResults.recyclerView.getChildAt(1));
        assertEquals("com.android.chrome", launched(a));
        assertEquals("com.android.chrome", library.currentSection.items.get(0).getPackageName());
        Ui.tap(a, library.searchBar.cancelButton);
        assertFalse(library.isSearchOpen());
        // Cancelling clears the filter, so the filtered list is as long as the full app list
        // again.
        assertEquals(home.allApps.size(), library.searchResults.adapter.filteredApps.size());
    }
}
