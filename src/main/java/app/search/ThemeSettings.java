/*
 * Shared state drives show() and hide(). pageIndex remembers which home page was faded so hide()
 * can bring it back. hiding blocks a second hide while one runs and is reset when the slide-out
 * ends. Both methods animate this page, the home page and the blur overlay over the same 250 ms.
 * Text reaches search() from the watcher and from setTextSearch, and search() hands the trimmed
 * text to each result section. Most methods return early until the sections exist.
 */
package app.search;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.activity.DispatchRunnable;

import app.core.HomeScreenLayout;
import app.launcher2.PageLayout;
import app.library.SearchSection;
import app.switchwidget.FolderContainer;
import app.switchwidget.IconView;
import app.theme.PhonePanel;
import app.util.AppPrefs;
import app.util.UiUtils;

import category.CategoryGroup;

import result.AppResultsView;
import result.ContactResultsView;
import result.SiriSuggestionsView;
import result.WebSearchView;

import java.util.ArrayList;

/**
 * The pull-down search page. The home screen adds it over the pages while a downward swipe is
 * followed (maxOffset is the pull that shows it fully), then show() or hide() finish the move.
 * HomeScreenPopulator builds its search bar and result sections once the apps are loaded: Siri
 * suggestions while the query is empty, then matching apps, contacts and web search links.
 */
public final class ThemeSettings extends RelativeLayout {
    public final HomeScreenLayout homeScreen;
    /** Pull distance at which the page is fully shown; 55% of the width, 594 px at 1080. */
    public final float maxOffset;
    public FolderContainer blurOverlay;
    /** Handed to the result sections; a tap on a result launches its app through it. */
    public SearchResultCallback searchResult;
    public EditText searchField;
    public IconView micButton;
    public int micIcon;
    public SiriSuggestionsView siriSuggestions;
    public AppResultsView appResults;
    public ContactResultsView contactResults;
    public WebSearchView webSearch;
    /** Fills the space below the results; a tap there closes the keyboard, or the page. */
    public final View extraView;
    public PhonePanel phonePanel;
    /** The page faded out by show(), or -1. */
    public int pageIndex = -1;
    public boolean hiding;

    public ThemeSettings(Context context, HomeScreenLayout homeScreen) {
        super(context);
        this.homeScreen = homeScreen;
        this.maxOffset = getResources().getDisplayMetrics().widthPixels * 55 / 100.0f;
        // Starts fully transparent; show() fades it in and hide() fades it out before removal.
        setAlpha(0.0f);
        extraView = new View(context);
        // A tap below the results first drops the keyboard, and closes the page only when the
        // query is blank, so typed text is kept.
        extraView.setOnClickListener(v -> {
            if (searchField != null) {
                UiUtils.hideKeyboard(getContext(), searchField);
                if (searchField.getText().toString().trim().isEmpty()) {
                    hide();
                }
            }
        });
    }

    /** Finishes the pull: the page slides into place, the home page under it fades out. */
    public final void show(int page) {
        // Clearing hiding and cancelling the running animation lets a show() during a hide stop
        // that hide. A cancelled ViewPropertyAnimator skips its end action, so the page is neither
        // removed nor its text cleared.
        hiding = false;
        pageIndex = page;
        animate().cancel();
        animate().translationY(0.0f).alpha(1.0f).setDuration(250L).start();
        if (blurOverlay != null) {
            blurOverlay.animate().alpha(1.0f).setDuration(250L).start();
        }
        // A page index out of range, such as -1, fades no home page.
        if (page >= 0 && page < homeScreen.pages.size()) {
            homeScreen.pages.get(page).animate().alpha(0.0f).setDuration(250L).start();
        }
        if (contactResults != null) {
            contactResults.reload(false);
        }
        if (searchField != null) {
            // The results are brought up to date for the current text before the page is in place.
            search(searchField.getText().toString());
            searchField.requestFocus();
            // The keyboard opens once the slide has ended.
            new Handler().postDelayed(new DispatchRunnable(16, this), 270L);
        }
    }

