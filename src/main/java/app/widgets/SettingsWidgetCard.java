/*
 * Builds the settings edit card for background, avatar and calendar widgets: a reset row pinned
 * near the bottom, a background-colour row with a colour preview above it, and a description above
 * that. setViewWidget sets the card's icon and preview colour according to the widget item's type.
 * Taps on the reset icon go to ClickHandler code 22, and taps on the preview go to
 * ActionClickListener code 20. commitChanges only reads the colour already in the item and applies
 * it to the widget, so the item must be updated before commit.
 */
package app.widgets;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.adapters.ActionClickListener;
import app.adapters.ClickHandler;
import app.util.LockImageUtils;
import app.switchwidget.ColorPreviewView;
import app.model.AvatarItem;
import app.model.BackgroundItem;
import app.model.BaseItem;
import app.model.CalendarItem;
import app.home.widget.CalendarWidgetView;
import app.home.widget.PredictionWidgetView;
import app.home.widget.WobbleCardView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextM;

public final class SettingsWidgetCard extends DetailWidgetCard {
    public static final int ZERO = 0;
    public final ColorPreviewView colorPreview;

    public SettingsWidgetCard(Context context) {
        super(context);
        this.setCardBackgroundColor(Color.WHITE);
        labelText.setText(R.string.setting);
        titleText.setTextColor(Color.parseColor("#8e8e8f"));
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        // One height, 12.4% of screen width, sizes both rows, their corner radius and the reset
        // icon's width; at 1080px wide it is 133px, with a margin of 39px.
        int height = (int)(12.4f * outMetrics.widthPixels / 100f);
        int margin = (int)(3.7f * outMetrics.widthPixels / 100f);

        LinearLayout resetLayout = new LinearLayout(context);
        resetLayout.setId(300);
        resetLayout.setBackground(LockImageUtils.createRoundedDrawable(Color.parseColor("#e5e5e5"), 12.4f * outMetrics.widthPixels / 100));
        resetLayout.setOrientation(LinearLayout.HORIZONTAL);
        resetLayout.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The 24.7% bottom margin, 266px at 1080px wide, lifts the reset row above the card's
        // bottom edge.
        params.setMargins(margin, margin, margin, (int) (24.7f * outMetrics.widthPixels / 100f));
        contentLayout.addView(resetLayout, params);

        LinearLayout selectColorLayout = new LinearLayout(context);
        selectColorLayout.setId(301);
        selectColorLayout.setBackground(LockImageUtils.createRoundedDrawable(Color.parseColor("#e5e5e5"), 12.4f * outMetrics.widthPixels / 100));
        selectColorLayout.setOrientation(LinearLayout.HORIZONTAL);
        selectColorLayout.setGravity(Gravity.CENTER_VERTICAL);

        params = new RelativeLayout.LayoutParams(-1, height);
        // The colour row sits directly above the reset row, so both move together.
        params.addRule(RelativeLayout.ABOVE, resetLayout.getId());
        params.setMargins(margin, 0, margin, 0);
        contentLayout.addView(selectColorLayout, params);

        TextView textView1 = new TextM(context);
        textView1.setText(R.string.reset_background);
        textView1.setTextColor(Color.BLACK);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX,3.7f * outMetrics.widthPixels / 100f);

        // Width 0 with weight 1 lets the label take all spare width and push the icon to the row's
        // end.
        LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1);
        paramsLayout.setMargins(margin,0,0,0);
        resetLayout.addView(textView1,paramsLayout);

        ImageView imageRedet = new ImageView(context);
        // Integer math: 39 * 2 / 3 gives 26px of side padding, narrower than the 39px vertical
        // padding.
        int halfPadding = margin * 2 / 3;
        imageRedet.setPadding(halfPadding,margin,halfPadding,margin);
        imageRedet.setImageResource(R.drawable.ic_reset);
        imageRedet.setOnClickListener(new ClickHandler(22, this));
        // The icon is height pixels wide and -1, MATCH_PARENT, tall, so it fills the row's height.
        resetLayout.addView(imageRedet,height,-1);

        TextView textView2 = new TextM(context);
        textView2.setText(R.string.background_color);
        textView2.setTextColor(Color.BLACK);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.7f * outMetrics.widthPixels / 100f);


        paramsLayout = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1);
        paramsLayout.setMargins(margin,0,margin,0);
        selectColorLayout.addView(textView2,paramsLayout);
        colorPreview = new ColorPreviewView(context);
        colorPreview.setOnClickListener(new ActionClickListener(20,this));
        // Default preview colour, replaced in setViewWidget for the three supported item types.
        colorPreview.setImageDrawable(new ColorDrawable(Color.parseColor("#4b9cf0")));
        // The preview is a square half the row height, 66px at 1080px wide.
        paramsLayout = new LinearLayout.LayoutParams(height / 2,height/2);
        paramsLayout.setMargins(margin,0,margin,0);
        selectColorLayout.addView(colorPreview,paramsLayout);


        TextView calendarText = new TextM(context);
        calendarText.setGravity(Gravity.CENTER_VERTICAL);
        calendarText.setText(R.string.content_setting_system);
        calendarText.setId(122);
        calendarText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.8f * outMetrics.widthPixels / 100f);
        calendarText.setTextColor(Color.parseColor("#8e8e8f"));
        RelativeLayout.LayoutParams calendarParam = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        calendarParam.addRule(RelativeLayout.BELOW, 121);
        // The description fills the gap between the view with id 121 and the colour row.
        calendarParam.addRule(RelativeLayout.ABOVE, selectColorLayout.getId());
        calendarParam.setMargins(margin, 0, 0, 0);
        contentLayout.addView(calendarText, calendarParam);
    }

    @Override
    public final void setViewWidget(WobbleCardView widgetView) {
        super.setViewWidget(widgetView);
        BaseItem widgetItemData = widgetView.getApps();
        // Background items show their getColor, and avatar and calendar items their getColor1; any
        // other item type keeps the default preview and gets no icon from setImage here.
        if (widgetItemData instanceof BackgroundItem) {
            this.setImage(LockImageUtils.drawableToBitmap(ContextCompat.getDrawable(getContext(),R.drawable.ic_suggestion)),widgetView.getApps().label);
            colorPreview.setImageDrawable(new ColorDrawable(((BackgroundItem) widgetItemData).getColor()));
        } else if (widgetItemData instanceof AvatarItem) {
            this.setImage(LockImageUtils.drawableToBitmap(ContextCompat.getDrawable(getContext(),R.drawable.ic_widget_battery)),widgetView.getApps().label);
            colorPreview.setImageDrawable(new ColorDrawable(((AvatarItem) widgetItemData).getColor1()));
        } else if (widgetItemData instanceof CalendarItem) {
            this.setImage(LockImageUtils.drawableToBitmap(ContextCompat.getDrawable(getContext(),R.drawable.ic_widget_calendar)),widgetView.getApps().label);
            colorPreview.setImageDrawable(new ColorDrawable(((CalendarItem) widgetItemData).getColor1()));
        }
    }
    @Override
    public final void commitChanges() {
        if (widget instanceof PredictionWidgetView) {
            PredictionWidgetView p = (PredictionWidgetView) widget;
            // Throws unless the prediction widget's item is a BackgroundItem; elevation 0 removes
            // the card's shadow.
            p.cardView.setCardBackgroundColor(((BackgroundItem)p.app).getColor());
            p.cardView.setCardElevation(0.0f);
        } else if (widget instanceof CalendarWidgetView) {
            ((CalendarWidgetView) widget).refreshPreview();
        }
    }
}
