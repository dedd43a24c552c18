/*
 * The constructor builds the whole header from fractions of the screen width and leaves
 * contentLayout open for subclasses, which place their controls under the header's fixed id.
 * setImage or loadIcon later fill the header's icon and texts. setViewWidget supplies the widget
 * being edited, and commitChanges is the hook a subclass uses to write its edits back.
 */
package app.widgets;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextB;
import com.dortanix.ios17.ioslauncher.custom.TextL;

import app.core.HomeScreenLayout;
import app.home.widget.WobbleCardView;

/**
 * Card shell for a widget's settings screen: a header row of icon, title and subtitle on top, with
 * subclasses laying their controls out below it.
 */
public class WidgetEditor extends CardView {
    /**
     * Null until setViewWidget runs.
     */
    public WobbleCardView widget;
    public final ImageView icon;
    public RelativeLayout contentLayout;
    public final TextB titleText;
    public final TextL subtitleText;
    /**
     * Set from outside; this class only stores it for subclasses.
     */
    public DetailListener listener;
    public HomeScreenLayout homeScreen;

    public WidgetEditor(Context context) {
        super(context, null);
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        int width = outMetrics.widthPixels;
        this.setCardBackgroundColor(Color.parseColor("#1c1c1e"));
        // Sizes follow screen width in whole pixels. With a width of 1080, elevation is 1080 / 100
        // = 10 and corner radius is 1080 / 18 = 60.
        this.setCardElevation(width / 100);
        this.setRadius(width / 18);
        contentLayout = new RelativeLayout(context);
        this.addView(contentLayout, MATCH_PARENT, MATCH_PARENT);
        // Shared inset for the header row. With a width of 1080 it is (int) 39.96 = 39.
        int size = (int)(3.7f * width / 100f);
        LinearLayout layout = new LinearLayout(context);
        // Subclasses anchor views BELOW id 121. Changing it breaks their layout.
        layout.setId(121);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // The top margin and the side padding use the same inset, so the header sits the same
        // distance from the card's top and sides.
        params.setMargins(0, size, 0, 0);
        layout.setPadding(size, 0, size, 0);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(layout, params);

        icon = new ImageView(context);
        int sizeIcon = (int)(7.7f * width / 100f);
        layout.addView(icon, sizeIcon, sizeIcon);

        LinearLayout left = new LinearLayout(context);
        left.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 gives the text column all the room the icon leaves.
        LinearLayout.LayoutParams paramLeft = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1);
        // Gap between icon and text is 2.4% of the width: (int) 25.92 = 25 at 1080.
        paramLeft.setMargins((int) (2.4f * width / 100), 0, 0, 0);
        layout.addView(left, paramLeft);

        titleText = new TextB(context);
        titleText.setTextColor(Color.WHITE);
        // Single-line title and subtitle keep a long name from making the header taller.
        titleText.setSingleLine();
        // Title at 4% of the width and subtitle at 2.5%: 43.2 px and 27 px at 1080.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.0f * width / 100f);
        left.addView(titleText, WRAP_CONTENT, WRAP_CONTENT);

        subtitleText = new TextL(context);
        subtitleText.setTextColor(Color.parseColor("#8e8e8f"));
        subtitleText.setSingleLine();
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.5f * width / 100f);
        left.addView(subtitleText, WRAP_CONTENT, WRAP_CONTENT);
    }

    /**
     * A non-null bitmap is shown as it is. A null bitmap falls back to the default Android icon.
     * Both paths set the same title.
     */
    public final void setImage(Bitmap bitmap, String text) {
        // This path sets the subtitle directly, and loadIcon does the same, so text always lands
        // in the subtitle.
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
            subtitleText.setText(text);
            titleText.setText(R.string.widget);
        } else {
            // Glide loads the drawable asynchronously, so the icon may appear after this call
            // returns.
            loadIcon(text, R.drawable.ic_android, R.string.widget);
        }
    }

    public final void loadIcon(String text, int id, int titleId) {
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        // Same formula as the constructor, so the loaded image fits the icon view. With a width of
        // 1080 it is 83, and 83 * 42 / 180 is 19 by integer division.
        int sizeIcon = (int)(7.7f * outMetrics.widthPixels / 100f);
        // Icon resized to the header size with rounded corners
        Glide.with(icon).load(id).apply(new RequestOptions().override(sizeIcon, sizeIcon).transform(new CenterCrop(), new RoundedCorners(sizeIcon * 42 / 180))).into(icon);
        subtitleText.setText(text);
        // titleId is a string resource id, not text.
        titleText.setText(titleId);
    }

    /**
     * Subclasses read widget in bindCity and commitChanges. This must run first, and their
     * overrides call super before anything else.
     */
    public void setViewWidget(WobbleCardView widgetView) {
        // Only stores the reference; nothing is redrawn here.
        this.widget = widgetView;
    }

    /**
     * Does nothing here. Subclasses write their edits back to the widget's item.
     */
    public void commitChanges() {
    }
}
