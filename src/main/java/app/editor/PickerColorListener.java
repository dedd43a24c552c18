/*
 * Listener on the picker dialog. Each selected color becomes a one-color background, the preview
 * is refreshed, slider visibility is updated, and the slider moves to that color so it matches the
 * dialog.
 */
package app.editor;

import app.picker.Callback;

public final class PickerColorListener implements Callback {
    public final BackgroundEditPanel panel;

    public PickerColorListener(BackgroundEditPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onColorSelected(int color) {
        int[] colors = new int[]{color};
        panel.settings.getItemBackground().setColors(colors);
        panel.activity.refreshPreview();
        panel.updatePickerVisibility();
        panel.colorPicker.setColor(colors[0]);
    }
}
