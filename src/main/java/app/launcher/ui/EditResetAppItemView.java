/*
 * Builds an editable app row: the app's icon at the start, a reset button and a pick-image button
 * packed at the end, and the app's name between them. Each button hands its clicks to a small
 * click class built with a code and this row, so the row itself handles no clicks. setApp fills
 * the icon and name from an AppItem in the same way as the other app rows. setLayoutClick stores a
 * Listener.
 */
package app.launcher.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.adapters.ClickHandler;
import app.dialog.ClickDispatcher;
import app.graphics.ClockBitmapFactory;
import app.model.AppItem;
import app.util.AppPrefs;
import app.util.LockImageUtils;

public final class EditResetAppItemView  extends RelativeLayout {
    public final ImageView appIcon;
    public final TextM label;
    public Listener listener;

    public EditResetAppItemView(Context context) {
        super(context);

        int displayMetricsW = getResources().getDisplayMetrics().widthPixels;
        // On a 1080 px screen the padding is 43 px and itemSize is 162 px. The icon's box uses
        // half the padding, 21 px, both inside it and as its side margins.
        int padding = (displayMetricsW * 4) / 100;
        int itemSize = (displayMetricsW * 15) / 100;
        appIcon = new ImageView(context);
        appIcon.setId(124);
        appIcon.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
        RelativeLayout.LayoutParams appIconParam = new RelativeLayout.LayoutParams(itemSize, itemSize);
        appIconParam.setMargins(padding / 2, 0, padding / 2, 0);
        addView(appIcon, appIconParam);

        ImageView editIcon = new ImageView(context);
        editIcon.setId(123);
        editIcon.setImageResource(R.drawable.ic_pick_image);
        // Here i3 is 215 px. The start padding i3/8 (26 px) is about half of the others (53 px),
        // and the box is narrowed by the same 26 px to 136 px, which leaves the edit glyph 57 by
        // 56 px.
        int i3 = padding * 5;
        editIcon.setPadding(i3/8, i3/4, i3/4, i3/4);
        int editWidth=itemSize-i3/8;
        RelativeLayout.LayoutParams editIconParam = new RelativeLayout.LayoutParams(editWidth, itemSize);
        // Rule 21 is ALIGN_PARENT_END, which pins the edit button to the row's end.
        editIconParam.addRule(21);
        addView(editIcon, editIconParam);
        editIcon.setOnClickListener(new ClickDispatcher(9, this));

        ImageView resetIcon = new ImageView(context);
        resetIcon.setId(125);
        resetIcon.setImageResource(R.drawable.ic_reset);
        int i5 = padding * 5;
        // This padding mirrors the edit button's, with the short side at the end, so the reset and
        // edit glyphs sit close together.
        resetIcon.setPadding(i5/4, i5/4, i5/8, i5/4);
        int resetWidth=itemSize-(i5/8);
        RelativeLayout.LayoutParams resetIconParam = new RelativeLayout.LayoutParams(resetWidth, itemSize);
        // The reset button sits just before the edit button. The edit button is added first so
        // that this rule can point at its id.
        resetIconParam.addRule(START_OF, editIcon.getId());
        addView(resetIcon, resetIconParam);
        resetIcon.setOnClickListener(new ClickHandler(10, this));

        label = new TextM(context);
        label.setPadding(0, 0, padding, 0);
        label.setGravity(16);
        label.setTextSize(0, ((float) (displayMetricsW * 7)) / 200.0f);

        // When isThemeLauncher is false, both button glyphs are tinted with the label's color.
        if (AppPrefs.isThemeLauncher(context)) {
            label.setTextColor(Color.parseColor("#17222a"));
        } else {
            label.setTextColor(Color.parseColor("#fafafa"));
            editIcon.setColorFilter(Color.parseColor("#fafafa"));
            resetIcon.setColorFilter(Color.parseColor("#fafafa"));
        }

        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams labelParam = new RelativeLayout.LayoutParams(-1, -1);
        // Rules 6, 8, 16 and 17 are ALIGN_TOP, ALIGN_BOTTOM, START_OF and END_OF. The label is as
        // tall as the reset button and spans from the app icon's end to the reset button's start,
        // and gravity 16 centers its text vertically.
        labelParam.addRule(6, resetIcon.getId());
        labelParam.addRule(8, resetIcon.getId());
        labelParam.addRule(16, resetIcon.getId());
        labelParam.addRule(17, appIcon.getId());
        addView(label, labelParam);

        setBackgroundResource(R.drawable.bg_gray);
        setPadding(0, 10, 0, 10);
    }
    public void setApp(AppItem appItem) {
        int displayMetricsW = (getResources().getDisplayMetrics().widthPixels * 10) / 100;

        // A value of 1 draws a clock and 2 draws a calendar, both at 10% of the width (108 px on a
        // 1080 px screen); any other value loads the item's own icon.
        if (appItem.getAppIconChange() == 1) {
            float wPadding = displayMetricsW * 42.0f / 180.0f;
            this.appIcon.setImageBitmap(ClockBitmapFactory.createClockBitmap(getContext(), (float) displayMetricsW, wPadding));
        } else if (appItem.getAppIconChange() == 2) {
            this.appIcon.setImageBitmap(LockImageUtils.createCalendarIcon(displayMetricsW, getContext()));
        } else {
            LockImageUtils.loadIconInto(this.appIcon, appItem, displayMetricsW);
        }
        // A null or empty getLabel() falls back to the label field.
        if (appItem.getLabel() == null || appItem.getLabel().isEmpty()) {
            this.label.setText(appItem.label);
        } else {
            this.label.setText(appItem.getLabel());
        }
    }

    public void setLayoutClick(Listener listener) {
        this.listener = listener;

    }

    public interface Listener {
    }
}
