/*
 * One row view whose sizes all come from the screen width. The constructor lays out the icon,
 * label, arrow and divider once, and setBannerItem fills them from one Banner. setItemCallBack
 * only stores the callback. Taps are handled by the ClickHandler that setBannerItem attaches, so
 * the row reacts only after setBannerItem has run.
 */
package app.banner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.bannerdata.Banner;
import app.crosspromo.ItemCallback;

/**
 * One cross-promotion row, laid out like a settings row: the banner's image, its name, an arrow
 * and a divider along the bottom. A tap opens the app or offers it (ClickHandler 0).
 */
public final class BannerItemView extends RelativeLayout {
    public final ImageView icon;
    public final TextM label;
    public final View divider;
    public ItemCallback callback;
    public Banner banner;

    public BannerItemView(Context context) {
        super(context);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int margin = widthPixels / 25;
        // On a 1080-pixel-wide screen, margin is 43 and the icon is 154 - 64 = 90 pixels square.
        int iconPx = widthPixels / 7 - (margin * 3) / 2;

        icon = new ImageView(context);
        // A fixed id, so the label and the divider can be placed END_OF the icon.
        icon.setId(123);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconPx, iconPx);
        iconParams.setMargins(margin, 0, margin, 0);
        iconParams.addRule(CENTER_VERTICAL);
        addView(icon, iconParams);

        label = new TextM(context);
        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.END);
        // Unit 0 means raw pixels: 3.8 percent of the width, which is 41.04 px on a 1080 screen.
        label.setTextSize(0, widthPixels * 3.8f / 100.0f);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-2, -2);
        labelParams.addRule(CENTER_VERTICAL);
        labelParams.addRule(END_OF, icon.getId());
        // A right margin of one seventh of the width keeps long names clear of the arrow before
        // they are cut with an ellipsis.
        labelParams.setMargins(0, 0, widthPixels / 7, 0);
        addView(label, labelParams);

        ImageView arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.ic__next);
        // Two thirds of the margin, which is 28 pixels when the margin is 43.
        int arrowPx = (margin * 2) / 3;
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(arrowPx, arrowPx);
        arrowParams.addRule(ALIGN_PARENT_END);
        arrowParams.addRule(CENTER_VERTICAL);
        arrowParams.setMargins(0, 0, margin / 2, 0);
        addView(arrow, arrowParams);

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#40555555"));
        // Full width and 1 pixel high. It starts at the icon's end, so it lines up under the
        // label.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, 1);
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        dividerParams.addRule(END_OF, icon.getId());
        addView(divider, dividerParams);
    }

    public void setItemCallBack(ItemCallback callback) {
        this.callback = callback;
    }

    public void setBannerItem(Banner banner) {
        this.banner = banner;
        label.setText(banner.name);
        // A null or empty URL leaves the icon as it was.
        if (banner.imageUrl != null && !banner.imageUrl.isEmpty()) {
            Glide.with(icon).load(banner.imageUrl).into(icon);
        }
        // A new listener on each call, so binding again replaces the earlier banner's click
        // target.
        setOnClickListener(new ClickHandler(0, this, banner));
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }
}
