/*
 * Builds, in code, a sheet holding a searchable contact list: a panel with rounded top corners,
 * set below a top gap, containing a title, a cancel button, a search pill and a RecyclerView. Each
 * text change rebuilds the adapter's visible contacts from its full list by case-insensitive
 * substring match on display name, and shows or hides the clear button. Clicks and list events are
 * routed through small dispatcher objects that are given this sheet, and a SwipeController is
 * attached to the list and panel. close() hides the keyboard, slides the panel down, then detaches
 * the sheet from the home screen container.
 */
package app.sheet;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ActionClickListener;
import app.cityselect.CityListAdapter;
import app.callback.ActivityRef;
import app.compat.CompatEditText;
import app.core.HomeScreenLayout;
import app.dialog.ClickDispatcher;
import app.dispatch.MultiDispatcher;
import app.model2.Contact;
import app.switchwidget.SwipeController;
import app.util.LockImageUtils;
import app.util.UiUtils;
import app.widgets.ContactsWidgetCard;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextM;

public final class ContactsSheet extends RelativeLayout {

    /**
     * Used as the search field's background colour; colour 0 is fully transparent, so the grey of
     * the pill shows through.
     */
    public static final int INITIAL_VALUE = 0;

    public final ImageView clearButton;

    public ContactsWidgetCard card;
    /**
     * homeScreen must be set before close() runs. close() reads its height and removes this sheet
     * from homeScreen.getRlAll().
     */
    public HomeScreenLayout homeScreen;
    /**
     * Holds both the full contact list (allCities) and the filtered list (cities) that the text
     * watcher rebuilds.
     */
    public final CityListAdapter adapter;

    /**
     * Parent of all visible content; close() animates this panel rather than the sheet itself.
     */
    public final RelativeLayout panel;

    public final EditText input;

