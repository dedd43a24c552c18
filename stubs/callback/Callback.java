package callback;

/**
 * Stand-in: the colour-wheel selection listener (app.picker.Callback) as settings' DispatchListener
 * names its method.
 */
public interface Callback extends app.picker.Callback {
    void onEvent(int color);

    @Override
    default void onColorSelected(int color) {
        onEvent(color);
    }
}
