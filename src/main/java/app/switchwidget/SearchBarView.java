/*
 * Builds a search field that slides between a closed and an open state. When closed, a transparent
 * overlay covers the rounded box and the input and icon are shifted right by hiddenOffset.
 * showSearch slides them home, shows the Cancel label, focuses the input and opens the keyboard,
 * and collapse reverses all of it. Text changes toggle the clear button and, only while Cancel is
 * visible, reach searchListener, which also hears about opening and closing. searchListener is
 * used without a null check, so setSearchResult must be called before the bar is opened or closed.
 */
package app.switchwidget;

import app.compat.CompatEditText;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.adapters.ClickHandler;
import app.util.AppPrefs;
import app.util.BitmapUtils;
import app.util.UiUtils;

import androidx.activity.DispatchRunnable;

public final class SearchBarView extends RelativeLayout {
    public static final int DEFAULT_STATE;
    public final EditText searchInput;
    public final TextM cancelButton;
    public final RelativeLayout searchBox;
    public final ImageView clearButton;
    public final float hiddenOffset;
    public final ImageView searchIcon;
    public final View overlay;
    public SearchListener searchListener;

    public SearchBarView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
        setLayoutTransition(BitmapUtils.createAccelerateTransition());

        int screenW = getResources().getDisplayMetrics().widthPixels;
        // The integer division happens before the float conversion: at 1080 px wide this is 216,
        // barH is 133 and margin 75.
        this.hiddenOffset = screenW / 5;
        int barH = (int) (12.4f * screenW / 100.0f);
        int margin = 7 * screenW / 100;

