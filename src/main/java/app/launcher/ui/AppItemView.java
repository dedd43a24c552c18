/*
 * Builds one row for an app list: a tappable action button at the start, the app's icon beside it,
 * and the app's name filling the rest. Every size comes from the screen width in pixels, so rows
 * scale with the device. setApp fills the icon and name from an AppItem, and setImAction swaps the
 * button's glyph. setLayoutClick supplies the listener that a tap on the button calls, so it must
 * be called before the button is first tapped.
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

import app.graphics.ClockBitmapFactory;
import app.model.AppItem;
import app.util.AppPrefs;
import app.util.LockImageUtils;

public final class AppItemView extends RelativeLayout {
    public final ImageView appIcon;
    public final ImageView actionIcon;
    public final TextM label;
    public ItemClickListener listener;

    public AppItemView(Context context) {
        super(context);

        int widthPixels = getResources().getDisplayMetrics().widthPixels;

        // On a 1080 px wide screen the padding is 43 px and the action button is a 162 px square,
        // which leaves its glyph 76 px.
        int iconPadding = (widthPixels * 4) / 100;
        int iconSize = (widthPixels * 15) / 100;
        actionIcon = new ImageView(context);
        actionIcon.setId(11);
        actionIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        addView(actionIcon, iconSize, iconSize);

        int i4 = (widthPixels * 10) / 100;
        appIcon = new ImageView(context);
        appIcon.setId(12);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(i4, i4);

        // The icon sits to the right of the action button and is centered in the row; these rules
        // find the button through the id set above.
        iconParams.addRule(RIGHT_OF, actionIcon.getId());
        iconParams.addRule(CENTER_IN_PARENT);
        addView(appIcon, iconParams);

        label = new TextM(context);
        label.setId(14);
        label.setPadding(iconPadding, 0, iconPadding, 0);
        // Unit 0 is pixels, so the size is 3.5% of the width: 37.8 px on a 1080 px screen.
        label.setTextSize(0, ((float) (widthPixels * 7)) / 200.0f);
        label.setTextColor(Color.parseColor(AppPrefs.isThemeLauncher(context) ? "#17222a" : "#fafafa"));
        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams labelParams =
                new RelativeLayout.LayoutParams(-1, -2);

        // Rules 1 and 13 are RIGHT_OF and CENTER_IN_PARENT, so the label starts after the icon
        // and, being MATCH_PARENT wide, takes the rest of the row.
        labelParams.addRule(1, appIcon.getId());
        labelParams.addRule(13);
        addView(label, labelParams);
        actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener is read at tap time, so whatever setLayoutClick stored last is
                // called; a null listener throws here.
                AppItemView appItemView=AppItemView.this;
                appItemView.listener.onItemClick();
            }
        });
        setBackgroundResource(R.drawable.bg_gray);
        setPadding(0, 10, 0, 10);
    }

    public void setImAction(boolean z) {
        // true shows the add glyph and false shows the remove glyph.
        this.actionIcon.setImageResource(z ? R.drawable.ic_add_round : R.drawable.ic_remove_app_hide);
    }

    public void setApp(AppItem appItem) {
        int widthPixels = (getResources().getDisplayMetrics().widthPixels * 10) / 100;

        // A value of 1 draws a clock bitmap and 2 draws a calendar bitmap, both at 10% of the
        // screen width; any other value loads the item's own icon. On a 1080 px screen the size is
        // 108 px and the clock's second value is 108*42/180 = 25.2.
        if (appItem.getAppIconChange() == 1) {
            float wPadding = widthPixels * 42.0f / 180.0f;
            this.appIcon.setImageBitmap(ClockBitmapFactory.createClockBitmap(getContext(), (float) widthPixels, wPadding));
        } else if (appItem.getAppIconChange() == 2) {
            this.appIcon.setImageBitmap(LockImageUtils.createCalendarIcon(widthPixels, getContext()));
        } else {
            LockImageUtils.loadIconInto(this.appIcon, appItem, widthPixels);
        }
        // A null or empty getLabel() falls back to the item's label field.
        if (appItem.getLabel() == null || appItem.getLabel().isEmpty()) {
            this.label.setText(appItem.label);
        } else {
            this.label.setText(appItem.getLabel());
        }
    }

    public void setLayoutClick(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;

    }

}
