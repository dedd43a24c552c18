/*
 * Sets up a WidgetCard for a single widget size. It styles the button, icon and labels, keeps a
 * default AvatarItem as pageOptions, and renders a preview bitmap from that item into the first
 * card. The other two cards and the page dots are hidden.
 */
package battery;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.dortanix.ios17.ioslauncher.R;

import app.battery.BatteryIconRenderer;
import app.model.AvatarItem;
import widget.WidgetCard;

/**
 * Sheet of the battery widget, which comes in one size (2 x 2): the small card alone, drawn with
 * the device's current charge.
 */
public final class BatteryPreviewPage extends WidgetCard {

    public BatteryPreviewPage(Context context) {
        super(context);
        setAddButtonStyle(R.drawable.bg_button_green_light, getResources().getString(R.string.battery));
        appIcon.setImageResource(R.drawable.ic_widget_battery);
        setLabels(new int[]{R.string.title_battery}, new int[]{R.string.content_battery});
        // The item is named with the battery string, the same text the add button shows.
        AvatarItem item = new AvatarItem(context.getString(R.string.battery));
        // The widget's default look, the one the settings card's reset brings back.
        item.setColor1(Color.parseColor("#66FAFAFA"));
        item.resetColor2();
        item.resetColor3();
        item.setColorText(Color.BLACK);
        item.resetFont();
        pageOptions = item;
        ImageView preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Rendered once here from the item; nothing in this class redraws it later.
        preview.setImageBitmap(BatteryIconRenderer.render(context, item));
        getCardAt(0).addView(preview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Only card 0 is used, so with a single size there is nothing to page through.
        getCardAt(1).setVisibility(GONE);
        getCardAt(2).setVisibility(GONE);
        pageDots.setVisibility(GONE);
        setScroll(true);
        settingsButton.setVisibility(GONE);
    }
}
