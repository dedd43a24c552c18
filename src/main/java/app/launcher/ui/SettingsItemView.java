/*
 * Builds one settings row: an icon at the start, a one-line label beside it, and a 1 px divider
 * along the bottom that starts at the icon's end. bind sets the icon, the text and the row's id
 * from resource ids, and addArrow or addToggle then puts an optional control at the end. The
 * toggle reports changes through a ToggleStatusListener, which casts the Listener to SettingsView,
 * so any listener given to addToggle must be a SettingsView.
 */
package app.launcher.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.switchwidget.SwitchView;

import app.util.AppPrefs;

public final class SettingsItemView extends RelativeLayout {
    public final ImageView icon;
    public final TextM label;
    public final View divider;
    public SwitchView toggle;
    public SettingsItemView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.bg_item_main);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;

        int margin = widthPixels / 25;
        int iconPx = widthPixels / 7;

        icon = new ImageView(context);
        icon.setId(123);
        // On a 1080 px screen the margin is 43 px and iconPx is 154 px, so the icon is 154 - 64 =
        // 90 px square with 43 px on each side.
        int iconPx1 = iconPx - ((margin * 3) / 2);
        RelativeLayout.LayoutParams iconParams =
                new RelativeLayout.LayoutParams(iconPx1, iconPx1);
        iconParams.setMargins(margin, 0, margin, 0);
        // Rule 15 is CENTER_VERTICAL.
        iconParams.addRule(15);
        addView(icon, iconParams);
        label = new TextM(context);
        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.END);
        if (AppPrefs.isThemeLauncher(context)) {
            label.setTextColor(Color.BLACK);
        } else {
            label.setTextColor(Color.WHITE);

        }

        label.setTextSize(0, ((float) widthPixels * 3.8f) / 100.0f);
        RelativeLayout.LayoutParams labelParams =
                new RelativeLayout.LayoutParams(-2, -2);
        labelParams.addRule(15);
        labelParams.addRule(17, icon.getId());
        // An end margin of iconPx keeps the label clear of an arrow or toggle at the row's end.
        labelParams.setMargins(0, 0, iconPx, 0);
        addView(label, labelParams);
        View view = new View(context);
        divider = view;
        view.setBackgroundColor(Color.parseColor("#40555555"));

        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, 1);
        dividerParams.setMarginEnd(20);
        // Rules 12 and 17 are ALIGN_PARENT_BOTTOM and END_OF the icon, so the divider runs under
        // the label but not under the icon.
        dividerParams.addRule(12);
        dividerParams.addRule(17, icon.getId());
        addView(view, dividerParams);
    }

    public final void addArrow() {
        int margin = (getResources().getDisplayMetrics().widthPixels) / 25;

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic__next);
        // The arrow is 2/3 of the margin square, 28 px on a 1080 px screen. It is pinned to the
        // end, vertically centered, and 21 px from the edge.
        int i2 = (margin * 2) / 3;
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(i2, i2);
        layoutParams.addRule(21);
        layoutParams.addRule(15);
        layoutParams.setMargins(0, 0, margin / 2, 0);
        addView(imageView, layoutParams);
    }

    /**
     * The toggle is kept in the toggle field, so setStatus reaches only the most recently added
     * one; z is its starting state.
     */
    public final void addToggle(Listener listener, boolean z) {
        SwitchView switchView = new SwitchView(getContext());
        this.toggle = switchView;
        switchView.setStatus(z);
        toggle.setStatusResult(new ToggleStatusListener(this, listener, z));
        int i = getResources().getDisplayMetrics().widthPixels;
        // The height is 6.3% of the width, 68 px on a 1080 px screen, and the width keeps a
        // 13.6:8.3 ratio, giving 111 px.
        int i2 = (int) (((float) i) * 6.3f / 100.0f);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams((int) ((13.6f * ((float) i2)) / 8.3f), i2);
        layoutParams.addRule(21);
        layoutParams.addRule(15);
        layoutParams.setMargins(0, 0, i / 25 / 2, 0);
        addView(toggle, layoutParams);
    }

    /**
     * i is a drawable id and i2 a string id. i2 also becomes this view's id, so rows bound to
     * different strings get different ids.
     */
    public final void bind(int i, int i2) {
        setId(i2);
        icon.setImageResource(i);
        label.setText(i2);
    }

    public void setStatus(boolean z) {
        SwitchView switchView = this.toggle;
        // Rows with no toggle ignore this call.
        if (switchView != null) {
            switchView.setStatus(z);
        }
    }

    public interface Listener {
    }
}
