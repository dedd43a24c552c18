/*
 * Builds one row of an action list in code: a square icon at the start, a single-line bold title
 * pinned to the end, and a single-line subtitle filling the space between them, with all sizes
 * scaled from the screen width. Tapping the title forwards to the listener given to
 * setLayoutClick, so that listener has to be set before the row can be tapped.
 */
package app.launcher.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextB;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.util.AppPrefs;

public final class ActionItemView extends RelativeLayout {

    public final TextB titleView;
    public final ImageView iconView;
    public final TextM subtitleView;
    public ItemClickListener clickListener;

    public ActionItemView(Context context) {
        super(context);

        // Sizes are shares of the screen width in pixels; on a 1080px screen the padding is 43px
        // (43.2 truncated), the icon 162px and both text sizes 37.8px.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int paddingHorizontal = (screenWidth * 4) / 100;
        int iconSize = (screenWidth * 15) / 100;

        iconView = new ImageView(context);
        iconView.setId(R.id.image);
        iconView.setPadding(paddingHorizontal / 2, paddingHorizontal / 2, paddingHorizontal / 2, paddingHorizontal / 2);

        // The icon's inner padding and its side margins are both half the padding, 21px each on a
        // 1080px screen.
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.setMargins(paddingHorizontal / 2, 0, paddingHorizontal / 2, 0);
        addView(iconView, iconParams);

        titleView = new TextB(context);
        titleView.setId(R.id.title);
        titleView.setPadding(0, 0, paddingHorizontal, 0);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenWidth * 3.5f) / 100);
        titleView.setTextColor(getResources().getColor(R.color.tv_cancel));
        titleView.setSingleLine();

        // The title is exactly as tall as the icon, and the subtitle copies the title's top and
        // bottom, so the icon sets the height of the whole row.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, iconSize);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        addView(titleView, titleParams);

        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickListener is read at tap time with no check, so setLayoutClick must have run
                // before the title can be clicked.
                clickListener.onItemClick();
            }
        });

        subtitleView = new TextM(context);
        subtitleView.setPadding(0, 0, paddingHorizontal, 0);
        subtitleView.setGravity(Gravity.CENTER_VERTICAL);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenWidth * 3.5f) / 100);
        // Dark text under the launcher theme and light text otherwise. The theme is read once
        // here, so an existing row keeps its colour if the theme changes later.
        subtitleView.setTextColor(Color.parseColor(AppPrefs.isThemeLauncher(context) ? "#17222a" : "#fafafa"));
        subtitleView.setSingleLine();
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);

        // MATCH_PARENT is bounded by the four rules below: the icon's end and the title's start
        // horizontally, the title's top and bottom vertically. These rules work only because the
        // icon and the title were given ids.
        RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        subtitleParams.addRule(RelativeLayout.ALIGN_TOP, titleView.getId());
        subtitleParams.addRule(RelativeLayout.ALIGN_BOTTOM, titleView.getId());
        subtitleParams.addRule(RelativeLayout.START_OF, titleView.getId());
        subtitleParams.addRule(RelativeLayout.END_OF, iconView.getId());
        addView(subtitleView, subtitleParams);

        setBackgroundResource(R.drawable.bg_gray);
        // The vertical padding is a fixed 10 pixels, not a share of the screen width.
        setPadding(0, 10, 0, 10);
    }

    public void setLayoutClick(ItemClickListener listener) {
        this.clickListener = listener;
    }
}
