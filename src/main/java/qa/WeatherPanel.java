/*
 * Fills the weather widget's size sheet. For each of three cards it builds a SpacerItem with that
 * card's span. A LiveView renders the item, and the view's inner layout is then moved out of its
 * own card into the sheet's card. A separate SpacerItem is the sheet's page options, so the
 * previews are never the item that gets placed.
 */
package qa;

import android.content.Context;

import com.dortanix.ios17.ioslauncher.R;

import app.home.widget.LiveView;
import app.model.SpacerItem;
import widget.WidgetCard;

/**
 * Size sheet of the weather widget. Each preview is the content of a real weather widget of
 * that size, drawn from the cached forecast.
 */
public final class WeatherPanel extends WidgetCard {

    public WeatherPanel(Context context) {
        super(context);
        setAddButtonStyle(R.drawable.bg_button_blue, getResources().getString(R.string.weather));
        appIcon.setImageResource(R.drawable.ic_weather);
        setLabels(new int[]{R.string.title_weather}, new int[]{R.string.content_weather});
        pageOptions = new SpacerItem(context.getString(R.string.weather));
        for (int i = 0; i < 3; i++) {
            // Small 2 x 2, wide 4 x 2 and large 4 x 4, as applyPageState sizes the item.
            SpacerItem size = new SpacerItem(context.getString(R.string.weather));
            size.spanX = i == 0 ? 2 : 4;
            size.spanY = i == 2 ? 4 : 2;
            LiveView view = new LiveView(context);
            view.setApps(size);
            // A view can have only one parent. Detaching innerLayout first prevents the
            // IllegalStateException that addView would otherwise throw.
            view.cardView.removeView(view.innerLayout);
            getCardAt(i).addView(view.innerLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // The settings button is hidden, as it is on the other widget sheets.
        settingsButton.setVisibility(GONE);
    }
}
