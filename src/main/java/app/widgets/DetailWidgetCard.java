/*
 * Provides the shared base for detail edit cards: a caption text and a description text, where the
 * description fills the space between the view with id 121 and the caption. A city picked through
 * select is converted to a TimeZoneInfo and handed to bindCity. bindCity does nothing here, and
 * the city and clock cards override it to store the city.
 */
package app.widgets;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import app.location.LocationEntry;
import app.timezone.TimeZoneInfo;

import java.util.Locale;
import java.util.TimeZone;

import com.dortanix.ios17.ioslauncher.custom.TextM;

public class DetailWidgetCard extends WidgetEditor implements LocationTarget {
    /**
     * Not added to contentLayout here; subclasses place it, and valueText's ABOVE rule depends on
     * it.
     */
    public final TextM labelText;
    public final TextM valueText;

    public DetailWidgetCard(Context context) {
        super(context);
        this.setCardBackgroundColor(Color.WHITE);
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        int margin = (int)(3.7f * outMetrics.widthPixels / 100f);

        labelText = new TextM(context);
        labelText.setTextColor(Color.parseColor("#98989e"));
        titleText.setTextColor(Color.parseColor("#8e8e8f"));
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.8f * outMetrics.widthPixels / 100f);
        labelText.setId(123);

        valueText = new TextM(context);
        valueText.setGravity(Gravity.CENTER_VERTICAL);
        valueText.setId(122);
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.8f * outMetrics.widthPixels / 100f);
        valueText.setTextColor(Color.parseColor("#8e8e8f"));

        RelativeLayout.LayoutParams calendarParam = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        calendarParam.addRule(RelativeLayout.BELOW, 121);
        calendarParam.addRule(RelativeLayout.ABOVE, labelText.getId());
        calendarParam.setMargins(margin, 0, margin, 0);
        contentLayout.addView(valueText, calendarParam);
    }

    public void bindCity(TimeZoneInfo cityListModel) {

    }

    /**
     * Turns the city picked in the search sheet into a TimeZoneInfo, with the zone's current
     * offset as "+0900", and binds it.
     */
    @Override
    public final void select(LocationEntry entry) {
        // getOffset includes any daylight saving in effect now; for an offset of -210 minutes the
        // format gives "-" with 03 and 30, so "-0330".
        int offsetMinutes = TimeZone.getTimeZone(entry.timeZone).getOffset(System.currentTimeMillis()) / 60000;
        // Locale.US keeps the digits ASCII regardless of device language.
        String offset = String.format(Locale.US, "%s%02d%02d", offsetMinutes < 0 ? "-" : "+",
                Math.abs(offsetMinutes) / 60, Math.abs(offsetMinutes) % 60);
        // Arguments follow TimeZoneInfo's constructor order, with the formatted offset in fourth
        // place.
        bindCity(new TimeZoneInfo(entry.groupCode, entry.groupName, entry.timeZone, offset, entry.cityName));
    }
}
