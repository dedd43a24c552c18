/*
 * Shows a Siri Suggestions header with a next arrow over a rounded box of eight suggestion cells:
 * four in a top row and four in a second row shown only while expanded is true. setData copies the
 * suggestions into displayedApps and fills the cells in order, hiding the whole section for an
 * empty list. updateExpandRow matches the second row to the count and the expanded flag,
 * collapsing it and turning the arrow back when four or fewer suggestions exist.
 */
package result;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.adapters.ActionClickListener;
import handler.SuggestionClickListener;
import app.model.AppItem;
import app.home.widget.FolderView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextB;

import app.search.SearchResultCallback;
import app.util.AppPrefs;
import app.util.BitmapUtils;

import java.util.ArrayList;

public final class SiriSuggestionsView extends RelativeLayout {

    public static final int DEFAULT_INDEX = 0;

    public final LinearLayout expandedRow;
    public final ImageView nextButton;
    public boolean expanded = false;

    public final ArrayList<FolderView> appViews;
    public ArrayList<AppItem> apps;
    public ArrayList<AppItem> displayedApps;

    public SearchResultCallback searchResult;
    public final RelativeLayout container;

    public SiriSuggestionsView(Context context) {
        super(context);
        final Resources resources = getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        final int SCREEN_WIDTH = metrics.widthPixels;

        nextButton = new ImageView(context);
        nextButton.setId(554);
        nextButton.setPadding((int) (4.3f * SCREEN_WIDTH / 100.0f), 0, (int) (4.3f * SCREEN_WIDTH / 100.0f), 0);
        nextButton.setImageResource(R.drawable.ic_next);
        // Taps on the arrow go to an ActionClickListener that is given this view.
        nextButton.setOnClickListener(new ActionClickListener(16, this));
        // The arrow has a fixed width of 10.5% of screen width, 113 px on 1080 px, and takes the
        // label's height through the 555 alignment rules.
        LayoutParams moreButtonParams = new LayoutParams((int) (10.5f * SCREEN_WIDTH / 100.0f), LayoutParams.MATCH_PARENT);
        moreButtonParams.addRule(ALIGN_PARENT_END);
        moreButtonParams.addRule(ALIGN_TOP, 555);
        moreButtonParams.addRule(ALIGN_BOTTOM, 555);
        addView(nextButton, moreButtonParams);

        TextB labelView = new TextB(context);
        labelView.setId(555);
        labelView.setPadding((int) (4.5f * SCREEN_WIDTH / 100.0f), (int) (1.5f * SCREEN_WIDTH / 100.0f), (int) (4.5f * SCREEN_WIDTH / 100.0f), SCREEN_WIDTH * 2 / 100);
        labelView.setTextColor(Color.WHITE);
        labelView.setText(R.string.siri_suggestions);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SCREEN_WIDTH * 5 / 100);
        labelView.setSingleLine();
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams labelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The label ends where the arrow starts, so a long title is ellipsized.
        labelParams.addRule(RelativeLayout.START_OF, nextButton.getId());
        addView(labelView, labelParams);


        container = new RelativeLayout(context);
        applyTheme(AppPrefs.isThemeLauncher(context));

        container.setLayoutTransition(BitmapUtils.createLinearTransition());
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.addRule(BELOW, labelView.getId());
        int margin = SCREEN_WIDTH / 50;
        contentParams.setMargins(margin, 0, margin, 0);
        addView(container, contentParams);

        LinearLayout folderContainer = new LinearLayout(context);
        folderContainer.setOrientation(LinearLayout.HORIZONTAL);

        // Id 556 lets expandedRow be placed BELOW the top row inside container.
        folderContainer.setId(556);
        RelativeLayout.LayoutParams folderContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        folderContainerParams.setMargins(margin, (int) (2.3f * SCREEN_WIDTH / 100.0f), 0, 0);
        container.addView(folderContainer, folderContainerParams);

        expandedRow = new LinearLayout(context);
        expandedRow.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams expandedRowParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        expandedRowParams.addRule(BELOW, folderContainer.getId());
        // The bottom margin sits on the second row, so when that row is GONE the box ends right
        // under the top row.
        expandedRowParams.setMargins(margin, 0, 0, margin);
        container.addView(expandedRow, expandedRowParams);

        appViews = new ArrayList<>();
        // Each cell is 23% of screen width wide and 24.4% tall: 248 by 263 px on a 1080 px screen.
        int appSize = getResources().getDisplayMetrics().widthPixels * 23 / 100;
        int cellHeight = (int) (getResources().getDisplayMetrics().widthPixels * 24.4f / 100.0f);
        // first four suggestions go in the top row, the rest in the expandable row
        for (int i = 0; i < 8; i++) {
            FolderView appView = new FolderView(getContext());
            appView.setOnClickListener(new SuggestionClickListener(1, this, appView));
            if (i < 4) {
                folderContainer.addView(appView, appSize, cellHeight);
            } else {
                expandedRow.addView(appView, appSize, cellHeight);
            }
            appViews.add(appView);
        }
    }

    public final void applyTheme(final boolean launcherTheme) {
        if (launcherTheme) {
            // Corner radius is 3/25 of screen width, 129 px on 1080 px.
            container.setBackground(BitmapUtils.createPercentRadiusDrawable(getResources().getColor(R.color.bg_search), getResources().getDisplayMetrics().widthPixels * 3 / 25));
        } else {
            container.setBackground(BitmapUtils.createPercentRadiusDrawable(getResources().getColor(R.color.bg_search_dark), getResources().getDisplayMetrics().widthPixels * 3 / 25));
        }

    }

    /**
     * Needs displayedApps, which only setData creates, and only for a non-empty list.
     */
    public final void updateExpandRow() {
        // Four or fewer suggestions fit the top row, so the second row is hidden and an open
        // expansion is undone.
        if (displayedApps.size() <= 4) {
            expandedRow.setVisibility(View.GONE);
            if (expanded) {
                expanded = false;
                // Turns the arrow back to 0 degrees over 300 ms.
                nextButton.animate().rotation(0.0f).setDuration(300).start();
            }
        } else {
            if (expanded) {
                expandedRow.setVisibility(View.VISIBLE);
            } else {
                expandedRow.setVisibility(View.GONE);
            }
        }
    }

    public void setData(final ArrayList<AppItem> newDatas) {
        // apps holds the caller's list itself, while displayedApps is a separate copy.
        apps = newDatas;
        // An empty list hides the section and returns early, leaving the cells and displayedApps
        // as they were.
        if (apps.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        if (displayedApps == null) {
            displayedApps = new ArrayList<>(newDatas);
        } else {
            displayedApps.clear();
            displayedApps.addAll(newDatas);
        }
        // Cells take suggestions in order: with six, cells 0 to 5 are filled, two of them in the
        // second row, and cells 6 and 7 get null; past eight, the rest are not shown.
        for (int i = 0; i < appViews.size(); i++) {
            if (i < newDatas.size()) {
                appViews.get(i).setApps(newDatas.get(i));
            } else {
                appViews.get(i).setApps(null);
            }
        }

        // Unlike updateExpandRow this does not check the count, so an expanded view keeps its
        // second row shown even with four or fewer suggestions.
        if (expanded) {
            expandedRow.setVisibility(View.VISIBLE);
        } else {
            expandedRow.setVisibility(View.GONE);
        }
    }

    public void setSearchResult(SearchResultCallback searchResult) {
        this.searchResult = searchResult;
    }
}
