package app.colorpicker;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import app.colorwheel.ColorWheelView;

/**
 * Stand-in for the colour-wheel library's dialog builder: an AlertDialog.Builder whose content is
 * a colour wheel. Callers set the title and buttons on builder, configure picker, then build().
 */
public final class ColorPickerDialogBuilder {
    public final AlertDialog.Builder builder;
    public final ColorWheelView picker;
    public boolean alphaEnabled = true;

    public ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        picker = new ColorWheelView(context);
    }

    public AlertDialog build() {
        Context context = builder.getContext();
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        FrameLayout frame = new FrameLayout(context);
        frame.setPadding(padding, padding, padding, 0);
        frame.addView(picker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        builder.setView(frame);
        return builder.create();
    }
}
