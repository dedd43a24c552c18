/*
 * Builds a rename prompt entirely in code, with every size derived from the screen width: a title,
 * a message, a single-line input capped at 30 characters, and a Cancel/Save button row. Both
 * constructors store their listener as the RenameCallback, so RenameTask and RenameResultListener
 * must each implement it. onCreate must run before saveAndDismiss, because it creates nameInput
 * and contentLayout. saveAndDismiss takes the clicked view, hides the keyboard and fades the
 * content out. Only when that view's id is 123 does it pass the newline-free, non-empty text to
 * onRename, and then it cancels the dialog.
 */
package app.dialog2;

import app.compat.CompatEditText;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextB;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.util.UiUtils;
import app.util.LockImageUtils;
import app.core.RenameTask;
import app.adapters.ClickHandler;
import app.dialog.ClickDispatcher;
import app.widget.RenameResultListener;

public final class RenameDialog extends Dialog {

    public static final int DEFAULT_VALUE;

    public final RenameCallback callback;
    public final String initialName;
    public EditText nameInput;
    public LinearLayout contentLayout;

    static {
        DEFAULT_VALUE = 0;
    }

    public RenameDialog(Context context, String initialName, RenameTask renameTask) {
        super(context);
        this.callback = renameTask;
        this.initialName = initialName;
        requestWindowFeature(1);
        // A transparent window background leaves only the rounded dialogBody drawable visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Not cancelable, so the back key and outside touches do not close it. The dialog is
        // closed by the cancel() call in saveAndDismiss.
        setCancelable(false);
    }

