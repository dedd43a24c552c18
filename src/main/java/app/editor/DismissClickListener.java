/*
 * Dialog button handler that dismisses the dialog for every type value; the color dialog's Cancel
 * button passes 0.
 */
package app.editor;

import android.content.DialogInterface;

import app.widgets.SettingsWidgetCard;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int type;

    public DismissClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                dialog.dismiss();
                break;
            default: {
                int value = SettingsWidgetCard.ZERO;
                dialog.dismiss();
                break;
            }
        }
    }
}
