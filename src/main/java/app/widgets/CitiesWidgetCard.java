/*
 * Configures the world-clock widget's edit card: a four-row city list sized from screen width,
 * with the cities caption placed above it. setViewWidget fills the list from the widget's
 * WorldClockItem. Whenever the list reports four zones, the listener writes them back into that
 * item as zones 1 to 4 and asks the ClockWidgetView to redraw. bindCity drops a picked city into
 * the tapped row and re-emits all four zones through the list's listener, so setViewWidget must
 * run before either path fires.
 */
package app.widgets;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import app.timezone.TimeZoneInfo;
import app.model.WorldClockItem;
import app.home.widget.ClockWidgetView;
import app.home.widget.WobbleCardView;

import com.dortanix.ios17.ioslauncher.R;

public final class CitiesWidgetCard extends DetailWidgetCard {
    public final CityListLayout citiesList;

    public CitiesWidgetCard(Context context) {
        super(context);
        labelText.setText(R.string.cities);
        valueText.setText(R.string.content_setting_clock_1);

        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        int width = outMetrics.widthPixels;


        citiesList = new CityListLayout(context);
        // A fixed id lets the caption below be anchored ABOVE this list.
        citiesList.setId(666);
        // Height is 49.5% of screen width; on a 1080px-wide screen that is 534px, with side
        // margins of 41px and a bottom margin of 47px.
        RelativeLayout.LayoutParams cityParam = new RelativeLayout.LayoutParams(-1, (int) (49.5f * width / 100f));
        int margin = (int) (3.8f * width / 100f);
        cityParam.setMargins(margin, 0, margin, (int) (4.4f * width / 100f));
        cityParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(citiesList, cityParam);

        RelativeLayout.LayoutParams calendarParam = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        calendarParam.addRule(RelativeLayout.ABOVE, citiesList.getId());
        calendarParam.setMargins((int) (8.2f * width / 100f), 0, 0, (int) (2.2f * width / 100f));
        contentLayout.addView(labelText, calendarParam);

        // The listener reads widget only when it fires, so it works as long as setViewWidget has
        // set the widget by then.
        citiesList.setViewFourCitiesResult(new CitiesCardListener() {
            @Override
            public void onFourCities(TimeZoneInfo timeZone1,TimeZoneInfo timeZone2,TimeZoneInfo timeZone3,TimeZoneInfo timeZone4) {
                ((WorldClockItem)widget.getApps()).setTimeZone1(timeZone1);
                ((WorldClockItem)widget.getApps()).setTimeZone2(timeZone2);
                ((WorldClockItem)widget.getApps()).setTimeZone3(timeZone3);
                ((WorldClockItem)widget.getApps()).setTimeZone4(timeZone4);
                ((ClockWidgetView) widget).updateItem();
            }
        });
    }

    @Override
    public final void setViewWidget(WobbleCardView widgetView) {
        super.setViewWidget(widgetView);
        this.loadIcon(widgetView.getApps().label, R.drawable.ic_clocks, R.string.title_clock_1);
        // Casts the item, so this card only suits widgets holding a WorldClockItem.
        citiesList.setCities((WorldClockItem) widgetView.getApps());
    }

    /**
     * Puts the picked city in the row that was tapped, then re-emits the four items in list order. items
     * must hold at least four entries, or get throws.
     */
    @Override
    public final void bindCity(TimeZoneInfo cityListModel) {
        citiesList.draggedItem.setNameCity(cityListModel);
        citiesList.orderListener.onFourCities(citiesList.items.get(0).getItemTimeShow(),citiesList.items.get(1).getItemTimeShow(),citiesList.items.get(2).getItemTimeShow(),citiesList.items.get(3).getItemTimeShow());
    }

    /**
     * The card's order listener; ClickDispatcher reaches the card through outer.
     */
    public abstract class CitiesCardListener implements CityListLayout.CityOrderListener {
        public final CitiesWidgetCard outer = CitiesWidgetCard.this;
    }
}