        this.cancelButton = new TextM(context);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                collapse(true);
            }
        });
        // The fixed id lets searchBox use START_OF this label, so the box ends where Cancel
        // begins.
        this.cancelButton.setId(1212);
        this.cancelButton.setGravity(Gravity.CENTER_VERTICAL);
        this.cancelButton.setText(R.string.cancel);
        this.cancelButton.setTextColor(Color.WHITE);
        float textSize = 4.2f * (float) screenW / 100.0f;
        // Unit 0 is raw pixels, so the text scales with screen width: 4.2% of 1080 is about 45 px,
        // and the input reuses the same size.
        this.cancelButton.setTextSize(0, textSize);
        this.cancelButton.setVisibility(View.GONE);
        LayoutParams fp = new LayoutParams(-2, barH);
        fp.setMargins(0, 0, margin, 0);
        fp.addRule(ALIGN_PARENT_END);
        addView(this.cancelButton, fp);

        this.searchBox = new RelativeLayout(context);
        // Runs only after searchBox is created, because it sets that view's background.
        updateSearchBackground();
        this.searchBox.setLayoutTransition(BitmapUtils.createAccelerateTransition());
        LayoutParams boxP = new LayoutParams(-1, barH);
        boxP.addRule(START_OF, this.cancelButton.getId());
        boxP.setMargins(margin, 0, margin, 0);
        addView(this.searchBox, boxP);

        // Covers the box area in the closed state so that a tap reaches its click handler instead
        // of the input; showSearch hides it and collapse shows it again.
        this.overlay = new View(context);
        this.overlay.setOnClickListener(new ClickHandler(1, this));
        LayoutParams ovP = new LayoutParams(-1, barH);
        ovP.setMargins(margin, 0, margin, 0);
        addView(this.overlay, ovP);

        int iconPad = (int) (3.9f * screenW / 100.0f);
        this.clearButton = new ImageView(context);
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                searchInput.setText("");
            }
        });
        this.clearButton.setId(555);
        // INVISIBLE rather than GONE keeps the button's width, so the input's end edge stays in
        // place when text appears or is cleared.
        this.clearButton.setVisibility(INVISIBLE);
        this.clearButton.setPadding(iconPad, iconPad, iconPad, iconPad);
        this.clearButton.setImageResource(R.drawable.ic_del);
        RelativeLayout.LayoutParams delP = new RelativeLayout.LayoutParams(barH, -1);
        delP.addRule(ALIGN_PARENT_END);
        this.searchBox.addView(this.clearButton, delP);

        this.searchIcon = new ImageView(context);
        this.searchIcon.setId(556);
        this.searchIcon.setImageResource(R.drawable.ic_search);
        this.searchIcon.setPadding(iconPad, iconPad, iconPad, iconPad);
        this.searchBox.addView(this.searchIcon, barH, barH);

        this.searchInput = new EditText(getContext());
        this.searchInput.setTextColor(Color.WHITE);
        this.searchInput.setHint(R.string.search_widgets);
        this.searchInput.setSingleLine();
        this.searchInput.setHintTextColor(Color.parseColor("#eaffffff"));
        this.searchInput.setBackgroundColor(0);
        this.searchInput.setTextSize(0, textSize);
        if (Build.VERSION.SDK_INT >= 29) {
            CompatEditText.styleEditText(this.searchInput);
        }
        RelativeLayout.LayoutParams inputP = new RelativeLayout.LayoutParams(-1, -2);
        inputP.addRule(RelativeLayout.CENTER_VERTICAL);
        inputP.addRule(RelativeLayout.END_OF, this.searchIcon.getId());
        inputP.addRule(RelativeLayout.START_OF, this.clearButton.getId());
        this.searchBox.addView(this.searchInput, inputP);

        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable s) {
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs for every edit, including the setText("") calls in showSearch and collapse.
            // Both happen while Cancel is visible, so the listener gets an empty query on opening
            // and on closing an open bar.
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    clearButton.setVisibility(INVISIBLE);
                } else {
                    clearButton.setVisibility(VISIBLE);
                }
                if (cancelButton.getVisibility() == VISIBLE) {
                    searchListener.onQueryChanged(s.toString());
                }
            }
        });
        // Starts in the closed position, matching collapse.
        this.searchInput.setTranslationX(this.hiddenOffset);
        this.searchIcon.setTranslationX(this.hiddenOffset);
    }

    public final void updateSearchBackground() {
        // The corner radius is 17% of screen width cut to an int, 183 px at 1080. The fill follows
        // the launcher theme flag, so calling this again after a theme change restyles the box.
        float corner = (int) (17.0f * (float) getResources().getDisplayMetrics().widthPixels / 100.0f);
        if (AppPrefs.isThemeLauncher(getContext())) {
            this.searchBox.setBackground(BitmapUtils.createRoundedDrawable(getResources().getColor(R.color.bg_layout), (int) corner));
        } else {
            this.searchBox.setBackground(BitmapUtils.createRoundedDrawable(getResources().getColor(R.color.bg_layout_dark), (int) corner));
        }
    }

    public final void showSearch() {
        this.overlay.setVisibility(GONE);
        this.searchInput.animate().translationX(0.0f).setDuration(250L).start();
        this.searchIcon.animate().translationX(0.0f).setDuration(250L).start();
        this.cancelButton.setVisibility(VISIBLE);
        this.searchInput.setText("");
        this.searchListener.onSearchOpened();
        this.searchInput.requestFocus();
        this.searchInput.setSelected(true);
        // Waits 270 ms, just past the 250 ms slide, then reads the view's window position. If its
        // left edge lies within the first quarter of the screen (270 px on a 1080 px screen), the
        // keyboard opens; otherwise the bar closes again without calling onSearchClosed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                int[] loc = new int[2];
                getLocationInWindow(loc);
                if (loc[0] < getResources().getDisplayMetrics().widthPixels / 4) {
                    UiUtils.showKeyboard(getContext(), searchInput);
                } else {
                    collapse(false);
                }
            }
        }, 270L);
    }

    /**
     * With notify false the listener gets no onSearchClosed, as in the delayed check in
     * showSearch; a tap on Cancel passes true.
     */
    public final void collapse(boolean notify) {
        this.overlay.setVisibility(VISIBLE);
        this.searchInput.setText("");
        this.searchInput.animate().translationX(this.hiddenOffset).setDuration(250L).start();
        this.searchIcon.animate().translationX(this.hiddenOffset).setDuration(250L).start();
        this.cancelButton.setVisibility(GONE);
        this.searchInput.clearFocus();
        this.searchInput.setSelected(false);
        if (notify) {
            this.searchListener.onSearchClosed();
        }
        new Handler().postDelayed(new DispatchRunnable(7, this), 270L);
    }

    public void setHindEdt(int resId) {
        this.searchInput.setHint(resId);
    }

    public void setSearchResult(SearchListener listener) {
        this.searchListener = listener;
    }

    /**
     * Sets the input size in raw pixels, the same unit the constructor uses.
     */
    public void setTextSize(float size) {
        this.searchInput.setTextSize(0, size);
    }

    public interface SearchListener {
        void onSearchOpened();
        void onSearchClosed();
        void onQueryChanged(String query);
    }

    static {
        DEFAULT_STATE = 0;
    }
}
