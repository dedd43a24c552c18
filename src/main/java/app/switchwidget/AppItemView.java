/*
 * Builds an App Library row in code: a square icon centred vertically with a start margin, then a
 * single-line white label after it, both sized as fractions of the screen width. setApp fills them
 * for one AppItem.
 */
package app.switchwidget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.model.AppItem;
import app.util.BitmapUtils;

/**
 * Row of the App Library list: the app icon and its label.
 */
public final class AppItemView extends RelativeLayout {
    public final ImageView appIcon;
    public final TextM label;

    public AppItemView(Context context) {
        super(context);
        int width = getResources().getDisplayMetrics().widthPixels;
        // At 1080 px the icon is 108 px with 49 px at its start, and rows are 140 px tall.
        int iconSize = width * 10 / 100;
        int margin = (int) (width * 4.5f / 100.0f);
        appIcon = new ImageView(context);
        // A fixed id, so the label's END_OF rule below can name the icon.
        appIcon.setId(12);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.setMargins(margin, 0, 0, 0);
        addView(appIcon, iconParams);

        label = new TextM(context);
        label.setTextColor(Color.WHITE);
        // Unit 0 is pixels, so the text is 4.2% of the width: 45.36 px at 1080 px.
        label.setTextSize(0, width * 4.2f / 100.0f);
        label.setSingleLine();
        // Long names end in an ellipsis instead of wrapping, which keeps the row to one line.
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setPadding(margin, 0, margin, 0);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT, so the label spans the rest of the row.
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-1, -2);
        labelParams.addRule(RelativeLayout.END_OF, appIcon.getId());
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(label, labelParams);
        // RecyclerView.LayoutParams, so the row can go straight into a RecyclerView at full width.
        setLayoutParams(new RecyclerView.LayoutParams(-1, width * 13 / 100));
    }

    public void setApp(AppItem appItem) {
        // Loads the icon at the same 10% size the view was given.
        BitmapUtils.loadIconInto(appIcon, appItem, getResources().getDisplayMetrics().widthPixels * 10 / 100);
        // A custom label wins over the app's own.
        if (appItem.getLabel() == null || appItem.getLabel().isEmpty()) {
            // An empty custom label counts as none.
            label.setText(appItem.label);
        } else {
            label.setText(appItem.getLabel());
        }
    }
}
