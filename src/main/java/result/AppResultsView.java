/*
 * Shows the Apps section of search results: a header with a show more/less toggle above a rounded
 * box of six fixed result rows. setData gathers the apps of every source that has a category,
 * sorts them by name and hides the section. filter then fills the rows with matches for the query
 * and shows the section when anything matches. Call setData before filter, since filter searches
 * only the apps list that setData builds.
 */
package result;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextB;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import category.CategoryGroup;
import app.banner.ClickHandler;
import app.model2.CategoryInfo;
import app.resultitems.ResultItemView;
import app.model.AppItem;
import app.search.SearchResultCallback;
import app.util.AppPrefs;
import app.util.BitmapUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;

public final class AppResultsView extends RelativeLayout {

    public static final int DEFAULT_INDEX = 0;

    public final LinearLayout appsContainer;
    public final TextM showMoreButton;
    public final ArrayList<ResultItemView> appViews;
    public boolean showAll = false;

    public SearchResultCallback listener;

    public ArrayList<CategoryInfo> groups;
    public final ArrayList<AppItem> apps = new ArrayList<>();

    public AppResultsView(Context context) {
        super(context);
        final Resources resources = getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        final int SCREEN_WIDTH = metrics.widthPixels;
        // SPLIT is a fiftieth of the screen width and becomes the side margin of the rows box; on
        // a 1080 px screen it is 21 px.
        final int SPLIT = SCREEN_WIDTH / 50;

        showMoreButton = new TextM(context);
        showMoreButton.setTextColor(Color.parseColor("#aaffffff"));
        // Ids 554 and 555 link the button and the label through RelativeLayout rules, which are
        // resolved by id at layout time, so the button can refer to 555 before the label is added.
        showMoreButton.setId(554);
        showMoreButton.setText(R.string.show_more);
        showMoreButton.setPadding((int) (4.3f * SCREEN_WIDTH / 100.0f), 0, (int) (4.3f * SCREEN_WIDTH / 100.0f), 0);
        showMoreButton.setGravity(Gravity.CENTER_VERTICAL);
        showMoreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (2.5f * SCREEN_WIDTH / 100.0f));
        showMoreButton.setOnClickListener(view -> {
            // Flipping showAll alone changes nothing on screen; refreshVisibility applies it to
            // rows 3 to 5 and swaps the button text.
            showAll = !showAll;
            refreshVisibility();
        });
        LayoutParams moreButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        moreButtonParams.addRule(ALIGN_PARENT_END);
        moreButtonParams.addRule(ALIGN_TOP, 555);
        moreButtonParams.addRule(ALIGN_BOTTOM, 555);
        addView(showMoreButton, moreButtonParams);

        TextB labelView = new TextB(context);
        labelView.setId(555);
        labelView.setPadding((int) (4.5f * SCREEN_WIDTH / 100.0f), (int) (1.5f * SCREEN_WIDTH / 100.0f), (int) (4.5f * SCREEN_WIDTH / 100.0f), SCREEN_WIDTH * 2 / 100);
        labelView.setTextColor(Color.WHITE);
        labelView.setText(R.string.apps);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SCREEN_WIDTH * 5 / 100);
        labelView.setSingleLine();
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams labelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The label ends where the button starts, so a long title is ellipsized instead of running
        // under the button.
        labelParams.addRule(RelativeLayout.START_OF, showMoreButton.getId());
        addView(labelView, labelParams);


        appsContainer = new LinearLayout(context);
        appsContainer.setOrientation(LinearLayout.VERTICAL);
        applyTheme(AppPrefs.isThemeLauncher(context));

        appsContainer.setLayoutTransition(BitmapUtils.createLinearTransition());
        LayoutParams appContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        appContainerParams.addRule(BELOW, labelView.getId());
        appContainerParams.setMargins(SPLIT, 0, SPLIT, 0);
        addView(appsContainer, appContainerParams);

        appViews = new ArrayList<>();

        // The six rows are built once and reused; filter only changes the app each row holds, so
        // at most six matches can appear.
        for (int i = 0; i < 6; i++) {
            ResultItemView appIconView = new ResultItemView(context);
            appIconView.setOnClickListener(new ClickHandler(3, this, appIconView));
            appsContainer.addView(appIconView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            appViews.add(appIconView);
        }
    }

    public final void applyTheme(final boolean launcherTheme) {
        if (launcherTheme) {
            // Corner radius is 17% of screen width, 183 px on a 1080 px screen.
            appsContainer.setBackground(BitmapUtils.createRoundedDrawable(getResources().getColor(R.color.bg_search), getResources().getDisplayMetrics().widthPixels * 17 / 100));
        } else {
            appsContainer.setBackground(BitmapUtils.createRoundedDrawable(getResources().getColor(R.color.bg_search_dark), getResources().getDisplayMetrics().widthPixels * 17 / 100));
        }

    }


    public final void refreshVisibility() {
        showMoreButton.setText(showAll ? R.string.show_less : R.string.show_more);
        // the first three rows are always shown, the rest only when expanded
        for (int i = 0; i < appViews.size(); i++) {
            if (i < 3) {
                appViews.get(i).setVisibility(true);
            } else {
                appViews.get(i).setVisibility(showAll);
            }
        }
    }

    public void setData(final ArrayList<? extends CategoryGroup> sources) {
        groups = AppPrefs.getCategories(getContext());
        // Resetting showAll collapses every new data set back to three rows.
        showAll = false;
        refreshVisibility();

        // The section stays hidden until filter finds at least one match.
        setVisibility(GONE);
        apps.clear();

        for (CategoryGroup source : sources) {
            // Sources with a null category are skipped, and an app is added once for each source
            // that lists it.
            if (source.getItemCategory() != null) apps.addAll(source.getArrApps());
        }
        Collections.sort(apps, new AppNameComparator());
    }

    /**
     * Fills the rows, in name order, with the apps whose label holds the query, case and accents
     * aside. An empty query or no match hides the section; show more appears past three matches.
     */
    public final void filter(final String query) {
        ArrayList<AppItem> matches = new ArrayList<>();
        // An empty query leaves matches empty, which clears every row and hides the section.
        if (!query.isEmpty()) {
            String text = plain(query);
            for (AppItem app : apps) {
                // A match on either the label field or getLabel() counts; both sides go through
                // plain, so the query "ecole" finds "École".
                if (plain(app.label).contains(text) || (app.getLabel() != null && plain(app.getLabel()).contains(text))) {
                    matches.add(app);
                }
            }
        }
        for (int i = 0; i < appViews.size(); i++) {
            // Rows past the last match get null: with five matches rows 0 to 4 show apps and row 5
            // is cleared.
            appViews.get(i).setApp(i < matches.size() ? matches.get(i) : null);
        }
        // INVISIBLE rather than GONE keeps the button's width, so the label's end edge stays put;
        // five matches (5 > 3) show it.
        showMoreButton.setVisibility(matches.size() > 3 ? VISIBLE : INVISIBLE);
        refreshVisibility();
        setVisibility(matches.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * NFD splits "é" into "e" plus a combining mark, the \p{M} pattern removes every mark, then
     * the text is lowercased, so "Café" becomes "cafe".
     */
    private static String plain(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    public void setSearchResult(SearchResultCallback searchResult) {
        this.listener = searchResult;
    }
}
