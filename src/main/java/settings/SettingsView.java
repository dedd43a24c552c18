/*
 * Builds the general settings screen in code, with all sizes scaled from the screen width in
 * pixels. A system section holds three toggles; each saves a boolean to the "sharedpreferences"
 * file and broadcasts a setting-change intent. An icon section holds a preview, two seek bars and
 * a label color circle. The seek bars report back to this view through onProgressChanged, which
 * turns progress into sizes and applies them to the preview. The light mode toggle reaches the
 * hosting activity through layoutListener, so setLayoutResult must be called before that toggle
 * can fire.
 */
package settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextB;
import com.dortanix.ios17.ioslauncher.custom.TextM;
import com.dortanix.ios17.ioslauncher.screens.SettingActivity;

import app.dialog.ClickDispatcher;
import app.launcher.ui.IconLabelView;
import app.launcher.ui.ShadowCircleView;
import app.launcher.ui.SettingsGroupView;
import app.launcher.ui.ToggleRowView;
import app.onboarding.LayoutResultFragment;
import app.switchwidget.SeekBarView;
import app.switchwidget.SwitchView;
import app.util.AppPrefs;

public final class SettingsView extends SettingsGroupView implements SeekBarView.SeekBarListener {

    /**
     * Assigned 0 in the static block below; DispatchListener reads it for kind 0.
     */
    public static final int DEFAULT_KIND;
    /**
     * The light mode toggle casts this to LayoutResultFragment and its activity to
     * SettingActivity. If it is still null, that toggle fails when flipped.
     */
    public LayoutResultListener layoutListener;
    /**
     * Live preview; onProgressChanged pushes new icon and label sizes into it.
     */
    public final IconLabelView iconPreview;
    static {
        DEFAULT_KIND = 0;
    }
    public final ShadowCircleView colorPicker;
    /**
     * Holds the stored size minus 14 after construction, but the full size once the icon slider
     * has moved.
     */
    public float iconSize;
    public float labelSize;

