/*
 * Builds the single-city clock widget's edit card: a rounded row showing "city, country" for the
 * widget's first time zone, with a caption anchored above it. setViewWidget fills the row from the
 * WorldClockItem. When a city is picked, bindCity rewrites the row, stores the city as time zone 1
 * and redraws the ClockWidgetView.
 */
package app.widgets;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import app.adapters.ActionClickListener;
import app.timezone.TimeZoneInfo;
import app.util.LockImageUtils;
import app.model.WorldClockItem;
import app.home.widget.ClockWidgetView;
import app.home.widget.WobbleCardView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextM;

public final class ClockWidgetCard extends DetailWidgetCard {
    public static final int ZERO = 0;
    public final TextM cityText;

    public ClockWidgetCard(Context context) {
        super(context);
        labelText.setText(R.string.city);
        valueText.setText(R.string.content_setting_clock);

        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        int width = outMetrics.widthPixels;

        cityText = new TextM(context);
        cityText.setId(665);
        cityText.setTextColor(Color.BLACK);
        // Text size is 4% of screen width, 43.2px on a 1080px-wide screen.
        cityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.0f * width / 100f);
        cityText.setGravity(Gravity.CENTER_VERTICAL);
        cityText.setSingleLine();
        int sizePading = (int) (4.4f * width / 100);
        cityText.setPadding(sizePading, 0, sizePading, 0);
        // The same value, 133.92px at 1080px wide, is both the corner radius and, truncated to
        // 133, the row height.
        float radius = 12.4f * width / 100f;
        cityText.setBackground(LockImageUtils.createRoundedDrawable(Color.parseColor("#e5e5e5"), radius));

        RelativeLayout.LayoutParams calendarParam = new RelativeLayout.LayoutParams(-1, (int) (radius));
        int margin = (int) (3.8f * width / 100f);
        // The 41.6% bottom margin lifts the row well above the card's bottom edge while
        // ALIGN_PARENT_BOTTOM still pins it.
        calendarParam.setMargins(margin, 0, margin, (int) (41.6f * width / 100f));
        calendarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(cityText, calendarParam);

        cityText.setOnClickListener(new ActionClickListener(19, this));

        calendarParam = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        calendarParam.addRule(RelativeLayout.ABOVE, cityText.getId());
        calendarParam.setMargins((int) (8.2f * width / 100f), 0, 0, (int) (2.2f * width / 100f));
        contentLayout.addView(labelText, calendarParam);
    }

    private void setNameCity(String cityName) {
        cityText.setText(cityName);
    }

    @Override
    public final void setViewWidget(WobbleCardView widgetView) {
        super.setViewWidget(widgetView);
        this.loadIcon(widgetView.getApps().label, R.drawable.ic_clocks, R.string.title_clock);
        // Throws if the item's first time zone is null; for example cityName Tokyo and countryName
        // Japan show as "Tokyo, Japan".
        setNameCity(String.format("%s, %s",((WorldClockItem) widgetView.getApps()).getTimeZone1().cityName,((WorldClockItem) widgetView.getApps()).getTimeZone1().countryName));
    }

    @Override
    public final void bindCity(TimeZoneInfo cityListModel) {
        // Relies on this.widget, so setViewWidget must have run first; the picked city replaces
        // only time zone 1.
        setNameCity(String.format("%s, %s",cityListModel.cityName,cityListModel.countryName));
        ((WorldClockItem) this.widget.getApps()).setTimeZone1(cityListModel);
        ((ClockWidgetView) this.widget).updateItem();
    }
}
