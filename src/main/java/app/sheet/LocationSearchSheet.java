/*
 * Builds, in code, a sheet for searching location entries: a panel with rounded top corners
 * holding a title, a cancel button, a search pill and a RecyclerView backed by a RouteListAdapter.
 * The constructor ends by handing an empty list and a Handler to a BackgroundJob on a new thread.
 * loadLocations fills such a list from the bundled JSON asset and then sends message 1 to the
 * handler. Typing filters the adapter's visible items against four text fields of each entry and
 * toggles the clear button. close() hides the keyboard, slides the panel down, then detaches the
 * sheet from the home screen container.
 */
package app.sheet;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.emoji2.text.BackgroundJob;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ActionClickListener;
import app.adapters.ClickHandler;
import app.cityselect.RouteListAdapter;
import app.callback.ActivityRef;
import app.compat.CompatEditText;
import app.core.HomeScreenLayout;
import input.commit.CallbackDispatcher;
import app.location.City;
import app.location.LocationEntry;
import app.location.LocationGroup;
import app.switchwidget.SwipeController;
import app.util.LockImageUtils;
import app.util.UiUtils;
import app.wallpaper.CallbackHandler;
import app.widgets.LocationTarget;

import com.google.gson.Gson;
import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class LocationSearchSheet extends RelativeLayout {

    /**
     * Used as the search field's background colour; 0 is fully transparent.
     */
    public static final int INITIAL_VALUE = 0;
    /**
     * Shown only while the query is non-empty; the text watcher toggles it.
     */
    public final ImageView clearButton;
    public LocationTarget target;
    /**
     * homeScreen must be set before close() runs. close() reads its height and removes this view
     * from homeScreen.getRlAll().
     */
    public HomeScreenLayout homeScreen;
    /**
     * Holds allItems and visibleItems; the text watcher rebuilds visibleItems from allItems.
     */
    public final RouteListAdapter adapter;

    /**
     * Parent of every visible child; close() animates this panel, not the sheet itself.
     */
    public final RelativeLayout panel;

    public final EditText etSearch;

    public LocationSearchSheet(Context context) {
        super(context);
        // Taps on the sheet outside the panel, such as in the gap above it, reach this listener.
        setOnClickListener(new ClickHandler(20, this));
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // With widthPixels 1080 this is (int) 48.6 = 48, giving halfPadding 24 and iconWidth 96.
        final int topPadding = (int) (screenWidth * 4.5f / 100);

        {

            panel = new RelativeLayout(context);
            // Corner radius is 21% of the width (226 px at 1080), and the panel starts 26% of the
            // width (280 px) below the top of the sheet.
            panel.setBackground(LockImageUtils.createTopRoundedDrawable(
                    Color.parseColor("#FAFAFA"), screenWidth * 21 / 100));
            LayoutParams contentParams = new LayoutParams(-1, -1);
            contentParams.setMargins(0, screenWidth * 26 / 100, 0, 0);
            addView(panel, contentParams);
        }

        // title text
        {
            TextM title = new TextM(context);
            title.setId(343);
            title.setText(R.string.title_clock);
            title.setTextColor(Color.BLACK);
            // Size unit 0 means pixels, so the title is 3.2% of the width, 34.56 px at 1080.
            title.setTextSize(0, screenWidth * 3.2f / 100);
            LayoutParams titleParams = new LayoutParams(-2, -2);
            titleParams.setMargins(0, screenWidth / 50, 0, screenWidth / 25);
            // Rule 14 centres the title horizontally.
            titleParams.addRule(14);
            panel.addView(title, titleParams);

            {

                TextM cancelButton = new TextM(context);
                cancelButton.setId(344);
                cancelButton.setOnClickListener(new ActionClickListener(17, this));
                cancelButton.setText(R.string.cancel);
                cancelButton.setTextSize(0, screenWidth * 4.0f / 100);
                cancelButton.setTextColor(Color.parseColor("#E6A651"));
                final int halfPadding = topPadding / 2;
                // At 1080 px this gives 48 px of side padding and 24 px above and below.
                cancelButton.setPadding(topPadding, halfPadding, topPadding, halfPadding);
                LayoutParams cancelButtonParams = new LayoutParams(-2, -2);
                // ALIGN_PARENT_END and BELOW the title; the pill and list both use this button as
                // their anchor.
                cancelButtonParams.addRule(21);
                cancelButtonParams.addRule(3, title.getId());
                panel.addView(cancelButton, cancelButtonParams);

                {

                    // search pill
                    {
                        RelativeLayout searchPill = new RelativeLayout(context);
                        searchPill.setFocusableInTouchMode(true);

                        searchPill.setBackground(
                                LockImageUtils.createRoundedDrawable(
                                        Color.parseColor("#E5E5E5"), screenWidth * 13.5f / 100));
                        LayoutParams searchPillParams = new LayoutParams(-1, -1);
                        // ALIGN_TOP, START_OF and ALIGN_BOTTOM of the cancel button: the pill
                        // takes the rest of that row at the same height, after a start margin of
                        // topPadding.
                        searchPillParams.addRule(6, cancelButton.getId());
                        searchPillParams.addRule(16, cancelButton.getId());
                        searchPillParams.addRule(8, cancelButton.getId());
                        searchPillParams.setMargins(topPadding, 0, 0, 0);
                        panel.addView(searchPill, searchPillParams);

                        {
                            ImageView icon_search = new ImageView(context);
                            icon_search.setId(345);
                            icon_search.setImageResource(R.drawable.ic_search);
                            icon_search.setColorFilter(Color.parseColor("#A0A0A7"));
                            icon_search.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);
                            final int iconWidth = topPadding * 2;
                            // The search icon is iconWidth wide and fills the pill's height at its
                            // start.
                            searchPill.addView(icon_search, iconWidth, -1);

                            {
                                clearButton = new ImageView(context);
                                clearButton.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public final void onClick(View content) {
                                        etSearch.setText("");
                                    }
                                });
                                clearButton.setVisibility(8);
                                clearButton.setImageResource(R.drawable.ic_del);
                                clearButton.setColorFilter(Color.parseColor("#A0A0A7"));
                                clearButton.setId(346);
                                // Ends INVISIBLE (4) rather than GONE, so it keeps its iconWidth
                                // slot and the field beside it does not change width when it
                                // appears.
                                clearButton.setVisibility(4);
                                clearButton.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);
                                LayoutParams clearParams = new LayoutParams(iconWidth, -1);
                                clearParams.addRule(21);
                                searchPill.addView(clearButton, clearParams);
                            }

                            // search field
                            {
                                etSearch = new EditText(context);

                                etSearch.setBackgroundColor(INITIAL_VALUE);
                                etSearch.setTextColor(Color.BLACK);
                                etSearch.setTextSize(0, screenWidth * 3.8f / 100);
                                // Gravity 16 centres the text vertically in the pill.
                                etSearch.setGravity(16);
                                etSearch.setHintTextColor(Color.parseColor("#A0A0A7"));
                                etSearch.setHint(R.string.search);

                                // This extra styling is applied only on API level 29 and above.
                                if (Build.VERSION.SDK_INT >= 29) {
                                    CompatEditText.styleEditText(etSearch);
                                }

                                LayoutParams fieldParams = new LayoutParams(-1, -1);
                                // END_OF the icon and START_OF the clear button: the field fills
                                // the space between them.
                                fieldParams.addRule(17, icon_search.getId());
                                fieldParams.addRule(16, clearButton.getId());
                                searchPill.addView(this.etSearch, fieldParams);
                                etSearch.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                                    }

                                    @Override
                                    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                                        // The clear button is invisible for an empty query and
                                        // visible for any text.
                                        if (charSequence.toString().isEmpty()) {
                                            clearButton.setVisibility(4);
                                        } else {
                                            clearButton.setVisibility(0);
                                        }
                                        // keep the entries whose texts contain the query
                                        String query = charSequence.toString().toLowerCase();
                                        // Rebuilt from allItems on every change, so removing
                                        // characters restores earlier matches; an empty query
                                        // keeps every entry, since each text contains "".
                                        adapter.visibleItems.clear();
                                        for (LocationEntry entry : adapter.allItems) {
                                            // An entry stays if any one of city name, group code,
                                            // group name or alias contains the lower-cased query,
                                            // so "tok" keeps a city named "Tokyo" whatever its
                                            // group.
                                            if (!entry.cityName.toLowerCase().contains(query)
                                                    && !entry.groupCode.toLowerCase().contains(query)
                                                    && !entry.groupName.toLowerCase().contains(query)
                                                    && !entry.alias.toLowerCase().contains(query)) {
                                                continue;
                                            }
                                            adapter.visibleItems.add(entry);
                                        }
                                        // A full refresh, because any number of rows may have come
                                        // or gone.
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public final void afterTextChanged(Editable editable) {
                                    }
                                });
                            }

                        }
                    }
                    // list

                    {
                        RecyclerView recyclerView = new RecyclerView(context, null);

                        // Events from list rows go through this dispatcher, which is given the
                        // sheet.
                        CallbackDispatcher selectionListener = new CallbackDispatcher(21, this);
                        adapter = new RouteListAdapter(selectionListener);
                        recyclerView.setAdapter(adapter);
                        getContext();
                        // Vertical, the default orientation.
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        // Below the cancel row with a gap of topPadding, filling the rest of the
                        // panel.
                        LayoutParams listParams = new LayoutParams(-1, -1);
                        listParams.addRule(3, cancelButton.getId());
                        listParams.setMargins(0, topPadding, 0, 0);
                        panel.addView(recyclerView, listParams);

                        {
                            // Not stored; it receives the list, the panel and an ActivityRef built
                            // around this sheet.
                            new SwipeController(recyclerView, panel, true, new ActivityRef(20, this));
                        }


                    }

                }
            }
        }

        // Loading starts only after the adapter and all views exist.
        dispatchLoadData();
    }

    private void dispatchLoadData() {

        // The same list object goes both to the handler's callback and to the background job.
        ArrayList<LocationEntry> items = new ArrayList<>();

        // Created on the constructing thread's looper, so its callback runs on that thread, not
        // the worker thread.
        final Handler handler = new Handler(new CallbackHandler(1, this, items));

        // No reference to the thread is kept.
        new Thread(new BackgroundJob(this, items, handler, 4)).start();
    }

    // Reads the bundled location list into result, then signals the handler.
    public static void loadLocations(LocationSearchSheet screen, ArrayList<LocationEntry> result, Handler handler) {
        String json = "";
        try {
            // The whole asset is read into one buffer sized by available().
            InputStream inputStream = screen.getContext().getAssets().open("data/locations.json");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            // The bytes are decoded with the platform's default charset.
            json = new String(buffer);
        } catch (IOException ignored) {
        }
        // If opening or reading failed, json stays empty and parsing is skipped, but the handler
        // is still signalled with no entries added.
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            // The TypeToken subclass keeps the element type at runtime, so Gson builds
            // LocationGroup objects from the array.
            LocationListType type = new LocationListType();
            ArrayList<LocationGroup> info = (ArrayList<LocationGroup>) gson.fromJson(json, type.getType());
            // A null or empty parse result adds nothing.
            if (info != null && info.size() > 0) {
                // Flattens the groups: a group with 3 cities becomes 3 entries, each pairing the
                // group's name and code with one city's name, time zone and alias.
                for (LocationGroup item : info) {
                    for (City cityItem : item.cities) {
                        result.add(new LocationEntry(item.name, item.code, cityItem.name, cityItem.timeZone, cityItem.alias));
                    }
                }
            }
        }
        // Sent whether or not anything was added, so the receiver is notified once per load.
        handler.sendEmptyMessage(1);
    }

    public final void close() {
        // The search field's keyboard is hidden before the slide starts.
        UiUtils.hideKeyboard(getContext(), etSearch);
        // Slides the panel down by the homeScreen's full height over 350 ms and resets any scaling. The
        // sheet is removed only after the animation ends.
        panel.animate().scaleX(1.0f).scaleY(1.0f).translationY(homeScreen.getHeight()).setDuration(350).setInterpolator(new DecelerateInterpolator(1.3f)).withEndAction(new Runnable() {
            @Override
            public final void run() {
                // The sheet is removed only if it is still a child of the homeScreen container.
                if (homeScreen.getRlAll().indexOfChild(LocationSearchSheet.this) != -1) {
                    homeScreen.getRlAll().removeView(LocationSearchSheet.this);
                }
            }
        }).start();
    }
}
