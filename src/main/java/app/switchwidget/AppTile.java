/*
 * Widget-picker row built in code: an icon, a single-line name after it and a 1 px divider along
 * the bottom, all sized from the screen width. setApp fills the icon and the name, and setStyle
 * sets their colours.
 */
package app.switchwidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.model.AppItem;
import app.util.BitmapUtils;

/**
 * Row of the widget picker for one app that offers system widgets: its icon, its name and a
 * divider along the bottom.
 */
public final class AppTile extends RelativeLayout {
    public final ImageView appIcon;
    public final TextM label;
    public final View divider;

    public AppTile(Context context) {
        super(context);
        int width = getResources().getDisplayMetrics().widthPixels;
        // 9% of the width: 97 px at 1080 px.
        int iconSize = width * 9 / 100;
        int margin = (int) (width * 4.5f / 100.0f);
        appIcon = new ImageView(context);
        // A fixed id, so the label's END_OF rule can name the icon.
        appIcon.setId(13);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.setMargins(margin, 0, 0, 0);
        addView(appIcon, iconParams);

        label = new TextM(context);
        // Unit 0 is pixels: 43.2 px at 1080 px.
        label.setTextSize(0, width * 4.0f / 100.0f);
        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setPadding(margin / 2, 0, margin, 0);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-1, -2);
        labelParams.addRule(RelativeLayout.END_OF, appIcon.getId());
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(label, labelParams);

        divider = new View(context);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, 1);
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The divider starts where the label's text starts: the icon's margin, then the icon, then
        // the label's half-margin padding, so 48 + 97 + 24 = 169 px at 1080 px.
        dividerParams.setMargins(margin + iconSize + margin / 2, 0, 0, 0);
        addView(divider, dividerParams);
        // Rows are 14% of the width tall, 151 px at 1080 px, set in RecyclerView's own params.
        setLayoutParams(new RecyclerView.LayoutParams(-1, width * 14 / 100));
    }

    public void setApp(AppItem appItem) {
        BitmapUtils.loadIconInto(appIcon, appItem, getResources().getDisplayMetrics().widthPixels * 9 / 100);
        // Always shows the app's own label; a custom label is not read here.
        label.setText(appItem.label);
    }

    /**
     * Text colour of the name and colour of the divider.
     */
    public void setStyle(int textColor, int lineColor) {
        // Until this is called the divider has no background and draws nothing.
        label.setTextColor(textColor);
        divider.setBackgroundColor(lineColor);
    }
}
