package app.wallpaper;

import android.view.View;

import app.util.LockImageUtils;

import com.dortanix.ios17.ioslauncher.screens.EditActivityCallback;

/**
 * Set on every wallpaper tile. It decides at click time from the remove button's visibility, so a
 * recycled tile follows its current binding.
 */
public final class AddItemClickListener implements View.OnClickListener {
    public final WallpaperAdapter.TileHolder holder;
    public final WallpaperAdapter.TileView itemView;

    public AddItemClickListener(WallpaperAdapter.TileHolder holder, WallpaperAdapter.TileView tileView) {
        this.holder = holder;
        this.itemView = tileView;
    }

    @Override
    public final void onClick(View view) {
        // Only the "add" tile, which hides its remove button, opens the image picker
        if ((itemView.removeButton.getVisibility() == View.GONE ? 1 : 0) != 0) {
            WallpaperAdapter.WallpaperListener wallpaperListener = holder.adapter.listener;
            // The cast holds because WallpaperAdapter only accepts an EditActivityCallback as
            // listener.
            LockImageUtils.pickImage(((EditActivityCallback) wallpaperListener).editActivityListener.activity.hostActivity);
        }

    }
}