    public ContactsSheet(Context context) {
        super(context);
        // The sheet's own area outside the panel, such as the gap above it, takes taps through
        // this listener.
        setOnClickListener(new ActionClickListener(18, this));
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Base spacing is 4.5% of the width, truncated: 1080 px gives 48, so halfPadding is 24 and
        // iconWidth is 96.
        final int topPadding = (int) (screenWidth * 4.5f / 100);

        {


            panel = new RelativeLayout(context);
            // Top corner radius is 21% of the width, 226 px at 1080.
            panel.setBackground(LockImageUtils.createTopRoundedDrawable(
                    Color.parseColor("#FAFAFA"), screenWidth * 21 / 100));
            LayoutParams context_params = new LayoutParams(-1, -1);
            // The panel fills the sheet except for a top gap of 26% of the width, 280 px at 1080.
            context_params.setMargins(0, screenWidth * 26 / 100, 0, 0);
            addView(panel, context_params);
        }

        {
            TextM title = new TextM(context);
            title.setId(343);
            title.setText(R.string.contacts);
            title.setTextColor(Color.WHITE);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so text sizes are raw pixels scaled to the
            // width, 34.56 px here at 1080.
            title.setTextSize(0, screenWidth * 3.2f / 100);
            LayoutParams title_params = new LayoutParams(-2, -2);
            title_params.setMargins(0, screenWidth / 50, 0, screenWidth / 25);
            // Rule 14 centres the title horizontally.
            title_params.addRule(14);
            panel.addView(title, title_params);

            {
                TextM cancel_button = new TextM(context);
                cancel_button.setId(344);
                cancel_button.setOnClickListener(new ClickDispatcher(19, this));
                cancel_button.setText(R.string.cancel);
                cancel_button.setTextSize(0, screenWidth * 4.0f / 100);
                cancel_button.setTextColor(Color.parseColor("#E6A651"));
                // At 1080 px the cancel button gets 48 px of side padding and 24 px of vertical
                // padding.
                final int halfPadding = topPadding / 2;
                cancel_button.setPadding(topPadding, halfPadding, topPadding, halfPadding);
                LayoutParams cancel_params = new LayoutParams(-2, -2);
                // Rules 21 and 3 (ALIGN_PARENT_END, BELOW) put cancel at the end of the row under
                // the title; the pill and list anchor to its id.
                cancel_params.addRule(21);
                cancel_params.addRule(3, title.getId());
                panel.addView(cancel_button, cancel_params);

                {

                    // search pill
                    {
                        RelativeLayout search_pill = new RelativeLayout(context);
                        search_pill.setFocusableInTouchMode(true);
                        search_pill.setBackground(
                                LockImageUtils.createRoundedDrawable(
                                        Color.parseColor("#E5E5E5"), screenWidth * 13.5f / 100));
                        LayoutParams search_pill_params = new LayoutParams(-1, -1);
                        // Rules 6, 16 and 8 (ALIGN_TOP, START_OF, ALIGN_BOTTOM) make the pill fill
                        // the row before the cancel button at exactly its height.
                        search_pill_params.addRule(6, cancel_button.getId());
                        search_pill_params.addRule(16, cancel_button.getId());
                        search_pill_params.addRule(8, cancel_button.getId());
                        search_pill_params.setMargins(topPadding, 0, 0, 0);
                        panel.addView(search_pill, search_pill_params);

                        {
                            ImageView icon_search = new ImageView(context);
                            icon_search.setId(345);
                            icon_search.setImageResource(R.drawable.ic_search);
                            icon_search.setColorFilter(Color.parseColor("#A0A0A7"));
                            icon_search.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);
                            final int iconWidth = topPadding * 2;
                            // The icon is iconWidth wide and as tall as the pill, at its start.
                            search_pill.addView(icon_search, iconWidth, -1);

                            {
                                clearButton = new ImageView(context);
                                clearButton.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public final void onClick(View content) {
                                        input.setText("");
                                    }
                                });
                                clearButton.setVisibility(8);
                                clearButton.setImageResource(R.drawable.ic_del);
                                clearButton.setColorFilter(Color.parseColor("#A0A0A7"));
                                clearButton.setId(346);
                                // Ends INVISIBLE (4), not GONE, so it keeps its slot and the field
                                // laid out before it keeps a steady width.
                                clearButton.setVisibility(4);
                                clearButton.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);
                                LayoutParams clear_params = new LayoutParams(iconWidth, -1);
                                clear_params.addRule(21);
                                search_pill.addView(clearButton, clear_params);
                            }

                            // search field
                            {
                                input = new EditText(context);

                                input.setBackgroundColor(INITIAL_VALUE);
                                input.setTextColor(Color.BLACK);
                                input.setTextSize(0, screenWidth * 3.8f / 100);
                                input.setGravity(16);
                                input.setHintTextColor(Color.parseColor("#A0A0A7"));
                                input.setHint(R.string.search);

                                // Extra field styling is applied only on API level 29 and above.
                                if (Build.VERSION.SDK_INT >= 29) {
                                    CompatEditText.styleEditText(input);
                                }

                                LayoutParams search_field_params = new LayoutParams(-1, -1);
                                // Rules 17 and 16 (END_OF, START_OF) stretch the field between the
                                // search icon and the clear button.
                                search_field_params.addRule(17, icon_search.getId());
                                search_field_params.addRule(16, clearButton.getId());
                                search_pill.addView(this.input, search_field_params);
                                input.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                                    }

                                    @Override
                                    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                                        // An empty query hides the clear button; any text shows
                                        // it.
                                        if (charSequence.toString().isEmpty()) {
                                            clearButton.setVisibility(4);
                                        } else {
                                            clearButton.setVisibility(0);
                                        }
                                        // keep the contacts whose name contains the query
                                        String query = charSequence.toString().toLowerCase();
                                        // The visible list is rebuilt from the full list on every
                                        // change, so deleting characters brings back earlier
                                        // matches; an empty query keeps every contact whose name
                                        // is not null.
                                        adapter.cities.clear();
                                        for (Contact contact : adapter.allCities) {
                                            // Contacts with a null display name never match. Both
                                            // sides are lower-cased, so "an" keeps "Anna" and
                                            // "Daniel".
                                            if (contact.getDisplayName() != null && contact.getDisplayName().toLowerCase().contains(query)) {
                                                adapter.cities.add(contact);
                                            }
                                        }
                                        // A full refresh, because the list can shrink or grow by
                                        // any amount.
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public final void afterTextChanged(Editable editable) {
                                    }
                                });
                            }

                        }
                    }
                    // contact list

                    {
                        RecyclerView recyclerView = new RecyclerView(context, null);
                        // The adapter gets this ActivityRef, which is built around the sheet.
                        ActivityRef link = new ActivityRef(21, this);
                        adapter = new CityListAdapter(context, link);
                        recyclerView.setAdapter(adapter);
                        getContext();
                        // Vertical, the default orientation.
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        LayoutParams weather_list_params = new LayoutParams(-1, -1);
                        // The list sits below the cancel row with a gap of topPadding and fills
                        // the rest of the panel.
                        weather_list_params.addRule(3, cancel_button.getId());
                        weather_list_params.setMargins(0, topPadding, 0, 0);
                        panel.addView(recyclerView, weather_list_params);

                        {
                            // The instance is not stored; it is given the list, the panel and a
                            // dispatcher holding this sheet.
                            new SwipeController(recyclerView, panel, true, new MultiDispatcher(21, this));
                        }

                    }

                }
            }
        }

    }

    public final void close() {
        // The soft keyboard for the search field is hidden before the slide begins.
        UiUtils.hideKeyboard(getContext(), input);
        // Slides the panel down by the homeScreen's height over 350 ms. The sheet is detached from the
        // homeScreen container after the animation ends, and only if it is still attached.
        panel.animate().scaleX(1.0f).scaleY(1.0f).translationY((float) homeScreen.getHeight()).setDuration(350).setInterpolator(new DecelerateInterpolator(1.3f)).withEndAction(new Runnable() {
            @Override
            public final void run() {
                if (homeScreen.getRlAll().indexOfChild(ContactsSheet.this) != -1) {
                    homeScreen.getRlAll().removeView(ContactsSheet.this);
                }
            }
        }).start();
    }
}
