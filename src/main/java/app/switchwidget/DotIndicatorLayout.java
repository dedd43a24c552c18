/*
 * Draws a centered horizontal row of page dots and marks one as selected by swapping its
 * background between two drawables. buildDots must run first, because it rebuilds the row and
 * fills dots, and both setters recolor every dot in that list.
 */
package app.switchwidget;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dortanix.ios17.ioslauncher.R;

import java.util.ArrayList;

public final class DotIndicatorLayout extends LinearLayout {
    /**
     * Holds the dot views in row order; buildDots clears and refills it together with the
     * children, so list indexes match positions in the row.
     */
    public final ArrayList<View> dots;
    public int selectedRes;
    public int defaultRes;

    public DotIndicatorLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        this.dots = new ArrayList<>();
        this.selectedRes = R.drawable.dot_choose;
        this.defaultRes = R.drawable.dot_default;
    }

    /**
     * Takes a zero-based index; an index outside the row leaves every dot in the default state.
     */
    public void setPageShowFolder(int index) {
        for (int i = 0; i < this.dots.size(); i++) {
            this.dots.get(i).setBackgroundResource(i == index
                    ? this.selectedRes : this.defaultRes);
        }
    }

    public final void buildDots(int selected, int total) {
        removeAllViews();
        dots.clear();
        Resources res = getResources();
        float screenW = res.getDisplayMetrics().widthPixels;
        // Margin and dot size scale with screen width: at 1080 px sp is 15 and dotSize 20, so
        // neighbouring dots sit 30 px apart.
        int sp = (int) (1.4f * screenW / 100.0f);
        for (int i = 0; i < total; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(i == selected ? selectedRes : defaultRes);
            int dotSize = (int) (1.9f * screenW / 100.0f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            lp.setMargins(sp, 0, sp, 0);
            addView(dot, lp);
            dots.add(dot);
        }
    }

    public void setPageShow(int pageIndex) {
        // Takes a one-based page number, so page 1 lights dot 0; an out-of-range page returns
        // early and keeps the previous selection.
        int idx = pageIndex - 1;
        if (idx < 0 || idx >= dots.size()) return;
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setBackgroundResource(i == idx ? selectedRes : defaultRes);
        }
    }
}
