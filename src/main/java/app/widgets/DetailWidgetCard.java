package app.widgets;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import city.CityModel;

import com.dortanix.ios17.ioslauncher.custom.TextM;

/**
 * White detail card: valueText sits between the header row and labelText, and each subclass places
 * labelText.
 */
public class DetailWidgetCard extends WidgetCard {
    public final TextM labelText;
    public final TextM valueText;

    public DetailWidgetCard(Context context) {
        super(context);
        // Replaces the dark background set by WidgetCard.
        this.setCardBackgroundColor(Color.WHITE);
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        int margin = (int)(3.7f * outMetrics.widthPixels / 100f);

        labelText = new TextM(context);
        labelText.setTextColor(Color.parseColor("#98989e"));
        titleText.setTextColor(Color.parseColor("#8e8e8f"));
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.8f * outMetrics.widthPixels / 100f);
        // labelText is not added here. Subclasses add it, and valueText's ABOVE rule points at
        // this id.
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

    /**
     * Does nothing by default. Only the clock cards use a picked city.
     */
    public void bindCity(CityModel cityListModel) {

    }
}
