/*
 * Builds the app library page from three stacked parts: a scroll view of SearchSection tiles, a
 * LibraryView of search results that starts hidden, and a search bar on top whose listener
 * cross-fades between the two. removeApp, updateApp, onRefresh and reset each loop over
 * libraryViews to pass changes to every section. onLayout sizes the search results and the search
 * bar from the top margin and the screen width. It then inserts a gradient blur overlay just
 * beneath the search bar.
 */
package app.launcher2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.DeferredAction;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.views.blur.RealtimeBlurView;

import app.core.HomeScreenLayout;
import app.library.LibraryResult;
import app.library.LibraryView;
import app.library.SearchSection;
import app.switchwidget.SearchBarView;
import app.switchwidget.SwipeController;
import app.util.AppPrefs;
import app.tasks.DelayedRunnable;
import input.commit.CallbackDispatcher;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import java.util.ArrayList;

public final class AppLibraryLayout extends BlurPageLayout {
    public static final int DEFAULT_FLAG = 0;

    /**
     * getArrLibraryView returns this list object itself, so anything added through it is what the
     * section loops below iterate.
     */
    public final ArrayList<SearchSection> libraryViews = new ArrayList<>();
    public SearchSection currentSection;
    public final LibraryView searchResults;
    public final ScrollView scrollView;
    public final RelativeLayout contentLayout;
    public final SearchBarView searchBar;
    public int blurHeight;

