/*
 * All sizes come from the screen width, read in the constructor, and setApp loads the icon at the
 * same 10% so it fills its square. setApp can be called again to reuse the row for another result.
 * The boolean setVisibility keeps an empty row hidden.
 */
package app.resultitems;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.model.AppItem;
import app.util.BitmapUtils;

/**
 * One app row of the search page's results: icon and label. A tap launches the app through the
 * results' listener (banner ClickHandler, default kind).
 */
public final class ResultItemView extends LinearLayout {
    public final ImageView icon;
    public final TextM label;
    public AppItem app;

    public ResultItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int width = getResources().getDisplayMetrics().widthPixels;
        // At 1080 px: a 108 px icon with 26 px around it, rows of 160 px.
        int pad = width * 24 / 1000;
        int iconSize = width * 10 / 100;
        icon = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        // With integer maths at 1080 px, pad is 25 (25.92 cut down). The icon has 50 px on its
        // left and 25 px on its other sides, so the row is 158 px tall.
        iconParams.setMargins(pad * 2, pad, pad, pad);
        addView(icon, iconParams);
        label = new TextM(context);
        label.setTextColor(Color.WHITE);
        // Unit 0 is pixels: 4.2% of 1080 is 45.36 px.
        label.setTextSize(0, width * 4.2f / 100.0f);
        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setPadding(pad, 0, pad, 0);
        // Width 0 with weight 1 gives the label all the space left after the icon, so a long label
        // ends in an ellipsis instead of widening the row.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
    }

    /** A null app empties the row, which then stays hidden. */
    public void setApp(AppItem app) {
        this.app = app;
        if (app == null) {
            icon.setImageDrawable(null);
            label.setText("");
            return;
        }
        BitmapUtils.loadIconInto(icon, app, getResources().getDisplayMetrics().widthPixels * 10 / 100);
        String custom = app.getLabel();
        // A custom label wins unless it is empty, the same rule AppComparator.shownLabel uses.
        label.setText(custom != null && !custom.isEmpty() ? custom : app.label);
    }

    public AppItem getApp() {
        return app;
    }

    /** Shows the row when asked to and when it holds an app. */
    public void setVisibility(boolean visible) {
        // This overloads View.setVisibility(int); true with no app still gives GONE.
        setVisibility(visible && app != null ? VISIBLE : GONE);
    }
}
