package app.editor;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.dortanix.ios17.ioslauncher.R;

/**
 * Gives both tab states a fixed 70 by 70 pixel view: unselected clears the background and
 * selected sets bg_main.
 * The pixel size does not scale with the screen, unlike the panels.
 */
public final class TabScaleListener implements TabLayout.OnTabSelectedListener {
    public TabScaleListener() {
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            view.setBackgroundResource(0);
            view.getLayoutParams().width = 70;
            view.getLayoutParams().height = 70;
        }
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.bg_main);
            view.getLayoutParams().width = 70;
            view.getLayoutParams().height = 70;
        }
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
