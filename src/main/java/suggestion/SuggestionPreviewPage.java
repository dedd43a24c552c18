/*
 * Fills the suggestions widget's sheet with a single wide preview. A PredictionWidgetView renders
 * the BackgroundItem, its content view is moved into card 1, and the card takes the item's colour.
 * The current page is then fixed to that card, and the other cards and the page dots are hidden.
 */
package suggestion;

import android.content.Context;
import android.view.ViewGroup;

import com.dortanix.ios17.ioslauncher.R;

import app.home.widget.PredictionWidgetView;
import app.model.BackgroundItem;
import widget.WidgetCard;

/**
 * Sheet of the Siri-suggestions widget, which comes in one size (4 x 2): the wide card alone,
 * showing the apps the widget would suggest now.
 */
public final class SuggestionPreviewPage extends WidgetCard {

    public SuggestionPreviewPage(Context context) {
        super(context);
        setAddButtonStyle(R.drawable.bg_button_blue, getResources().getString(R.string.suggestion));
        appIcon.setImageResource(R.drawable.ic_suggestion);
        setLabels(new int[]{R.string.siri_suggestions}, new int[]{R.string.content_suggestion});
        BackgroundItem item = new BackgroundItem(context.getString(R.string.suggestion));
        // The same item both feeds the preview and receives the sheet's page state.
        pageOptions = item;
        PredictionWidgetView view = new PredictionWidgetView(context);
        view.setApps(item);
        ((ViewGroup) view.contentView.getParent()).removeView(view.contentView);
        getCardAt(1).addView(view.contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getCardAt(1).setCardBackgroundColor(item.getColor());
        // Only the wide card is shown, centred, and paging is off.
        currentPage = 1;
        // All three card strips are moved to page 1 along with currentPage, so they agree on which
        // size is selected.
        leftCard.moveToPage(1);
        centerCard.moveToPage(1);
        rightCard.moveToPage(1);
        getCardAt(0).setVisibility(GONE);
        getCardAt(2).setVisibility(GONE);
        pageDots.setVisibility(GONE);
        setScroll(true);
        settingsButton.setVisibility(GONE);
    }
}
