package app.colorpicker;

/**
 * Stand-in for the colour-wheel library's dialog result listener: given the wheel's colour when
 * the user presses OK.
 */
public interface ColorSelectedCallback {
    void onColorChanged(int color);
}
