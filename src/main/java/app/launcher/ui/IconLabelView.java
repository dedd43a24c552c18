/*
 * Builds a home-screen style tile: a fixed message icon above a one-line centered label. Glide
 * loads the icon image once at 17% of the width with rounded corners. The view's own square size
 * and top margin come from a stored icon-size percentage, which setIconSize can change later. The
 * label's color and size also come from stored preferences, and setTextColor and setTextSize
 * override them.
 */
package app.launcher.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.util.AppPrefs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public final class IconLabelView extends RelativeLayout {
    public final ImageView icon;
    public final TextM label;

    public IconLabelView(Context context) {
        super(context);
        int WScreen = getResources().getDisplayMetrics().widthPixels;

        icon = new ImageView(context);
        icon.setId(12);

        int i2 = (WScreen * 17) / 100;

        // On a 1080 px screen the bitmap is 183 px square with a 42 px corner radius (183*42/180).
        Glide.with(icon).load(R.drawable.ic_message)
                .apply(new RequestOptions().override(i2, i2).transform(new CenterCrop(), new RoundedCorners((i2 * 42) / 180))).into(icon);
        float iconSize = AppPrefs.getIconSize(context);
        int iconPx = (int) ((((float) WScreen) * iconSize) / 100.0f);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconPx, iconPx);
        // Rule 14 is CENTER_HORIZONTAL.
        iconParams.addRule(14);

        // Larger icons get less top margin. An iconSize of 15 gives 2.7% (29 px on 1080), 17 gives
        // 1.7% (18 px), and any value above 20.4 makes the margin negative. setIconSize repeats
        // this formula, so the two must change together.
        iconParams.setMargins(0, (int) ((((float) WScreen) * (2.7f - ((iconSize - 15.0f) / 2.0f))) / 100.0f), 0, 0);

        addView(icon, iconParams);
        label = new TextM(context);

        int labelColor = AppPrefs.getColorLabel(context);
        // A value of -1 counts as no stored color and falls through to the theme choice. Because
        // -1 is also opaque white, a stored pure white is treated the same way.
        if (labelColor != -1) {
            label.setTextColor(labelColor);
        } else {
            if (AppPrefs.isThemeLauncher(context)) {
                label.setTextColor(Color.WHITE);
                label.setShadowLayer(15.0f, 0.0f, 0.0f, Color.GRAY);
            } else {
                label.setTextColor(Color.BLACK);
            }
        }

        label.setText(R.string.imessage);
        label.setSingleLine();
        label.setGravity(Gravity.CENTER);
        int i8 = (int) ((((float) WScreen) * 0.4f) / 100.0f);
        label.setPadding(i8, 0, i8, 0);
        // The size is a percentage of the width, read from the preference "label_size" with a
        // default of 2.75, which is 29.7 px on a 1080 px screen.
        label.setTextSize(0, context.getSharedPreferences("sharedpreferences", 0).getFloat("label_size", 2.75f) * WScreen / 100.0f);
        label.setEllipsize(TextUtils.TruncateAt.END);

        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-1, -1);
        // Rule 3 is BELOW, so the label fills the space under the icon.
        labelParams.addRule(3, icon.getId());
        addView(label, labelParams);

    }

    /**
     * f is a percentage of the screen width. Only the view's box and margin change; the loaded
     * bitmap stays as it is.
     */
    public void setIconSize(float f) {
        int WinPixels = (getResources().getDisplayMetrics().widthPixels);
        int i2 = (int) ((((float) WinPixels) * f) / 100.0f);
        RelativeLayout.LayoutParams layoutParams =
                (LayoutParams) icon.getLayoutParams();
        layoutParams.width = i2;
        layoutParams.height = i2;
        layoutParams.setMargins(0, (int) ((((float) WinPixels) * (2.7f - ((f - 15.0f) / 2.0f))) / 100.0f), 0, 0);
        icon.setLayoutParams(layoutParams);

    }

    public void setTextColor(int i) {
        label.setTextColor(i);
    }

    /**
     * f is a percentage of the screen width, converted here to pixels.
     */
    public void setTextSize(float f) {
        label.setTextSize(0, (((float) (getResources().getDisplayMetrics().widthPixels)) * f) / 100.0f);
    }
}
