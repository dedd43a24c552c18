/*
 * Declares the single callback, cancelDrag, that a holder must provide.
 */
package app.drag;

/**
 * Held by the widget page; its add button asks the holder for the widget picker.
 */
public interface DragResultHolder {
    void cancelDrag();
}
