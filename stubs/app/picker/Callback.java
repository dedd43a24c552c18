package app.picker;

/**
 * Stand-in for the colour-wheel library's selection listener: told the colour under the finger
 * when the user lifts it from the wheel.
 */
public interface Callback {
    void onColorSelected(int color);
}
