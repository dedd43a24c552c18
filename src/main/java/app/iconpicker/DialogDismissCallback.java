/*
 * Pairs the icon picker with the dialog it sits in, so IconPickerLayout.onIconChosen can update
 * the picker and dismiss that dialog.
 */
package app.iconpicker;

import android.app.Dialog;

public final class DialogDismissCallback implements IconPickerLayout.PickIconResult {
    public final IconPickerDialog picker;
    public final Dialog dialog;

    public DialogDismissCallback(IconPickerDialog picker, Dialog dialog) {
        this.picker = picker;
        this.dialog = dialog;
    }
}
