package com.dortanix.ios17.ioslauncher.screens;

import app.wallpaper.WallpaperAdapter;

/**
 * Keeps the EditLayout it was built with and declares no methods.
 */
public final class EditActivityCallback implements WallpaperAdapter.WallpaperListener {
    public final EditActivity.EditLayout editActivityListener;
    public EditActivityCallback(EditActivity.EditLayout editActivityListener) {
        this.editActivityListener = editActivityListener;
    }
}
