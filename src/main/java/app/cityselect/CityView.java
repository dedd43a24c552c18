/*
 * Builds a city row in code: a single-line black text view above a one-pixel divider. Padding and
 * text size are scaled to the screen width.
 */
package app.cityselect;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.dortanix.ios17.ioslauncher.custom.TextM;

public final class CityView extends LinearLayout {
    public final TextM nameView;

    public CityView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Padding is 4.5% of screen width; for example, 1080 px gives 48.6, truncated to 48 px.
        int padding = (int) (screenWidth * 4.5F / 100.0F);
        nameView = new TextM(context);
        nameView.setTextColor(0xFF000000);
        // The text size is set in raw pixels at 3.7% of screen width, about 40 px on a 1080 px
        // screen.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 3.7F / 100.0F);
        nameView.setSingleLine();
        nameView.setPadding(padding, padding, padding, padding);
        addView(nameView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#3d3d41"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // The divider is indented on the left by the same padding as the text, so it lines up with
        // the name.
        params.setMargins(padding, 0, 0, 0);
        addView(divider, params);
    }

    public void setTextCity(String text) {
        this.nameView.setText(text);
    }
}
