/*
 * Shows one section heading whose text size and padding are both 1/25 of the screen width. The
 * text is black when isThemeLauncher returns true and white otherwise.
 */
package app.launcher.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.util.AppPrefs;

public final class HeaderRowView extends LinearLayout {
    public final TextM label;

    public HeaderRowView(Context context) {
        super(context);
        TextM textM = new TextM(context);

        label = textM;
        int displayMetricsW = label.getResources().getDisplayMetrics().widthPixels;
        label.setTextColor(AppPrefs.isThemeLauncher(context) ?
                Color.BLACK : Color.WHITE);
        label.setTextSize(0, (float) displayMetricsW / 25.0f);
        int padding = (displayMetricsW / 25);
        // On a 1080 px screen this gives 43 px of start and top padding and 13 px below.
        label.setPadding(padding, (displayMetricsW / 25), 0, displayMetricsW / 80);
        addView(label, -2, -2);
    }

    /**
     * i is a string resource id.
     */
    public void setTitle(int i) {
        label.setText(i);
    }
}
