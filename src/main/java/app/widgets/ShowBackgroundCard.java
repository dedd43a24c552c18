/*
 * Builds the settings card for a widget's background and applies its values to the widget. Two
 * rounded rows are pinned to the bottom of contentLayout: a show-background row with a switch
 * icon, and above it a background-colour row with a colour preview. A grey caption sits above
 * both. setViewWidget fills the card from the widget's AppBgItem, taking the icon from the
 * matching entry in homeScreen.allApps. commitChanges writes the item's show flag and colour to
 * the widget's card.
 */
package app.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.model.AppBgItem;
import app.model.AppItem;
import app.home.widget.DragState;
import app.home.widget.WobbleCardView;
import app.core.HomeScreenLayout;
import app.switchwidget.ColorPreviewView;
import app.dialog.ClickDispatcher;
import app.adapters.ActionClickListener;
import app.util.LockImageUtils;

import java.util.Iterator;

public final class ShowBackgroundCard extends DetailWidgetCard {
    public static final int defaultColor = 0;
    public static final int TYPE = 0;
    public final ColorPreviewView colorPreview;
    public final ImageView switchIcon;

    public ShowBackgroundCard(Context context) {
        super(context);
        // -1 is opaque white as an ARGB int.
        setCardBackgroundColor(-1);
        labelText.setText(R.string.setting);
        titleText.setTextColor(Color.parseColor("#8e8e8f"));
        float widthPx = getResources().getDisplayMetrics().widthPixels;
        // Row height is 12.4% of screen width (133.9 px on 1080 px), and textSize is 3.7% (39.96
        // px, truncated to 39), which also serves as margin and padding.
        float rowHeight = 12.4f * widthPx / 100.0f;
        int rowHeightInt = (int) rowHeight;
        float textSize = 3.7f * widthPx / 100.0f;
        int textSizeInt = (int) textSize;
        LinearLayout linearLayout = new LinearLayout(context);
        // Fixed ids let the colour row and the caption be placed relative to this row.
        linearLayout.setId(300);
        linearLayout.setBackground(LockImageUtils.createRoundedDrawable(Color.parseColor("#e5e5e5"), rowHeight));
        linearLayout.setOrientation(0);
        // Gravity 16 is vertical centring.
        linearLayout.setGravity(16);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, rowHeightInt);
        // Rule 12 pins the row to the bottom of contentLayout, and its bottom margin is 24.7% of
        // width, e.g. 266 px.
        layoutParams.addRule(12);
        layoutParams.setMargins(textSizeInt, textSizeInt, textSizeInt, (int) (24.7f * widthPx / 100.0f));
        contentLayout.addView(linearLayout, layoutParams);
        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setId(301);
        linearLayout2.setBackground(LockImageUtils.createRoundedDrawable(Color.parseColor("#e5e5e5"), rowHeight));
        linearLayout2.setOrientation(0);
        linearLayout2.setGravity(16);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, rowHeightInt);
        // Rule 2 places the colour row directly above the switch row.
        layoutParams2.addRule(2, linearLayout.getId());
        layoutParams2.setMargins(textSizeInt, 0, textSizeInt, 0);
        contentLayout.addView(linearLayout2, layoutParams2);
        TextM textM = new TextM(context);
        textM.setText(R.string.show_bg);
        // -16777216 is opaque black as an ARGB int.
        textM.setTextColor(-16777216);
        textM.setTextSize(0, textSize);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, -2, 1.0f);
        layoutParams3.setMargins(textSizeInt, 0, 0, 0);
        linearLayout.addView(textM, layoutParams3);
        ImageView imageView = new ImageView(context);
        this.switchIcon = imageView;
        int doubled = textSizeInt * 2;
        // The switch has horizontal padding of two thirds of textSizeInt and vertical padding of
        // textSizeInt, e.g. 26 px and 39 px when textSizeInt is 39.
        int padding = doubled / 3;
        imageView.setPadding(padding, textSizeInt, padding, textSizeInt);
        // The switch and the colour preview both use code 21, but with different listener classes.
        imageView.setOnClickListener(new ActionClickListener(21, this));
        linearLayout.addView(imageView, rowHeightInt, -1);
        TextM colorLabel = new TextM(context);
        colorLabel.setText(R.string.background_color);
        colorLabel.setTextColor(-16777216);
        colorLabel.setTextSize(0, textSize);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0, -2, 1.0f);
        layoutParams4.setMargins(textSizeInt, 0, textSizeInt, 0);
        linearLayout2.addView(colorLabel, layoutParams4);
        ColorPreviewView colorPreviewView = new ColorPreviewView(context);
        this.colorPreview = colorPreviewView;
        colorPreviewView.setOnClickListener(new ClickDispatcher(21, this));
        // Default preview colour, which setViewWidget replaces with the item's stored colour.
        colorPreviewView.setImageDrawable(new ColorDrawable(Color.parseColor("#4b9cf0")));
        // The preview is a square half the row height, e.g. 66 px when the row is 133 px.
        int previewSize = rowHeightInt / 2;
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(previewSize, previewSize);
        layoutParams5.setMargins(textSizeInt, 0, textSizeInt, 0);
        linearLayout2.addView(colorPreviewView, layoutParams5);
        TextM caption = new TextM(context);
        caption.setGravity(16);
        caption.setText(R.string.content_setting_system);
        caption.setId(122);
        caption.setTextSize(0, widthPx * 2.8f / 100.0f);
        caption.setTextColor(Color.parseColor("#8e8e8f"));
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(-2, -1);
        // Rule 3 puts the caption below the view with id 121, and rule 2 puts it above the colour
        // row, so its height spans the gap between them.
        layoutParams6.addRule(3, 121);
        layoutParams6.addRule(2, linearLayout2.getId());
        layoutParams6.setMargins(textSizeInt, 0, 0, 0);
        contentLayout.addView(caption, layoutParams6);
    }

    /**
     * Applies the stored state to the widget's card: the stored colour when shown, otherwise 0,
     * which is fully transparent. Requires widget to be a DragState whose apps is an
     * AppBgItem.
     */
    @Override
    public void commitChanges() {
        DragState dragState = (DragState) this.widget;
        if (((AppBgItem) dragState.app).isShowBackground()) {
            dragState.cardView.setCardBackgroundColor(((AppBgItem) dragState.app).getBackgroundColor());
        } else {
            dragState.cardView.setCardBackgroundColor(0);
        }
    }

    @Override
    public void setViewWidget(WobbleCardView widget) {
        Bitmap bitmap;
        // The parent is set up first, and the cast below assumes the widget's apps is an
        // AppBgItem.
        super.setViewWidget(widget);
        AppBgItem appBgItem = (AppBgItem) widget.getApps();
        HomeScreenLayout w = this.homeScreen;
        String packageName = appBgItem.getPackageName();
        // Linear search by package name; the first match supplies the icon, and with no match
        // bitmap stays null and setImage receives null.
        Iterator<AppItem> it = w.allApps.iterator();
        // Look up the icon of the app this widget belongs to
        while (true) {
            // bitmap is reset at the start of each pass, so leaving the loop without a match
            // yields null.
            bitmap = null;
            if (it.hasNext()) {
                AppItem appItem = it.next();
                if (appItem.getPackageName().equals(packageName)) {
                    bitmap = appItem.loadIcon(w.getContext());
                    break;
                }
            } else {
                break;
            }
        }
        setImage(bitmap, widget.getApps().label);
        // The switch image mirrors the stored flag, and the preview below always shows the stored
        // colour, even when the background is hidden.
        if (!appBgItem.isShowBackground()) {
            this.switchIcon.setImageResource(R.drawable.ic_switch_off);
        } else {
            this.switchIcon.setImageResource(R.drawable.ic_switch_on);
        }
        this.colorPreview.setImageDrawable(new ColorDrawable(appBgItem.getBackgroundColor()));
    }
}
