/*
 * Dismisses the dialog when any of its buttons is clicked. The kind given at construction picks a
 * switch branch, and both branches dismiss.
 */
package settings;

import android.content.DialogInterface;

import app.widgets.ShowBackgroundCard;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * Selects the switch branch in onClick. Values other than 0 take the default branch, which
     * also reads ShowBackgroundCard.defaultColor.
     */
    public final int kind;
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0: {
                dialogInterface.dismiss();
                return;
            }
            default: {
                int i2 = ShowBackgroundCard.defaultColor;
                dialogInterface.dismiss();
                return;
            }
        }
    }
    public DismissClickListener(int kind) {
        this.kind = kind;
    }
}
