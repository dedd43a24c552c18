package listener;

/**
 * Stand-in: the colour-wheel selection listener (app.picker.Callback) as the widget settings card's
 * WidgetPageListener names its method.
 */
public interface Callback extends app.picker.Callback {
    void onSelected(int color);

    @Override
    default void onColorSelected(int color) {
        onSelected(color);
    }
}
