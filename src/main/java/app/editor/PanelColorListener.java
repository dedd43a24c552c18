/*
 * Given to both the slider and the dialog's OK handler. onColorChanged stores the color as a
 * one-element background array, refreshes the preview and reruns updatePickerVisibility.
 */
package app.editor;

import app.wallpaper.ColorChangeListener;

import app.colorpicker.ColorSelectedCallback;

public final class PanelColorListener implements ColorChangeListener, ColorSelectedCallback {
    public final BackgroundEditPanel panel;

    public PanelColorListener(BackgroundEditPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onColorChanged(int color) {
        panel.settings.getItemBackground().setColors(new int[]{color});
        panel.activity.refreshPreview();
        panel.updatePickerVisibility();
    }
}
