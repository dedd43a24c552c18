/*
 * Builds one search-link row in code, with every size taken from the screen width. setData sets
 * the icon from a drawable resource and setTextSearch sets the label. Neither method keeps any
 * other state.
 */
package item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortanix.ios17.ioslauncher.custom.TextM;

/**
 * One web-search link of the search page: an icon and the name of where the query is sent.
 */
public final class SearchLinkButton extends LinearLayout {
    public final ImageView icon;
    public final TextM text;

    public SearchLinkButton(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int width = getResources().getDisplayMetrics().widthPixels;
        // At 1080 px: rows 140 px tall, an 86 px icon with 26 px around it.
        int pad = width * 24 / 1000;
        setMinimumHeight(width * 13 / 100);
        icon = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(width * 8 / 100, width * 8 / 100);
        // The icon gets twice the padding on its left edge, so it sits further from the row's edge
        // than from the text.
        iconParams.setMargins(pad * 2, pad, pad, pad);
        addView(icon, iconParams);
        text = new TextM(context);
        text.setTextColor(Color.WHITE);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is raw pixels: 45.36 px at 1080 px.
        text.setTextSize(0, width * 4.2f / 100.0f);
        text.setSingleLine();
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setPadding(pad, 0, pad, 0);
        // Width 0 with weight 1 lets the label fill the rest of the row. With a single line and an
        // end ellipsis, a long name is cut short rather than wrapped.
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
    }

    public void setData(int iconRes) {
        icon.setImageResource(iconRes);
    }

    public void setTextSearch(String label) {
        text.setText(label);
    }
}