    public SettingsView(Context context) {
        super(context);
        // Read once, so text and divider colors built here keep the theme that was active when the
        // view was created.
        boolean lightMode = AppPrefs.isThemeLauncher(context);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // For a 1080 px wide screen: rowHeight 154, textSize 32.4, margin 21, htbutton 43, padding
        // 13 and rowheight 151 (integer division truncates).
        int rowHeight = screenWidth / 7;
        float textSize = (3.0f * screenWidth) / 100.0f;
        int margin = screenWidth / 50;
        int htbutton = screenWidth / 25;
        int padding = screenWidth / 80;
        // Distinct from rowHeight: this one sizes the toggle rows and the color row, while
        // rowHeight sizes the two seek bars.
        int rowheight = (screenWidth * 14) / 100;
        setTitle(R.string.general);
        LinearLayout systemSection = addSection();
        addTitle(systemSection, R.string.system_setting, lightMode);
        ToggleRowView navigationBarRow = new ToggleRowView(context);
        boolean navigationBarEnabled = AppPrefs.isShowNavigationBar(context);
        navigationBarRow.label.setText(R.string.show_navigation_bar);
        navigationBarRow.toggle.setStatus(navigationBarEnabled);
        navigationBarRow.setStatusResult(new SwitchView.StatusListener() {
            @Override
            public final void onStatusChanged(boolean z) {
                View view = SettingsView.this;
                // Every toggle sends the same action, and data_id_notification tells receivers
                // which setting changed: 7 here, 8 for the phone 8 style, 5 for light mode.
                view.getContext().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("show_navigation_bar", z).apply();
                Intent intent = new Intent("com.dortanix.ios17.ioslauncher.setting_change");
                intent.putExtra("data_id_notification", 7);
                view.getContext().sendBroadcast(intent);
            }
        });
        // -1 is MATCH_PARENT. Only the right and bottom margins are set.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(-1, rowheight);
        p.setMargins(0, 0, margin, margin);
        systemSection.addView(navigationBarRow, p);
        addDivider(systemSection, lightMode);

        ToggleRowView phone8Row = new ToggleRowView(context);
        // Read straight from the preferences file with a default of false, unlike the other two
        // toggles, which go through AppPrefs.
        boolean phone8Style = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("style_phone_8", false);
        phone8Row.label.setText(R.string.style_phone_8);
        phone8Row.toggle.setStatus(phone8Style);
        phone8Row.setStatusResult(new SwitchView.StatusListener() {
            @Override
            public final void onStatusChanged(boolean z) {
                View view = SettingsView.this;
                view.getContext().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("style_phone_8", z).apply();
                Intent intent = new Intent("com.dortanix.ios17.ioslauncher.setting_change");
                intent.putExtra("data_id_notification", 8);
                view.getContext().sendBroadcast(intent);
            }
        });
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(-1, rowheight);
        p2.setMargins(0, 0, margin, margin);
        systemSection.addView(phone8Row, p2);

        addDivider(systemSection, lightMode);
        ToggleRowView lightModeRow = new ToggleRowView(context);
        boolean lightThemeEnabled = AppPrefs.isThemeLauncher(context);
        lightModeRow.label.setText(R.string.light_mode);
        lightModeRow.toggle.setStatus(lightThemeEnabled);
        lightModeRow.setStatusResult(new SwitchView.StatusListener() {
            @Override
            public final void onStatusChanged(boolean z) {
                // Persists first, then broadcasts 5. Unlike the other toggles, it then calls
                // refresh(0) on the hosting SettingActivity.
                SettingsView.this.getContext().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("theme_launcher", z).apply();
                SettingsView settingsView = SettingsView.this;
                Intent change = new Intent("com.dortanix.ios17.ioslauncher.setting_change");
                change.putExtra("data_id_notification", 5);
                settingsView.getContext().sendBroadcast(change);
                ((SettingActivity) ((LayoutResultFragment) settingsView.layoutListener).getActivity()).refresh(0);
            }
        });
        LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(-1, rowheight);
        p3.setMargins(0, 0, margin, margin);
        systemSection.addView(lightModeRow, p3);
        LinearLayout iconSection = addSection();
        iconSection.setGravity(Gravity.CENTER_HORIZONTAL);
        addTitle(iconSection, R.string.icon, lightMode);
        // icon preview label

        iconPreview = new IconLabelView(context);
        // The preview is 23% by 24.4% of the screen width, e.g. 248 by 263 px at 1080 px.
        LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams((int) ((23.0f * screenWidth) / 100.0f), (int) ((24.4f * screenWidth) / 100.0f));
        p4.setMargins(0, screenWidth / 40, 0, margin);
        iconSection.addView(iconPreview, p4);

        // icon size

        TextM iconSizeLbg = new TextM(context);
        iconSizeLbg.setText(R.string.icon_size);
        iconSizeLbg.setTextColor(lightMode ? Color.BLACK : Color.WHITE);
        iconSizeLbg.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        iconSizeLbg.setPadding(htbutton, padding, htbutton, 0);
        // Full width (-1) and wrap-content height (-2).
        iconSection.addView(iconSizeLbg, -1, -2);
        // The slider works in hundredths above 14. A stored size of 15.0 gives progress 100, and
        // the max of 200 covers sizes 14.0 to 16.0.
        iconSize = AppPrefs.getIconSize(context) - 14.0f;
        SeekBarView iconSeekBar = new SeekBarView(context);
        // onProgressChanged tells the two sliders apart by these ids: 123 is the icon slider, and
        // any other id is treated as the label slider.
        iconSeekBar.setId(123);
        iconSeekBar.setMax(200L);
        iconSeekBar.setProgress((long) (iconSize * 100.0f));
        iconSeekBar.thumbStyle = 1;
        // Redraws so the new thumbStyle shows.
        iconSeekBar.invalidate();
        iconSeekBar.setOnSeekBarChange(this);
        iconSection.addView(iconSeekBar, -1, rowHeight);
        // label size

        TextM labelSizeLbg = new TextM(context);
        labelSizeLbg.setText(R.string.label);
        labelSizeLbg.setTextColor(lightMode ? Color.BLACK : Color.WHITE);
        labelSizeLbg.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        labelSizeLbg.setPadding(htbutton, padding, htbutton, 0);
        LinearLayout.LayoutParams p7 = new LinearLayout.LayoutParams(-1, -2);
        p7.setMargins(0, padding, 0, 0);
        iconSection.addView(labelSizeLbg, p7);
        // Stored label size minus 2.5; the default 2.75 gives 0.25, so progress 25. A max of 100
        // covers 2.5 to 3.5.
        labelSize = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getFloat("label_size", 2.75f) - 2.5f;
        SeekBarView labelSeekBar = new SeekBarView(context);
        labelSeekBar.setId(124);
        labelSeekBar.setMax(100L);
        labelSeekBar.setProgress((long) (labelSize * 100.0f));
        labelSeekBar.thumbStyle = 1;
        labelSeekBar.invalidate();
        labelSeekBar.setOnSeekBarChange(this);
        iconSection.addView(labelSeekBar, -1, rowHeight);
        // label color
        LinearLayout labelColorRow = new LinearLayout(context);
        labelColorRow.setOrientation(LinearLayout.HORIZONTAL);
        labelColorRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams p8 = new LinearLayout.LayoutParams(-1, rowheight);
        p8.setMargins(0, 0, margin, margin);
        iconSection.addView(labelColorRow, p8);
        TextM lblTextM = new TextM(context);
        lblTextM.setText(R.string.color_label);
        lblTextM.setTextColor(lightMode ? Color.BLACK : Color.WHITE);
        lblTextM.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        lblTextM.setPadding(htbutton, padding, htbutton, 0);
        // Weight 1 lets the label take all width the circle does not use.
        labelColorRow.addView(lblTextM, new LinearLayout.LayoutParams(-1, -2, 1.0f));
        colorPicker = new ShadowCircleView(context);
        // The circle is rowheight wide and fills the row height.
        labelColorRow.addView(colorPicker, rowheight, -1);
        // Clicks go to ClickDispatcher with code 11 and this view.
        colorPicker.setOnClickListener(new ClickDispatcher(11, this));
    }

