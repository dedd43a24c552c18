/*
 * Builds the widget picker sheet: a dimming view, and a rounded list container below a top margin
 * that holds a search box above a RecyclerView of widget groups. The search callbacks rebuild the
 * adapter's filteredApps from sourceApps. applyTheme recolours the panel and passes the theme to
 * the adapter. hideWithAnimation slides the container off the home screen, then detaches the
 * picker and restores the saved status. openWidgetConfig fills a WidgetConfigDialog with one
 * provider's label, icon and preview. homeScreen must be set before hiding or opening a config.
 */
package app.ui.widgetpicker;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;

import app.model.AppBgItem;

import app.adapters.WidgetGroupAdapter;
import app.adapters.ClickHandler;

import app.switchwidget.SearchBarView;
import app.switchwidget.SwipeController;

import app.util.AppPrefs;
import app.util.BitmapUtils;

import app.core.HomeScreenLayout;
import app.core.ShapeStyle;

import app.dispatch.MultiDispatcher;

import ma.WidgetConfigDialog;

import launcher.preview.SearchBox;

import widget.ItemListener;
import widget.WidgetGroup;

import app.location.prompt.LocationChecker;

import java.util.ArrayList;

public final class WidgetPickerView extends RelativeLayout {
    /**
     * The list handed to the adapter at construction.
     */
    public final ArrayList<WidgetGroup> items = new ArrayList<>();
    public final WidgetGroupAdapter adapter;
    public final RelativeLayout listContainer;
    public final SearchBox searchBar;
    public HomeScreenLayout homeScreen;
    /**
     * The home status that hideWithAnimation restores once the picker is removed.
     */
    public ShapeStyle statusView;
    /**
     * Created lazily by WeatherPermissionsListener and shared with it; its loading dialog is
     * dismissed when the picker leaves the window.
     */
    public LocationChecker weatherLoader;
    public final View divider;
    public static final int INITIAL_STATE = 0;

