/*
 * Builds a confirmation dialog in code: a rounded panel with a title, a body, and one row holding
 * a cancel button and an action button side by side. Sizes come from the screen width with the
 * same ratios as ActionDialog, and the stored texts are read only in onCreate. Unlike in
 * ActionDialog, the action button is always present and has its own text colour. The two buttons
 * send clicks to different listener classes, each built with this dialog.
 */
package app.dialog2;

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
import app.dialog.ClickDispatcher;

public final class TwoButtonDialog extends BaseDialog {
    public static final int DEFAULT_MODE = 0;
    public final String actionText;
    public final String body;
    public final DialogListener listener;
    public final String title;

    public TwoButtonDialog(Context context, String title, String body, String actionText, DialogListener listener) {
        super(context);
        this.listener = listener;
        this.title = title;
        this.body = body;
        this.actionText = actionText;
    }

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
        // The panel is 72% of the screen width: 777 px on a 1080 px screen.
        linearLayout.addView(linearLayout2, (widthPixels * 72) / 100, -2);
        setContentView(linearLayout);
        // At 1080 px wide, margin is 43, largeMargin is 57 and the title's bottom margin is 43 / 6
        // = 7.
        int margin = widthPixels / 25;
        linearLayout2.setBackground(LockImageUtils.createScreenCornerDrawable(Color.parseColor("#eaffffff"), getContext()));
        TextB titleView = new TextB(getContext());
        titleView.setTextColor(-16777216);
        // 46.44 at 1080 px; the same size is reused for both buttons.
        float titleSize = (widthPixels * 4.3f) / 100.0f;
        titleView.setTextSize(0, titleSize);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        int largeMargin = (margin * 4) / 3;
        layoutParams.setMargins(margin, largeMargin, margin, margin / 6);
        linearLayout2.addView(titleView, layoutParams);
        titleView.setText(this.title);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Marquee scrolling of the single-line title runs only while the view is selected.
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
        linearLayout2.addView(view, -1, 1);
        // A horizontal row for the two buttons, 11.5% of the width high (124 px at 1080).
        LinearLayout linearLayout3 = new LinearLayout(getContext());
        linearLayout3.setOrientation(0);
        linearLayout2.addView(linearLayout3, -1, (int) ((widthPixels * 11.5f) / 100.0f));
        TextM cancelButton = new TextM(getContext());
        cancelButton.setId(124);
        cancelButton.setTextColor(Color.parseColor("#3478f6"));
        cancelButton.setTextSize(0, titleSize);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(new ClickDispatcher(6, this));
        cancelButton.setGravity(17);
        // Width 0 with weight 1.0 on both buttons splits the width left after the one-pixel
        // divider evenly between them, whatever the lengths of their labels.
        linearLayout3.addView(cancelButton, new LinearLayout.LayoutParams(0, -1, 1.0f));
        View view2 = new View(getContext());
        view2.setBackgroundColor(Color.parseColor("#30000000"));
        // A one-pixel-wide vertical divider between cancel and the action button.
        linearLayout3.addView(view2, 1, -1);
        TextB actionButton = new TextB(getContext());
        // Same ids as in ActionDialog: 123 for the action button, 124 for cancel.
        actionButton.setId(123);
        actionButton.setTextColor(Color.parseColor("#ea4e3d"));
        actionButton.setTextSize(0, titleSize);
        actionButton.setText(this.actionText);
        actionButton.setOnClickListener(new ClickHandler(5, this));
        actionButton.setGravity(17);
        linearLayout3.addView(actionButton, new LinearLayout.LayoutParams(0, -1, 1.0f));
    }
}