    /**
     * Adds a 2 px rule inset by a twenty-fifth of the width on each side (43 px at 1080 px), light
     * grey in light mode and dark grey otherwise.
     */
    public final void addDivider(LinearLayout parent, boolean lightMode) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.parseColor(lightMode ? "#eeeeee" : "#333333"));
        LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(-1, 2);
        int margin = screenWidth / 25;
        lp8.setMargins(margin, 0, margin, 0);
        parent.addView(divider, lp8);
    }

    /**
     * Adds a bold section heading whose text size is 4.4% of the width, e.g. 47.52 px at 1080 px,
     * with margins of a fiftieth of the width above and below.
     */
    public final void addTitle(LinearLayout parent, int resId, boolean lightMode) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        TextB titles = new TextB(getContext());
        titles.setText(resId);
        if (lightMode) {
            titles.setTextColor(Color.BLACK);
        } else {
            titles.setTextColor(Color.WHITE);
        }
        titles.setTextSize(TypedValue.COMPLEX_UNIT_PX, (4.4f * screenWidth) / 100.0f);
        int htbutton = screenWidth / 25;
        int padding = screenWidth / 80;
        titles.setPadding(htbutton, padding, htbutton, 0);
        LinearLayout.LayoutParams p5 = new LinearLayout.LayoutParams(-1, -2);
        int margin = screenWidth / 50;
        p5.setMargins(0, margin, 0, margin);
        parent.addView(titles, p5);
    }

    @Override
    public final void onProgressChanged(View view, long progress) {
        if (view.getId() == 123) {
            // Progress 150 gives an icon size of 15.5.
            iconSize = (progress / 100.0f) + 14.0f;
            iconPreview.setIconSize(iconSize);
        } else {
            // Progress 40 gives a label size of 2.9.
            labelSize = (progress / 100.0f) + 2.5f;
            iconPreview.setTextSize(labelSize);
        }
    }

    /**
     * Must receive a LayoutResultFragment whose activity is a SettingActivity, because the light
     * mode toggle casts both.
     */
    public void setLayoutResult(LayoutResultListener layoutResult) {
        this.layoutListener = layoutResult;
    }
}
