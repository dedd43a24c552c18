/*
 * An icon cell that centres its image view at a fixed pixel size and, when bound to an app, loads
 * that app's icon at the same size.
 */
package app.library;

import android.animation.AnimatorSet;
import android.content.Context;
import android.widget.RelativeLayout;

import app.home.widget.AppIconView;
import app.model.AppItem;
import app.model.BaseItem;
import app.util.BitmapUtils;

/**
 * Large app icon of a library tile, without a label. A tap selects it through the tile's touch
 * listener, and the home screen launches its app.
 */
public final class SearchHeader extends AppIconView {
    public final int iconSize;

    public SearchHeader(Context context, int iconSize) {
        super(context);
        this.iconSize = iconSize;
        // The home screen may reset or wiggle any touched cell; these cells never wiggle.
        animatorSet = new AnimatorSet();
        // Centred in the cell, so a cell larger than iconSize leaves an even margin around the
        // icon.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(iconView, params);
    }

    @Override
    public void setApps(BaseItem item) {
        super.setApps(item);
        if (item instanceof AppItem) {
            BitmapUtils.loadIconInto(iconView, (AppItem) item, iconSize);
        } else {
            // Any item that is not an app leaves the cell blank.
            iconView.setImageDrawable(null);
        }
    }
}