    /**
     * Same setup as the other constructor. Only the listener type differs.
     */
    public RenameDialog(Context context, String initialName, RenameResultListener resultListener) {
        super(context);
        this.callback = resultListener;
        this.initialName = initialName;
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every size below comes from this width. On a 1080-pixel screen the body is 918 wide and
        // the button row is 124 tall.
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        contentLayout = new LinearLayout(getContext());
        contentLayout.setGravity(Gravity.CENTER);

        // Create the main body container
        LinearLayout dialogBody = new LinearLayout(getContext());
        dialogBody.setOrientation(LinearLayout.VERTICAL);
        dialogBody.setGravity(Gravity.CENTER_HORIZONTAL);
        // The outer layout centres a body that takes 85% of the screen width.
        contentLayout.addView(dialogBody, new LinearLayout.LayoutParams((screenWidth * 85) / 100, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(contentLayout);

        // Integer division applies here: 1080 / 25 gives 43, so the title's top margin 43 * 4 / 3
        // is 57 and the input's inner padding 43 / 2 is 21.
        int padding = screenWidth / 25;

        // Configure the dialog's background
        dialogBody.setBackground(LockImageUtils.createScreenCornerDrawable(Color.parseColor("#fafafa"), getContext()));

        // --- Title Section ---
        TextB titleTextView = new TextB(getContext());
        titleTextView.setTextColor(Color.BLACK);
        titleTextView.setTextSize(0, (screenWidth * 4.5f) / 100);
        titleTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_edit, 0, 0, 0);
        titleTextView.setCompoundDrawablePadding(20);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(padding, (padding * 4) / 3, padding, padding);
        dialogBody.addView(titleTextView, titleParams);

        titleTextView.setText(R.string.rename);
        titleTextView.setSingleLine();
        // Marquee text only scrolls while the view is selected, which is why setSelected(true)
        // follows. A long title then scrolls instead of being cut off.
        titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleTextView.setSelected(true);

        // --- Content/Message Section ---
        TextM messageTextView = new TextM(getContext());
        messageTextView.setText(R.string.content_rename_widget);
        messageTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        messageTextView.setTextColor(Color.BLACK);
        messageTextView.setEllipsize(TextUtils.TruncateAt.END);
        messageTextView.setTextSize(0, (screenWidth * 4.0f) / 100);
        // This later gravity replaces the centre-horizontal one set above, so the message is
        // start-aligned.
        messageTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(padding, 0, padding, (4 * padding) / 3);
        dialogBody.addView(messageTextView, contentParams);

        // --- Edit Text Section ---
        nameInput = new EditText(getContext());
        // The initial name is only a hint, not text. If the field is left untouched,
        // saveAndDismiss reads an empty string and reports no rename.
        if (initialName != null) {
            nameInput.setHint(initialName);
        } else {
            nameInput.setHint(R.string.hind_rename);
        }
        nameInput.setSingleLine();
        // Input is capped at 30 characters as it is typed, so onRename never receives a longer
        // name.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        nameInput.setInputType(24576);
        nameInput.setTextColor(Color.BLACK);
        nameInput.setHintTextColor(Color.parseColor("#afafaf"));
        nameInput.setTextSize(0, (screenWidth * 4.0f) / 100);
        nameInput.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
        nameInput.setBackgroundResource(R.drawable.bg_edt_rename);
        if (Build.VERSION.SDK_INT >= 29) {
            CompatEditText.styleEditText(nameInput);
        }
        // Padding is set again after the background change and the optional styling. The final
        // inner padding is then padding/2 on each side, whatever those calls changed.
        nameInput.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.setMargins(padding, 0, padding, padding / 2);
        dialogBody.addView(nameInput, inputParams);

        // --- Divider ---
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.parseColor("#30000000"));
        dialogBody.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // --- Button Row ---
        LinearLayout buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        // Row height is 11.5% of the width, so about 124 on a 1080-pixel screen.
        dialogBody.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((screenWidth * 11.5f) / 100)));

        // Cancel Button
        TextM cancelButton = new TextM(getContext());
        // saveAndDismiss treats only id 123 as save. Any other id, this one included, just closes.
        cancelButton.setId(124);
        cancelButton.setTextColor(Color.parseColor("#3478f6"));
        cancelButton.setTextSize(0, (screenWidth * 4.5f) / 100);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(new ClickDispatcher(7, this));
        cancelButton.setGravity(Gravity.CENTER);
        // Cancel and Save both use zero width with weight 1, so they split the row equally around
        // the 1-pixel divider.
        buttonRow.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        // Middle Divider
        View middleDivider = new View(getContext());
        middleDivider.setBackgroundColor(Color.parseColor("#30000000"));
        buttonRow.addView(middleDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));

        // Save Button
        TextB saveButton = new TextB(getContext());
        // Must stay 123 to match the check in saveAndDismiss.
        saveButton.setId(123);
        saveButton.setTextColor(Color.parseColor("#3478f6"));
        saveButton.setTextSize(0, (screenWidth * 4.5f) / 100);
        saveButton.setText(R.string.save);
        saveButton.setOnClickListener(new ClickHandler(6, this));
        saveButton.setGravity(Gravity.CENTER);
        buttonRow.addView(saveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        nameInput.setSelectAllOnFocus(true);
        // Focus goes to the input at once, so the delayed keyboard request below targets it.
        nameInput.requestFocus();
        nameInput.setSelected(true);

        // Show the keyboard after a short delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                UiUtils.showKeyboard(getContext(), nameInput);
            }
        }, 200L);
    }

    public final void saveAndDismiss(View clickedView) {
        // Without an input service the method returns here, so the dialog neither saves nor
        // closes.
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService("input_method");
        if (inputManager == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 2);
        // The id check, the callback and cancel() all wait until the 300 ms fade has finished.
        contentLayout.animate().alpha(0).setDuration(300L).withEndAction(new Runnable() {
            @Override
            public final void run() {
                // 123 is the id of the save button
                if (clickedView.getId() == 123) {
                    // For example, "My\nApps" becomes "MyApps". Input made only of newlines
                    // becomes empty and skips the callback.
                    String newName = nameInput.getText().toString().replace("\n", "");
                    if (!newName.isEmpty()) {
                        callback.onRename(newName); // Pass the valid name to the callback for processing.
                    }
                }
                // Runs for every clicked view, and for Save even when the name was empty.
                cancel(); // Dismiss the dialog.
            }
        }).start();
    }
}
