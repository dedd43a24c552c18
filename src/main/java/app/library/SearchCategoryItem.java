/*
 * An icon cell that keeps a category's full app list and draws a composite icon from a slice of
 * it. arr keeps the whole list, so a handler reading getArr and getCategory gets every app, not
 * only the ones drawn.
 */
package app.library;

import android.animation.AnimatorSet;
import android.content.Context;
import android.widget.RelativeLayout;

import app.home.widget.AppIconView;
import app.model.AppItem;
import app.util.BitmapUtils;

import java.util.ArrayList;

/**
 * Last cell of a library tile whose category holds more apps than fit: four small icons of the
 * apps after the first three. A tap makes the home screen expand the whole category.
 */
public final class SearchCategoryItem extends AppIconView {
    public String category;
    public ArrayList<AppItem> arr = new ArrayList<>();

    public SearchCategoryItem(Context context, int size) {
        super(context);
        // An empty AnimatorSet gives the cell an animator object with no wiggle animation in it.
        animatorSet = new AnimatorSet();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(iconView, params);
    }

    /** apps is the whole category; its entries from index 3 on (at most four) are drawn. */
    public void setData(String category, ArrayList<AppItem> apps) {
        this.category = category;
        this.arr = apps;
        // Both bounds are clamped to the size. E.g. 5 apps give indices 3 to 4 (two icons), and 3
        // or fewer give an empty slice, which clears the icon. Copying the subList view detaches
        // the slice from later changes to apps.
        ArrayList<AppItem> shown = new ArrayList<>(apps.subList(Math.min(3, apps.size()), Math.min(7, apps.size())));
        if (shown.isEmpty()) {
            iconView.setImageDrawable(null);
        } else {
            iconView.setImageBitmap(BitmapUtils.composeIcons(getContext(), shown.toArray(new AppItem[0])));
        }
    }

    public String getCategory() {
        return category;
    }

    public ArrayList<AppItem> getArr() {
        return arr;
    }
}
