/*
 * Lays out a text label and a switch in one horizontal row. The label takes all the width the
 * switch leaves, and setStatus and setStatusResult pass straight through to the switch.
 */
package app.launcher.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.switchwidget.SwitchView;

import app.util.AppPrefs;

public final class ToggleRowView extends LinearLayout {
    public final TextM label;
    public final SwitchView toggle;

    public ToggleRowView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int i = getResources().getDisplayMetrics().widthPixels;

        TextM textM = new TextM(context);
        label = textM;
        // Unit 0 is pixels, so the size is 3% of the width: 32.4 px on a 1080 px screen.
        textM.setTextSize(0, 3.0f * ((float) i) / 100.0f);
        int dpW = i / 25;
        label.setPadding(dpW, i / 80, dpW, 0);
        // Weight 1 lets the label absorb the leftover width, which pushes the switch to the row's
        // end.
        addView(label, new LayoutParams(-1, -2, 1.0f));
        int i2 = (int) (((float) i) * 6.3f / 100.0f);
        SwitchView switchView = new SwitchView(context);
        toggle = switchView;
        // The switch is sized like the settings-row toggle: 6.3% of the width tall and 13.6/8.3
        // times that wide, 68 by 111 px on a 1080 px screen.
        ViewGroup.MarginLayoutParams layoutParams = new LayoutParams((int) ((13.6f * ((float) i2)) / 8.3f), i2);
        layoutParams.setMargins(0, 0, dpW, 0);
        addView(switchView, layoutParams);
        // -1 is white and -16777216 is black; the text is white when isThemeLauncher is false.
        if (!AppPrefs.isThemeLauncher(context)) {
            label.setTextColor(-1);
        } else {
            label.setTextColor(-16777216);
        }
    }

    public void setStatusResult(SwitchView.StatusListener statusListener) {
        toggle.setStatusResult(statusListener);
    }
    public void setStatus(boolean z) {
        toggle.setStatus(z);
    }


}
