/*
 * Builds an app row with the app's icon at the start, one edit button pinned to the end, and the
 * app's name stretched between them. The edit button's clicks go to an ActionClickListener built
 * with a code and this row. setApp loads the icon and name from an AppItem, choosing a drawn
 * clock, a drawn calendar or the item's own icon. setLayoutClick stores the row's
 * ItemClickListener.
 */
package app.launcher.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.adapters.ActionClickListener;
import app.graphics.ClockBitmapFactory;
import app.model.AppItem;
import app.util.AppPrefs;
import app.util.LockImageUtils;

public final class EditableAppItemView  extends RelativeLayout {
    public final ImageView appIcon;
    public final TextM label;
    public ItemClickListener listener;

    public EditableAppItemView(Context context) {
        super(context);

        int displayMetricsW = getResources().getDisplayMetrics().widthPixels;
        // On a 1080 px screen the padding is 43 px, and i2, the box size for both the icon and the
        // edit button, is 162 px.
        int padding = (displayMetricsW * 4) / 100;
        int i2 = (displayMetricsW * 15) / 100;
        appIcon = new ImageView(context);
        appIcon.setId(124);
        appIcon.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
        RelativeLayout.LayoutParams appIconParam = new RelativeLayout.LayoutParams(i2, i2);
        appIconParam.setMargins(padding / 2, 0, padding / 2, 0);
        addView(appIcon, appIconParam);

        ImageView editIcon = new ImageView(context);
        editIcon.setId(123);
        editIcon.setImageResource(R.drawable.ic_edit);
        // Padding of 5/4 of padding (53 px) on every side leaves the edit glyph 56 px square
        // inside its 162 px box.
        editIcon.setPadding((padding * 5) / 4, (padding * 5) / 4, (padding * 5) / 4, (padding * 5) / 4);
        RelativeLayout.LayoutParams editIconParam = new RelativeLayout.LayoutParams(i2, i2);
        editIconParam.addRule(ALIGN_PARENT_END);
        addView(editIcon, editIconParam);
        editIcon.setOnClickListener(new ActionClickListener(7, this));

        label = new TextM(context);
        label.setPadding(0, 0, padding, 0);
        label.setGravity(16);
        label.setTextSize(0, ((float) (displayMetricsW * 7)) / 200.0f);

        // The edit glyph is tinted to match the label only when isThemeLauncher is false.
        if (AppPrefs.isThemeLauncher(context)) {
            label.setTextColor(Color.parseColor("#17222a"));
        } else {
            label.setTextColor(Color.parseColor("#fafafa"));
            editIcon.setColorFilter(Color.parseColor("#fafafa"));
        }

        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams labelParam = new RelativeLayout.LayoutParams(-1, -1);
        // Rules 6, 8, 16 and 17 are ALIGN_TOP, ALIGN_BOTTOM, START_OF and END_OF. They make the
        // label fill the gap between the icon and the edit button at the button's height, and
        // gravity 16 centers its text vertically.
        labelParam.addRule(6, editIcon.getId());
        labelParam.addRule(8, editIcon.getId());
        labelParam.addRule(16, editIcon.getId());
        labelParam.addRule(17, appIcon.getId());
        addView(label, labelParam);

        setBackgroundResource(R.drawable.bg_gray);
        setPadding(0, 10, 0, 10);
    }
    public void setApp(AppItem appItem) {
        // Icons are drawn at 10% of the screen width, which is 108 px on a 1080 px screen; for the
        // clock the second value is 108*42/180 = 25.2.
        int displayMetricsW = (getResources().getDisplayMetrics().widthPixels * 10) / 100;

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

    public void setLayoutClick(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;

    }
}
