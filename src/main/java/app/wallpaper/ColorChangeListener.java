/*
 * Single-method callback; the colour arrives as one int value.
 */
package app.wallpaper;

/**
 * Told the colour picked on the background slider.
 */
public interface ColorChangeListener {
    void onColorChanged(int color);
}
