/*
 * Builds a settings page: a centered title, a thin divider, then a scroll view holding a vertical
 * container. Callers add grouped cards with addSection, which places each card in that container.
 * getLayoutParam gives the same card margins for views that callers add themselves. The page
 * background and title color follow isThemeLauncher, which is read once into stateBg at
 * construction, while addSection reads it again on each call.
 */
package app.launcher.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextB;

import app.util.AppPrefs;

public class SettingsGroupView extends LinearLayout implements View.OnClickListener {
    public final TextB title;
    public LinearLayout container;
    public boolean stateBg;

    public SettingsGroupView(Context context) {
        super(context);
        stateBg = AppPrefs.isThemeLauncher(context);

        if (stateBg) {
            setBackgroundColor(getResources().getColor(R.color.color_bg_main));
        } else {
            setBackgroundColor(getResources().getColor(R.color.color_bg_main_dark));
        }

        setOrientation(LinearLayout.VERTICAL);
        int i = getResources().getDisplayMetrics().widthPixels;
        // i2 is 1/25 of the width, 43 px on a 1080 px screen. The title gets 64 px start, 14 px
        // top and 43 px end and bottom padding, and its text is 8% of the width, 86.4 px.
        int i2 = i / 25;
        TextB textB = new TextB(context);
        title = textB;
        textB.setText(R.string.setting);
        title.setGravity(Gravity.CENTER);
        title.setPadding((i2 * 3) / 2, i2 / 3, i2, i2);
        title.setTextSize(0, ((float) (i * 8)) / 100.0f);
        title.setTextColor(Color.parseColor(stateBg ? "#1a1a1a" : "#fafafa"));
        addView(title, -1, -2);
        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#444444"));
        // The divider is one pixel tall, inset by i2 on both sides, with 20 px above and 30 px
        // below.
        ViewGroup.MarginLayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        layoutParams.setMargins(i2, 20, i2, 30);
        addView(view, layoutParams);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setScrollBarSize(0);
        // The scroll view wraps its content in height; the container inside it is where addSection
        // puts the sections.
        addView(scrollView, -1, -2);
        scrollView.addView(container, -1, -1);
    }

    public void setTitle(int i) {
        title.setText(i);
    }

    /**
     * Returns the new section so callers can add rows to it. On a 1080 px screen it gets 43 px
     * side margins, 10 px above and 54 px below.
     */
    public final LinearLayout addSection() {
        LinearLayout c_section = new LinearLayout(getContext());
        c_section.setOrientation(LinearLayout.VERTICAL);

        c_section.setBackgroundResource(AppPrefs.isThemeLauncher(getContext()) ?
                R.drawable.bg_main : R.drawable.bg_gray);
        ViewGroup.MarginLayoutParams layoutParam = new LayoutParams(-1, -2);
        int displayMetricsW = getResources().getDisplayMetrics().widthPixels;
        int i = displayMetricsW / 25;
        layoutParam.setMargins(i, displayMetricsW / 100, i, displayMetricsW / 20);
        container.addView(c_section, layoutParam);
        return c_section;
    }

    /**
     * Builds new params on each call with the same margins addSection uses, without adding any
     * view.
     */
    public LinearLayout.LayoutParams getLayoutParam() {
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        int displayMetricsW = getResources().getDisplayMetrics().widthPixels;
        int i = displayMetricsW / 100;
        int i2 = displayMetricsW / 25;
        int i3 = displayMetricsW / 20;
        layoutParams.setMargins(i2, i, i2, i3);
        return layoutParams;
    }

    @Override
    public void onClick(View view) {

    }
}
