/*
 * Builds the widget preview screen as a RelativeLayout of image cards, each with a label under it,
 * all sized from the display width. The constructor adds seven previews through addPreview,
 * placing each card below the label of an earlier item by view id, then draws a divider under the
 * last label. Each card gets a PreviewItemClickListener that reads clickHandler only when tapped,
 * so setPreviewClickResult may be called after construction. setTheme recolors the named labels,
 * and setAdd shows or hides the card added with label resource 0.
 */
package launcher.preview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextB;

import java.util.ArrayList;

import widget.ItemListener;

public final class PreviewPanel extends RelativeLayout {

    public final ArrayList<TextB> labels;
    public ItemListener clickHandler;
    public CardView adCard;
    public TextB adLabel;

    public PreviewPanel(Context context) {
        super(context);
        labels = new ArrayList<>();

        // The belowId of each call is the itemId, and so the label view id, of an earlier row,
        // which chains the rows vertically.
        addPreview(28, R.drawable.preview_suggestion, R.string.suggestion, 27, false, false);
        addPreview(30, R.drawable.preview_calendar, R.string.calendar, 28, false, false);
        addPreview(31, R.drawable.preview_photo, R.string.photo, 30, true, false);

        addPreview(32, R.drawable.preview_batery, R.string.battery, 30, true, true);
        addPreview(33, R.drawable.preview_weather, R.string.weather, 31, false, false);
        addPreview(34, R.drawable.preview_clock, R.string.clock, 33, true, false);
        addPreview(36, R.drawable.preview_contact, R.string.contacts, 33, true, true);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#40333333"));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Example for a 1080-pixel-wide screen: left 264, top 64, right 64 (integer division 3240
        // / 50).
        lp.setMargins((int) (screenWidth * 24.5f / 100), screenWidth * 6 / 100, screenWidth * 3 / 50, 0);
        lp.addRule(RelativeLayout.BELOW, 36);
        addView(line, lp);
    }

    // The label gets itemId as its view id and the card itemId + 100; the card is placed below belowId.
    public final void addPreview(int itemId, int imgRes, int labelRes, int belowId,
                            boolean doubleWidth, boolean rightAlign) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Offsetting by 100 keeps card ids apart from label ids, which are the itemId values used
        // as belowId targets.
        int cardId = itemId + 100;

        CardView itemCard = new CardView(getContext(), null);
        itemCard.setId(cardId);
        itemCard.setCardElevation(3.5f * screenWidth / 100);
        itemCard.setRadius(screenWidth * 5 / 90);

        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(imgRes);
        itemCard.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        int edgeMargin = (int) (screenWidth * 6.1f / 100);
        int cardHeight = (int) (screenWidth * 41.30f / 100);
        // When doubleWidth is true the card is square, with its width equal to its height;
        // otherwise it spans 87.7 percent of the screen. Example at 1080 pixels: edgeMargin 65,
        // height 446, and width 446 or 947.
        int cardWidth = doubleWidth ? cardHeight : (int) (screenWidth * 87.7f / 100);

        LayoutParams cardLp = new LayoutParams(cardWidth, cardHeight);
        if (rightAlign) {
            cardLp.addRule(RelativeLayout.ALIGN_PARENT_END);
            cardLp.setMargins(0, edgeMargin, edgeMargin, 0);
        } else {
            cardLp.setMargins(edgeMargin, edgeMargin, 0, 0);
        }
        if (belowId != -1) {
            cardLp.addRule(RelativeLayout.BELOW, belowId);
        }
        addView(itemCard, cardLp);

        TextB label = new TextB(getContext());
        label.setId(itemId);
        // The text size is given in raw pixels, 3.4 percent of screen width, so it does not follow
        // the user's font scale.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.40f * screenWidth / 100);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        int textColor;
        if (labelRes != 0) {
            label.setText(labelRes);
            textColor = Color.BLACK;
        } else {
            label.setText("Ad");
            textColor = Color.parseColor("#EC8C25");
        }
        label.setTextColor(textColor);

        LayoutParams labelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, screenWidth * 7 / 100);
        labelLp.addRule(RelativeLayout.BELOW, itemCard.getId());
        labelLp.addRule(RelativeLayout.ALIGN_START, itemCard.getId());
        labelLp.addRule(RelativeLayout.ALIGN_END, itemCard.getId());
        labelLp.setMargins(0, edgeMargin / 4, 0, 0);
        addView(label, labelLp);

        // Only labeled items join labels for setTheme. A label resource of 0 makes the card the
        // single ad slot, replacing any earlier one.
        if (labelRes != 0) {
            labels.add(label);
        } else {
            adCard = itemCard;
            adLabel = label;
        }

        // labelRes, not itemId, is passed as the listener's id, because the listener switches on
        // string resource ids.
        itemCard.setOnClickListener(new PreviewItemClickListener(this, labelRes));
    }

    public final void setPreviewClickResult(ItemListener listener) {
        clickHandler = listener;
    }

    /**
     * Requires an earlier addPreview call with label resource 0, since only that sets adCard and
     * adLabel.
     */
    public final void setAdd(boolean isUpgraded) {
        int visibility = isUpgraded ? GONE : VISIBLE;
        adCard.setVisibility(visibility);
        adLabel.setVisibility(visibility);
    }

    public void setTheme(boolean light) {
        for (TextB label : labels) {
            label.setTextColor(light ? Color.BLACK : Color.WHITE);
        }
    }
}
