package app.callback;

/**
 * Receiver of the picker's choice; the wallpaper screen's WallpaperChooseListener is one.
 */
public interface ChooseWallpaperResult {
}
