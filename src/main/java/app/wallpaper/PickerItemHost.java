package app.wallpaper;

/**
 * Owner of the preset rows; ClickDispatcher 14 casts it back to the WallpaperPicker.
 */
public interface PickerItemHost {
}
