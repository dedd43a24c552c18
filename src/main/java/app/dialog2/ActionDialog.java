/*
 * Builds an alert-style dialog entirely in code: a rounded panel holding a title, a body, and
 * either an action button plus a cancel button or a cancel button alone. The constructor that is
 * used fixes hasAction. onCreate reads the stored title, body and action text once, so changing
 * those fields after the dialog is created does not update its views. Every size and margin is a
 * fraction of the screen width, so the dialog scales with the device.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextB;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.util.LockImageUtils;
import app.adapters.ClickHandler;
import app.adapters.ActionClickListener;
import app.location.prompt.LocationSettingsListener;

public final class ActionDialog extends BaseDialog {
    /**
     * Stays null when the dialog is built with the constructor that takes no action text; it is
     * read only when hasAction is true.
     */
    public String actionText;
    public final String body;
    public final boolean hasAction;
    public final DialogListener listener;
    public final String title;

    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(17);
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        linearLayout2.setOrientation(1);
        linearLayout2.setGravity(1);
        // The panel is 72% of the screen width, using integer division: at 1080 px wide it is
        // 77760 / 100 = 777 px.
        linearLayout.addView(linearLayout2, (widthPixels * 72) / 100, -2);
        setContentView(linearLayout);
        // At 1080 px wide, margin is 43, largeMargin below is 43 * 4 / 3 = 57, and the title's
        // bottom margin, margin / 6, is 7.
        int margin = widthPixels / 25;
        linearLayout2.setBackground(LockImageUtils.createScreenCornerDrawable(Color.parseColor("#eaffffff"), getContext()));
        TextB titleView = new TextB(getContext());
        titleView.setTextColor(-16777216);
        // At 1080 px wide the title text size is 46.44 and the body size below is 35.64; the title
        // size is reused for both buttons so they match the title.
        float titleSize = (widthPixels * 4.3f) / 100.0f;
        titleView.setTextSize(0, titleSize);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        int largeMargin = (margin * 4) / 3;
        layoutParams.setMargins(margin, largeMargin, margin, margin / 6);
        linearLayout2.addView(titleView, layoutParams);
        titleView.setText(this.title);
        titleView.setSingleLine();
        // A single-line marquee scrolls only while its view is selected, so the setSelected(true)
        // call is what makes an over-long title scroll instead of staying cut off.
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setSelected(true);
        TextM bodyView = new TextM(getContext());
        bodyView.setText(this.body);
        bodyView.setGravity(1);
        bodyView.setTextColor(-16777216);
        bodyView.setEllipsize(TextUtils.TruncateAt.END);
        bodyView.setTextSize(0, (widthPixels * 3.3f) / 100.0f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams2.setMargins(margin, 0, margin, largeMargin);
        linearLayout2.addView(bodyView, layoutParams2);
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#30000000"));
        // A one-pixel-high divider separates the body from the buttons.
        linearLayout2.addView(view, -1, 1);
        // Only the constructor that takes action text sets hasAction, so the action button and its
        // divider exist only in that case; the cancel button below is added either way.
        if (this.hasAction) {
            TextB actionButton = new TextB(getContext());
            // Ids 123 for the action button and 124 for cancel are the same ones TwoButtonDialog
            // uses.
            actionButton.setId(123);
            actionButton.setTextColor(Color.parseColor("#3478f6"));
            actionButton.setTextSize(0, titleSize);
            actionButton.setText(this.actionText);
            actionButton.setOnClickListener(new ClickHandler(4, this));
            actionButton.setGravity(17);
            // The button height is 11.5% of the width, cut to an int: 124 px at 1080.
            linearLayout2.addView(actionButton, -1, (int) ((widthPixels * 11.5f) / 100.0f));
            View view2 = new View(getContext());
            view2.setBackgroundColor(Color.parseColor("#30000000"));
            linearLayout2.addView(view2, -1, 1);
        }
        TextM cancelButton = new TextM(getContext());
        cancelButton.setId(124);
        cancelButton.setTextColor(Color.parseColor("#3478f6"));
        cancelButton.setTextSize(0, titleSize);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(new ActionClickListener(4, this));
        cancelButton.setGravity(17);
        linearLayout2.addView(cancelButton, -1, (int) ((widthPixels * 11.5f) / 100.0f));
    }

    /**
     * Dialog without an action: hasAction is false, actionText stays null, and only the cancel
     * button is shown.
     */
    public ActionDialog(Activity activity, String title, String body, LocationSettingsListener listener) {
        super(activity);
        this.hasAction = false;
        this.listener = listener;
        this.title = title;
        this.body = body;
    }

    /**
     * Dialog with an action button labelled actionText above the cancel button.
     */
    public ActionDialog(Context context, String title, String body, String actionText, DialogListener listener) {
        super(context);
        this.hasAction = true;
        this.listener = listener;
        this.title = title;
        this.body = body;
        this.actionText = actionText;
    }
}
