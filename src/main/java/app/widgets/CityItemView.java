/*
 * Draws one row of a city list, with the city name filling the row and a menu handle on the right.
 * Touches on the handle go to DragTouchListener with code 2, and taps on the name go to
 * ClickDispatcher with code 22. The row keeps its own TimeZoneInfo built by setNameCity and hands
 * it back through getItemTimeShow.
 */
package app.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.dialog.ClickDispatcher;

import app.timezone.TimeZoneInfo;

import app.gestures.DragTouchListener;

public final class CityItemView extends LinearLayout {
    public DragListener dragListener;
    public TimeZoneInfo cityTime;
    public final TextM nameView;

    public CityItemView(Context ctx) {
        super(ctx);

        // Orientation 0 is horizontal, so the name and the handle sit side by side.
        setOrientation(0);
        setGravity(Gravity.CENTER_VERTICAL);

        int widthPx = getResources().getDisplayMetrics().widthPixels;

        this.nameView = new TextM(ctx);
        this.nameView.setTextColor(Color.BLACK);
        // Unit 0 is pixels, so the text is 4% of screen width, e.g. 43.2 px on a 1080 px screen.
        this.nameView.setTextSize(0, (widthPx * 4.0f) / 100.0f);
        this.nameView.setGravity(Gravity.CENTER_VERTICAL);
        this.nameView.setSingleLine();
        this.nameView.setEllipsize(TextUtils.TruncateAt.END);

        // Zero width with weight 1 lets the name take whatever width the handle leaves, and long
        // names end in an ellipsis.
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
        nameParams.setMargins((int) ((widthPx * 4.4f) / 100.0f), 0, 0, 0);
        addView(this.nameView, nameParams);

        View menuIcon = new View(ctx);
        menuIcon.setBackgroundResource(R.drawable.ic_menu);
        // The handle is 12.4% of screen width wide, e.g. 133 px on 1080 px, which is the same as
        // the row height used by CityListLayout.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) ((widthPx * 12.4f) / 100.0f), -1);
        iconParams.setMargins(0, 0, widthPx / 100, 0);
        addView(menuIcon, iconParams);

        menuIcon.setOnTouchListener(new DragTouchListener(2, this));

        this.nameView.setOnClickListener(
                new ClickDispatcher(22, this));
    }

    /**
     * Returns the stored TimeZoneInfo, which is null until setNameCity has run.
     */
    public TimeZoneInfo getItemTimeShow() {
        return this.cityTime;
    }

    public void setActionDrag(DragListener drag) {
        this.dragListener = drag;
    }

    /**
     * Keeps a new TimeZoneInfo built from city rather than the argument itself. A null city throws.
     */
    public void setNameCity(TimeZoneInfo city) {
        this.cityTime = new TimeZoneInfo(city);
        String text = city.cityName + ", " + city.countryName;
        this.nameView.setText(text);
    }

    /**
     * Declares no methods; CityListLayout implements it so a row can hold a reference to its list.
     */
    public interface DragListener {
    }
}