    /** Slides the page away, brings the home page back and removes the page when done. */
    public final void hide() {
        // Repeated calls during one hide, such as those from over-scroll updates, start nothing
        // new until the end action clears hiding.
        if (hiding) {
            return;
        }
        hiding = true;
        if (searchField != null) {
            UiUtils.hideKeyboard(getContext(), searchField);
        }
        if (phonePanel != null && indexOfChild(phonePanel) != -1) {
            removeView(phonePanel);
        }
        // Without a page from show(), the current page is brought back instead.
        int page = pageIndex >= 0 ? pageIndex : homeScreen.currentPage;
        if (page >= 0 && page < homeScreen.pages.size()) {
            PageLayout pageLayout = homeScreen.pages.get(page);
            // The widget page is set GONE when the search opens from it.
            pageLayout.setVisibility(View.VISIBLE);
            pageLayout.animate().alpha(1.0f).translationY(0.0f).setDuration(250L).start();
        }
        int current = homeScreen.currentPage;
        // The scrim stays on the widget page and the library, which show it themselves.
        if (blurOverlay != null && current != 0 && current != homeScreen.pages.size() - 1) {
            final FolderContainer overlay = blurOverlay;
            overlay.animate().alpha(0.0f).setDuration(250L).withEndAction(() -> {
                // If show() has run in the meantime, hiding is false and the page is still
                // attached, so the overlay stays visible.
                if (hiding || getParent() == null) {
                    overlay.setVisibility(View.GONE);
                }
            }).start();
        }
        animate().cancel();
        // The page drifts up by a ninth of maxOffset while it fades, which is 66 px at 1080 px.
        animate().alpha(0.0f).translationY(-maxOffset / 9.0f).setDuration(250L).withEndAction(() -> {
            if (searchField != null) {
                // Clearing the field goes through the text watcher, so the results return to their
                // empty-query state for the next opening.
                searchField.setText("");
            }
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            // These are reset last, so the next show() or hide() starts afresh.
            pageIndex = -1;
            hiding = false;
        }).start();
    }

    /** Takes the app groups of the library, the source of the app results. */
    public void setData(ArrayList<? extends CategoryGroup> groups) {
        if (appResults == null) {
            return;
        }
        appResults.setData(groups);
        // searchField must be set whenever appResults is, since its text is read without a null
        // check.
        search(searchField.getText().toString());
    }

    /** Shows the results for a query: suggestions while it is empty, else apps, contacts, web. */
    public final void search(String query) {
        // Nothing happens until the result sections are built. After that, siriSuggestions,
        // contactResults and webSearch are used without null checks, so they must be built
        // together with appResults.
        if (appResults == null) {
            return;
        }
        String text = query.trim();
        if (text.isEmpty()) {
            SearchSection recent = homeScreen.libraryPage.currentSection;
            // The suggestions get a copy of the library's current section items, or an empty list
            // when there is no section.
            siriSuggestions.setData(recent != null ? new ArrayList<>(recent.items) : new ArrayList<>());
            appResults.filter("");
            contactResults.filter("");
            webSearch.setVisibility(View.GONE);
        } else {
            siriSuggestions.setVisibility(View.GONE);
            appResults.filter(text);
            contactResults.filter(text);
            // The query is stored before the link row is shown.
            webSearch.query = text;
            webSearch.setVisibility(View.VISIBLE);
        }
    }

    /** Puts a text in the search field, such as the speech result; the results follow it. */
    public void setTextSearch(String text) {
        if (searchField != null) {
            searchField.setText(text);
            // The caret goes to the end, position 7 for "weather"; the watcher on the field then
            // runs the search.
            searchField.setSelection(text.length());
        }
    }

    /** Starts over: an empty query, and contacts loaded again when allowed. */
    public final void refresh() {
        if (contactResults != null) {
            // Passes true here, where show() passes false.
            contactResults.reload(true);
        }
        search(searchField != null ? searchField.getText().toString() : "");
    }

    public final void applyTheme() {
        if (appResults == null) {
            return;
        }
        // One light flag drives every section's theme.
        boolean light = AppPrefs.isThemeLauncher(getContext());
        siriSuggestions.applyTheme(light);
        appResults.applyTheme(light);
        contactResults.applyTheme(light);
        webSearch.applyTheme(light);
    }
}
