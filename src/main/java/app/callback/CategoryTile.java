/*
 * Builds a fixed-layout tile that shows a category as a round colored icon with a two-line label
 * under it. Every size is a percentage of the smaller screen dimension, so the tile scales with
 * the device. The constructor creates both views and pins them with a ConstraintSet. setCategory
 * then fills in the image, the text and the oval background color, and can be called again to
 * rebind the tile.
 */
package app.callback;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dortanix.ios17.ioslauncher.R;

import app.util.AppPrefs;
import app.util.LockImageUtils;

public final class CategoryTile extends ConstraintLayout {

    public final ImageView icon;
    public final TextView label;

    public CategoryTile(Context context) {
        super(context);
        // Example: with min = 1080, w = 194 px, the icon padding is 48 px, the margins are 27 px
        // and the label text is 32.4 px.
        int min = LockImageUtils.minScreenDimension(context);
        int w = (min * 18 / 100);

        icon = new ImageView(context);
        icon.setId(55235);
        icon.setPadding(w / 4, w / 4, w / 4, w / 4);
        addView(icon, w, w);

        label = new TextView(context);
        label.setId(65411);
        label.setTextColor(getResources().getColor(AppPrefs.isThemeLauncher(context) ? R.color.gray : R.color.black));
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setLines(2);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, min * 3.0f / 100f);
        // A width of 0 means match-constraint, so the label takes the width given by its start and
        // end constraints to the icon.
        addView(label, 0, LayoutParams.WRAP_CONTENT);

        androidx.constraintlayout.widget.ConstraintSet set = new androidx.constraintlayout.widget.ConstraintSet();
        // clone copies the children's current layout params, so the connections below add to them
        // rather than replace them.
        set.clone(this);

        int start = icon.getId(), end = ConstraintLayout.LayoutParams.PARENT_ID;
        // Side constants follow ConstraintSet: 3 is TOP, 4 is BOTTOM, 6 is START and 7 is END. The
        // icon is centered horizontally and hangs from the top.
        set.connect(start, 6, end, 6, min / 40);
        set.connect(start, 3, end, 3, min / 40);
        set.connect(start, 7, end, 7, min / 40);
        set.setElevation(icon.getId(), w / 7f);

        start = label.getId();
        // Tying the label's start and end to the icon's makes it exactly as wide as the icon, and
        // two-line wrapping happens within that width.
        set.connect(start, 6, icon.getId(), 6);
        set.connect(start, 7, icon.getId(), 7);
        set.connect(start, 4, end, 4, min / 40);
        set.connect(start, 3, icon.getId(), 4, min / 40);
        set.applyTo(this);
    }

    public void setCategory(app.category.CategoryInfo category) {
        icon.setImageResource(category.iconRes);
        label.setText(category.name);
        View v = icon;
        int a = category.color;
        // The oval is drawn behind the icon's padded image, so the category color shows as a
        // circle around the glyph. The view's 100x100 intrinsic size is overridden by the w-by-w
        // layout size.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(a);
        shape.setSize(100, 100);
        v.setBackground(shape);
    }
}
