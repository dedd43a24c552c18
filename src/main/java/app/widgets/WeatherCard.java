/*
 * Runs the editor card for a weather widget, with a single row that holds a temperature label and
 * a blue unit text. The unit shows C° or F° according to the boolean "temp_value" in the
 * "sharedpreferences" store, which defaults to C°. setViewWidget loads the widget's icon and
 * label. commitChanges does work only when active is true: it calls onDetach on the widget page
 * when page 0 is current, and otherwise on each page in pages.
 */
package app.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextB;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.util.LockImageUtils;

import app.adapters.ClickHandler;
import app.core.HomeScreenLayout;
import app.home.widget.WobbleCardView;
import app.launcher2.PageLayout;

import java.util.Iterator;

public final class WeatherCard extends WidgetEditor {
    /**
     * active is never set in this class; while it is false, commitChanges does nothing.
     */
    public boolean active;
    public final TextB tempText;

    public WeatherCard(Context ctx) {
        super(ctx);

        setCardBackgroundColor(Color.WHITE);
        this.titleText.setTextColor(Color.parseColor("#8e8e8f"));

        float widthPx = getResources().getDisplayMetrics().widthPixels;
        float rowHeight = (12.4f * widthPx) / 100.0f;
        int rowHeightInt = (int) rowHeight;
        float textSize = (3.7f * widthPx) / 100.0f;
        int textSizeInt = (int) textSize;

        // This bottom row holds no views and has no background; it reserves the bottom margin and
        // anchors the label row, which is placed above it by id.
        LinearLayout valueRow = new LinearLayout(ctx);
        valueRow.setId(300);
        valueRow.setOrientation(0);
        valueRow.setGravity(16);
        RelativeLayout.LayoutParams valueParams = new RelativeLayout.LayoutParams(-1, rowHeightInt);
        valueParams.addRule(12);
        valueParams.setMargins(textSizeInt, textSizeInt, textSizeInt, (int) ((24.7f * widthPx) / 100.0f));
        this.contentLayout.addView(valueRow, valueParams);

        LinearLayout labelRow = new LinearLayout(ctx);
        labelRow.setId(301);
        labelRow.setBackground(
                LockImageUtils.createRoundedDrawable(Color.parseColor("#e5e5e5"), rowHeight));
        labelRow.setOrientation(0);
        labelRow.setGravity(16);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-1, rowHeightInt);
        // Rule 2 places the label row directly above the empty bottom row.
        labelParams.addRule(2, valueRow.getId());
        labelParams.setMargins(textSizeInt, 0, textSizeInt, 0);
        this.contentLayout.addView(labelRow, labelParams);

        TextM tempLabel = new TextM(ctx);
        tempLabel.setText(R.string.weather_temp);
        tempLabel.setTextColor(Color.BLACK);
        tempLabel.setTextSize(0, textSize);
        LinearLayout.LayoutParams tempLabelParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        tempLabelParams.setMargins(textSizeInt, 0, textSizeInt, 0);
        labelRow.addView(tempLabel, tempLabelParams);

        this.tempText = new TextB(ctx);
        // Taps on the unit text go to ClickHandler with code 24.
        this.tempText.setOnClickListener(new ClickHandler(24, this));
        this.tempText.setTextSize(0, textSize);
        this.tempText.setGravity(16);
        this.tempText.setTextColor(Color.parseColor("#4b9cf0"));
        // This placeholder is overwritten from preferences at the end of the constructor.
        this.tempText.setText("C°");
        this.tempText.setPadding(textSizeInt, 0, textSizeInt, 0);
        labelRow.addView(this.tempText, -2, -1);

        TextM weatherTitle = new TextM(ctx);
        weatherTitle.setGravity(16);
        weatherTitle.setText(R.string.content_setting_weather);
        weatherTitle.setId(122);
        weatherTitle.setTextSize(0, (widthPx * 2.8f) / 100.0f);
        weatherTitle.setTextColor(Color.parseColor("#8e8e8f"));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -1);
        // Rule 3 puts the title below the view with id 121, and rule 2 puts it above the label
        // row.
        titleParams.addRule(3, 121);
        titleParams.addRule(2, labelRow.getId());
        titleParams.setMargins(textSizeInt, 0, 0, 0);
        this.contentLayout.addView(weatherTitle, titleParams);

        // Mode 0 is private, and a missing key reads as true, so C° shows by default.
        SharedPreferences prefs = getContext().getSharedPreferences("sharedpreferences", 0);
        this.tempText.setText(prefs.getBoolean("temp_value", true) ? "C°" : "F°");
    }

    @Override
    public void setViewWidget(WobbleCardView wobbleCardView) {
        super.setViewWidget(wobbleCardView);
        // Passes the widget's label together with the weather icon and the weather string
        // resources.
        loadIcon(wobbleCardView.getApps().label, R.drawable.ic_weather, R.string.weather);
    }

    @Override
    public void commitChanges() {
        if (active) {
            HomeScreenLayout homeScreenLayout = this.homeScreen;
            // On page 0 only the widget page is detached; on any other page every entry in pages
            // is detached instead.
            if (homeScreenLayout.currentPage == 0) {
                homeScreenLayout.widgetPage.onDetach();
            } else {
                Iterator<PageLayout> it = homeScreenLayout.pages.iterator();
                while (it.hasNext()) {
                    it.next().onDetach();
                }
            }
        }
    }
}