    public WidgetPickerView(Context context) {
        super(context);

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#20000000"));
        divider.setAlpha(0);
        // A -1 width and height are MATCH_PARENT, so the dimming view covers the whole picker;
        // hideWithAnimation fades it back to 0.
        addView(divider, -1, -1);

        setOnClickListener(new ClickHandler(26, this));

        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        listContainer = new RelativeLayout(context);
        // The pivot sits at the top centre, so any scaling of the container grows and shrinks from
        // the middle of its top edge.
        listContainer.setPivotX(screenWidth / 2);
        listContainer.setPivotY(0);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The top margin is 26% of the width, 280px on a 1080px screen.
        containerParams.setMargins(0, 26 * screenWidth / 100, 0, 0);
        addView(listContainer, containerParams);

        searchBar = new SearchBox(context);
        searchBar.setId(R.id.search_edit);
        // The listener reads the adapter field only when an event arrives, so the adapter,
        // assigned below, has to exist before the first search event.
        searchBar.setSearchResult(new SearchBarView.SearchListener() {
            @Override
            public void onQueryChanged(String keyword) {
                WidgetGroupAdapter appAdapter = adapter;
                appAdapter.filteredApps.clear();

                // Matching is a case-insensitive substring test on the provider label, so "cal"
                // finds "Calendar". Null groups are skipped, and an empty keyword leaves the list
                // empty.
                if (!keyword.isEmpty()) {
                    for (WidgetGroup group : appAdapter.sourceApps) {
                        if (group != null &&
                                group.provider.label.toLowerCase()
                                        .contains(keyword.toLowerCase())) {
                            appAdapter.filteredApps.add(group);
                        }
                    }
                }
                appAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSearchOpened() {
                WidgetGroupAdapter appAdapter = adapter;
                // Opening search empties the list, so nothing shows until a keyword is typed.
                appAdapter.filteredApps.clear();
                appAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSearchClosed() {
                WidgetGroupAdapter appAdapter = adapter;
                appAdapter.filteredApps.clear();
                // Closing search puts every source group back into the list.
                appAdapter.filteredApps.addAll(appAdapter.sourceApps);
                appAdapter.notifyDataSetChanged();
            }
        });

        adapter = new WidgetGroupAdapter(items, new AppItemSource());
        // The search bar is 20.8% of the width tall, 224px on a 1080px screen, and the
        // RecyclerView is laid out below it by its id.
        listContainer.addView(searchBar, LayoutParams.MATCH_PARENT, (int)((float) screenWidth * 20.8f / 100));

        RecyclerView recyclerView = new RecyclerView(context, null);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        RelativeLayout.LayoutParams recyclerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recyclerParams.addRule(RelativeLayout.BELOW, searchBar.getId());
        listContainer.addView(recyclerView, recyclerParams);

        new SwipeController(recyclerView, listContainer, true,
                new MultiDispatcher(24, this));

        applyTheme();
    }

    public void applyTheme() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        boolean lightTheme = AppPrefs.isThemeLauncher(getContext());
        // A light panel under the launcher theme and a dark one otherwise, with a corner radius of
        // 21% of the width (226px on 1080px).
        int panelColor = Color.parseColor(lightTheme ? "#faf7f7f7" : "#fa333333");

        listContainer.setBackground(BitmapUtils.createRoundedDrawable(panelColor, screenWidth * 21 / 100));

        adapter.lightTheme = lightTheme;
        // The adapter is told the theme and redrawn, so applyTheme can run again after a theme
        // change.
        adapter.notifyDataSetChanged();
    }

    /**
     * Hands preview and provider clicks back to this picker.
     */
    public final class AppItemSource implements ItemListener {
        /**
         * Gives whoever holds this listener a reference to the enclosing picker.
         */
        public final WidgetPickerView picker = WidgetPickerView.this;
    }

    public void hideWithAnimation() {
        divider.animate().alpha(0).setDuration(300).start();
        searchBar.searchField.collapse(true);

        // Translating by the home screen's height moves the container below the visible area.
        float targetY = homeScreen.getHeight(); // Move panel downward

        listContainer.animate()
                .scaleX(1f).scaleY(1f)
                .translationY(targetY)
                .setDuration(350)
                .setInterpolator(new DecelerateInterpolator(1.3f))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The picker is removed only while it is still a child of getRlAll(), and
                        // the saved status is restored after that.
                        if (homeScreen.getRlAll().indexOfChild(WidgetPickerView.this) != -1) {
                            homeScreen.getRlAll().removeView(WidgetPickerView.this);
                        }
                        homeScreen.setStatusView(statusView);
                    }
                })
                .start();
        // The blur overlay is switched on as the slide starts, not when it ends.
        homeScreen.widgetPage.blurOverlay.setDraw(true);
    }

    public void openWidgetConfig(WidgetGroup item, AppWidgetProviderInfo widgetInfo) {
        WidgetConfigDialog dialog = new WidgetConfigDialog(getContext());
        dialog.providerInfo = widgetInfo;

        dialog.appItem = new AppBgItem(item.provider.label);
        dialog.appItem.setPackageName(item.provider.getPackageName());
        dialog.setAddButtonStyle(R.drawable.bg_button_green_light,
                item.provider.label);

        BitmapUtils.loadIconInto(dialog.appIcon, item.provider,
                (int) ((float) dialog.getContext().getResources().getDisplayMetrics().widthPixels * 12.5f / 100));
        dialog.setLabels(new int[]{R.string.title_system}, new int[]{R.string.content_system});

        // loadPreviewImage returns null when the provider declares no preview, and then the three
        // cards stay empty.
        Drawable preview = widgetInfo.loadPreviewImage(dialog.getContext(),
                dialog.getResources().getDisplayMetrics().densityDpi);

        // The same preview Drawable is placed in cards 0, 1 and 2, each with its own FIT_CENTER
        // ImageView on a grey background.
        ImageView previewA = new ImageView(dialog.getContext());
        previewA.setScaleType(ImageView.ScaleType.FIT_CENTER);
        previewA.setImageDrawable(preview);
        dialog.getCardAt(0).addView(previewA, -1, -1);
        dialog.getCardAt(0).setCardBackgroundColor(Color.parseColor("#eeeeee"));

        ImageView previewB = new ImageView(dialog.getContext());
        previewB.setScaleType(ImageView.ScaleType.FIT_CENTER);
        previewB.setImageDrawable(preview);
        dialog.getCardAt(1).addView(previewB, -1, -1);
        dialog.getCardAt(1).setCardBackgroundColor(Color.parseColor("#eeeeee"));

        ImageView previewC = new ImageView(dialog.getContext());
        previewC.setScaleType(ImageView.ScaleType.FIT_CENTER);
        previewC.setImageDrawable(preview);
        dialog.getCardAt(2).addView(previewC, -1, -1);
        dialog.getCardAt(2).setCardBackgroundColor(Color.parseColor("#eeeeee"));

        dialog.settingsButton.setVisibility(View.GONE);

        // The dialog is shown through the home screen over the picker's list container.
        homeScreen.showContextPanel(dialog, listContainer, false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocationChecker weatherHelper = weatherLoader;
        if (weatherHelper != null) {
            // Dismisses the checker's loading dialog so it does not outlive the detached picker.
            weatherHelper.dismissLoadingDialog();
        }
    }
}
