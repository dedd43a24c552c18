package app.colorpicker;

import android.content.DialogInterface;

/**
 * Stand-in for the colour-wheel library's OK-button listener: hands the wheel's selected colour
 * to the callback.
 */
public final class ColorDialogOkListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialogBuilder builder;
    public final ColorSelectedCallback callback;

    public ColorDialogOkListener(ColorPickerDialogBuilder builder, ColorSelectedCallback callback) {
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int color = builder.picker.getSelectedColor();
        if (!builder.alphaEnabled) {
            color |= 0xFF000000;
        }
        callback.onColorChanged(color);
    }
}