    @Override
    public final void removeApp(String packageName, HomeScreenLayout.PagesCallback listener) {
        // In each section only the first item matching packageName is removed, and the scan of
        // that section then stops. Removing while indexing is harmless here because every branch
        // breaks right after the removal.
        for (SearchSection section : libraryViews) {
            for (int i = 0; i < section.items.size(); i++) {
                if (section.items.get(i).getPackageName().equals(packageName)) {
                    section.items.remove(i);
                    // Only a removal from the first seven positions rebuilds or refreshes the
                    // grid. A match at index 7 or later is removed from items but leaves the grid
                    // unchanged.
                    if (i < 7) {
                        if (section.grid != null) {
                            section.refreshGrid();
                            break;
                        } else {
                            section.buildGrid();
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public final void onRefresh() {
        for (SearchSection section : libraryViews) {
            // Every section has a title, so each one is refreshed, or built when it has no grid.
            if (section.title != null) {
                if (section.grid == null) {
                    section.buildGrid();
                } else {
                    section.refreshGrid();
                }
            }
        }
    }

    @Override
    public final void onLayout(int marTop, int currentPage, int pageCount, int selectedPage) {
        // The incoming selectedPage is replaced by DEFAULT_FLAG + 1 = 1. The base class therefore
        // places page 0 one width to the left, page 1 at 0, and later pages one width to the
        // right.
        super.onLayout(marTop, currentPage, pageCount, DEFAULT_FLAG + 1);
        LibraryView libraryView = this.searchResults;
        // topHeight is marTop plus 25.5% of the screen width. On a 1080 px wide screen with marTop
        // 60 that is 60 + 275.4, truncated to 335.
        libraryView.topHeight = (int) (marTop + libraryView.getResources().getDisplayMetrics().widthPixels * 25.5f / 100);
        int[] screen = AppPrefs.getScreenSizes(getContext());
        // A stored height of zero falls back to the display height, which also keeps the ratio on
        // the next line from dividing by zero.
        if (screen[1] == 0) {
            screen[1] = getResources().getDisplayMetrics().heightPixels;
        }
        // check is true when width divided by height is below 0.465. For example, 1080x2400 gives
        // 0.45, so that screen gets a 10.1% top margin for the search bar instead of 9.1%.
        boolean check = (float) screen[0] / screen[1] < 0.465f;
        int width = getResources().getDisplayMetrics().widthPixels;
        // The overlay height is marTop plus 28% of the screen width, for example 60 + 302.4,
        // truncated to 362 px on a 1080 px screen.
        blurHeight = (int) (marTop + width * 28f / 100);
        RelativeLayout.LayoutParams positionParams = (RelativeLayout.LayoutParams) searchBar.getLayoutParams();
        positionParams.setMargins(0, (int) (marTop + getResources().getDisplayMetrics().widthPixels * (check ? 10.1f : 9.1f) / 100), 0, getResources().getDisplayMetrics().widthPixels * 3 / 100);
        blurOverlay = (RealtimeBlurView) LayoutInflater.from(getContext()).inflate(R.layout.layout_blur, null);
        blurOverlay.setGradient(true);
        blurOverlay.setOverlayColor(Color.TRANSPARENT);
        // Adding the overlay at the search bar's index places it directly beneath the bar in
        // drawing order.
        addView(blurOverlay, indexOfChild(searchBar), new RelativeLayout.LayoutParams(-1, blurHeight));
    }

    @Override
    public final void reset() {
        // Resetting refreshes the bar's background first, then resets every section in list order.
        searchBar.updateSearchBackground();

        for (SearchSection section : libraryViews) {
            section.reset();
        }
    }

    @Override
    public final void updateApp(String packageName, String className, HomeScreenLayout.PagesCallback listener) {
        for (SearchSection section : libraryViews) {
            section.updateApp(packageName, className);
        }
    }

    public ArrayList<SearchSection> getArrLibraryView() {
        return libraryViews;
    }

    public final boolean isSearchOpen() {
        return searchResults.getVisibility() == View.VISIBLE;
    }

    public void setPageLibraryResult(LibraryResult result) {
        searchResults.setPageLibraryResult(result);
    }

    public AppLibraryLayout(Context context) {
        super(context);
        RelativeLayout layout = new RelativeLayout(context);
        addView(layout, -1, -1);

        scrollView = new ScrollView(getContext());
        scrollView.setVerticalScrollBarEnabled(false);
        layout.addView(scrollView, new RelativeLayout.LayoutParams(-1, -1));

        contentLayout = new RelativeLayout(getContext());
        scrollView.addView(contentLayout, -1, -1);

        // The search results start gone and fully transparent. onSearchOpened makes them visible
        // before fading them in, so the fade can be seen.
        searchResults = new LibraryView(context);
        RecyclerView layUnlistApp = searchResults.getRvApp();
        new SwipeController(layUnlistApp, this, false, null);
        searchResults.setVisibility(View.GONE);
        searchResults.setAlpha(0.0f);
        layout.addView(searchResults, -1, -1);

        searchBar = new SearchBarView(context);
        searchBar.setId(222);
        searchBar.setHindEdt(R.string.app_library);
        // The search text size is 4.7% of the screen width, which is 50.76 on a 1080 px wide
        // screen.
        float f = getResources().getDisplayMetrics().widthPixels * 4.7f / 100;
        searchBar.setTextSize(f);
        searchBar.setSearchResult(new SearchBarView.SearchListener() {
            @Override
            public final void onSearchOpened() {
                searchResults.setVisibility(View.VISIBLE);
                searchResults.animate().alpha(1.0f).setDuration(300).start();
                // Both animations last 300 ms, so the results fade in while the tiles shrink to
                // 90% and fade out.
                scrollView.animate().scaleX(0.9f).scaleY(0.9f).alpha(0.0f).setDuration(300).withEndAction(new DeferredAction(8, AppLibraryLayout.this)).start();
            }

            @Override
            public final void onSearchClosed() {
                // The tiles are set visible before the reverse scale and fade start, so the
                // animation back to full size can be seen.
                scrollView.setVisibility(View.VISIBLE);
                searchResults.animate().alpha(0.0f).setDuration(300).withEndAction(new DelayedRunnable(8, AppLibraryLayout.this)).start();
                scrollView.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(300).start();
            }

            @Override
            public final void onQueryChanged(String query) {
                // Each text change re-filters the result adapter with the whole current query.
                searchResults.adapter.filter(query);
            }
        });
        addView(searchBar, -1, -2);
        // Pulling the tiles down past their top opens the search (CallbackDispatcher kind 17).
        OverScrollDecoratorHelper.setUpOverScroll(scrollView).setOverScrollStateListener(new CallbackDispatcher(17, this));
    }
}
