package com.dortanix.ios17.ioslauncher.screens;

/**
 * Keeps the EditLayout it was built with and declares no methods. It is the photo-shuffle list's
 * host, so the remove button reaches the same layout as owner.
 */
public final class EditActivityCallback extends WallpaperRemoveHandler {
    public final EditActivity.EditLayout editActivityListener;
    public EditActivityCallback(EditActivity.EditLayout editActivityListener) {
        super(editActivityListener);
        this.editActivityListener = editActivityListener;
    }
}
