/*
 * Gives every subclass an owner EditLayout fixed at construction; subclasses supply the
 * WallpaperAdapter.WallpaperListener callbacks, which can then notify that layout.
 */
package com.dortanix.ios17.ioslauncher.screens;

import app.wallpaper.WallpaperAdapter;

/**
 * The photo-shuffle list's host as its remove button (ClickHandler 12) sees it: owner is the
 * EditLayout told that a photo was removed. EditActivityCallback is the one in use.
 */
public abstract class WallpaperRemoveHandler implements WallpaperAdapter.WallpaperListener {
    public final EditActivity.EditLayout owner;

    protected WallpaperRemoveHandler(EditActivity.EditLayout owner) {
        this.owner = owner;
    }
}
