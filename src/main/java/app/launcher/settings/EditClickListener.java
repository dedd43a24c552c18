/*
 * Handles a button on the edit screen, chosen by the action code given at construction. Code 0
 * cancels: it sets a canceled result, leaves through back navigation and logs a wallpaper_cancel
 * event. Every other code applies the edits.
 */
package app.launcher.settings;

import android.app.Activity;
import android.view.View;

import com.dortanix.ios17.ioslauncher.screens.EditActivity;

import app.logging.ErrorLogger;

public final class EditClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            default: {
                this.owner.applyChanges();
                return;
            }
            case 0:
                EditActivity.EditLayout editLayout2 = this.owner;
                // Set before the activity closes so the caller receives it.
                editLayout2.activity.setResult(Activity.RESULT_CANCELED);
                editLayout2.activity.onBackPressed();
                ErrorLogger.logEvent(editLayout2.getContext(), "wallpaper_cancel");
                break;
        }
    }

    /**
     * Only 0 has its own branch; every other value reaches applyChanges.
     */
    public final int action;
    public final EditActivity.EditLayout owner;
    
    public EditClickListener(EditActivity.EditLayout editLayout, int n) {
        this.action = n;
        this.owner = editLayout;
    }
}
