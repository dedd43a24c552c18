/*
 * Shows a single-choice list of categories in a rounded panel with a Done button, and tracks the
 * picked category in selectedId. The constructor sets up a borderless, non-cancelable window and a
 * listener that puts system UI flags back. onCreate then builds one radio button per CategoryInfo
 * and checks the one whose category equals the starting selectedId. As the user checks buttons,
 * onCheckedChanged turns the checked view id back into a category, so after each change selectedId
 * holds a category, or -1 for a choice without one.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextB;

import app.util.LockImageUtils;
import app.model2.CategoryInfo;
import app.scheduler.ConfigCallbackDispatcher;
import app.adapters.ClickHandler;

import java.util.ArrayList;
import java.util.Iterator;

public final class ChoiceDialog extends Dialog implements RadioGroup.OnCheckedChangeListener {
    public final Callback callback;
    public final ArrayList<CategoryInfo> choices;
    public LinearLayout rootLayout;
    /**
     * Holds the category of the picked choice; -1 stands for every choice with a negative
     * category, because all of those share view id 100.
     */
    public int selectedId;

    public interface Callback {
    }

    public ChoiceDialog(Context context, ArrayList<CategoryInfo> arrayList, int selectedId, ConfigCallbackDispatcher callback) {
        super(context);
        this.callback = callback;
        this.selectedId = selectedId;
        this.choices = arrayList;
        // The window feature must be requested before onCreate sets the content view. The
        // transparent background lets the panel's rounded corners show.
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Not cancelable, so back presses and taps outside the dialog do not dismiss it.
        setCancelable(false);
        getWindow().getDecorView().setSystemUiVisibility(1536);
        View decorView = getWindow().getDecorView();
        // Puts the flags set above back on the decor view after system UI visibility changes;
        // ImmersiveLayoutListener decides when.
        decorView.setOnSystemUiVisibilityChangeListener(new ImmersiveLayoutListener(decorView, selectedId));
    }

    // Id 100 stands for the choice without a category.
    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // A choice with category -2 also gets id 100, so it reads back as -1, not -2.
        if (checkedId == 100) {
            this.selectedId = -1;
        } else {
            this.selectedId = checkedId;
        }
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        LinearLayout linearLayout = new LinearLayout(getContext());
        this.rootLayout = linearLayout;
        linearLayout.setGravity(17);
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        linearLayout2.setOrientation(1);
        linearLayout2.setGravity(1);
        // Panel width is 72% of the screen width, 777 px at 1080.
        this.rootLayout.addView(linearLayout2, (widthPixels * 72) / 100, -2);
        setContentView(this.rootLayout);
        linearLayout2.setBackground(LockImageUtils.createScreenCornerDrawable(Color.parseColor("#eaffffff"), getContext()));
        RadioGroup radioGroup = new RadioGroup(getContext());
        // The listener is attached before any button is added, so it also hears the check recorded
        // for the initially checked button.
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup.setOrientation(1);
        linearLayout2.addView(radioGroup, -1, -2);
        // Each row is 12% of the screen width: 1080 * 12 / 100 = 129 px.
        int itemHeight = (widthPixels * 12) / 100;
        Iterator<CategoryInfo> it = this.choices.iterator();
        while (it.hasNext()) {
            CategoryInfo next = it.next();
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setGravity(16);
            radioButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/SFProTextMedium.otf"));
            int padding = widthPixels / 50;
            radioButton.setPadding(padding, 0, padding, 0);
            radioButton.setText(next.getName());
            radioButton.setTextSize(0, (widthPixels * 3.6f) / 100.0f);
            radioButton.setTextColor(-16777216);
            // Non-negative categories are used directly as view ids. No real category may equal
            // 100, and no two choices may share a category; otherwise two buttons carry the same
            // id and the checked state becomes ambiguous.
            if (next.getCategory() >= 0) {
                radioButton.setId(next.getCategory());
            } else {
                radioButton.setId(100);
            }
            boolean isSelected = true;
            // A button starts checked only on an exact match with the starting selectedId. With
            // selectedId -1, a category -1 choice is checked but a category -2 one is not; if
            // nothing matches, no button starts checked.
            if (next.getCategory() != this.selectedId) {
                isSelected = false;
            }
            // The button is checked before addView so the RadioGroup records it as the group's
            // checked button when it is added.
            radioButton.setChecked(isSelected);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(-1, itemHeight);
            layoutParams.setMargins(padding, 0, padding, 0);
            radioGroup.addView(radioButton, layoutParams);
        }
        TextB doneButton = new TextB(getContext());
        doneButton.setTextColor(Color.parseColor("#3478f6"));
        doneButton.setTextSize(0, (widthPixels * 4.3f) / 100.0f);
        doneButton.setText(R.string.done);
        doneButton.setOnClickListener(new ClickHandler(2, this));
        doneButton.setGravity(1);
        // At 1080 px wide this padding is 21 px on every side, the same value used for the rows
        // above.
        int buttonPadding = widthPixels / 50;
        doneButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        linearLayout2.addView(doneButton, -1, -2);
    }
}
