package app.dialog2;

/**
 * A listener for dialog actions.
 */
public interface DialogListener {
    /**
     * Positive outcome; onCancel covers the negative one.
     */
    void onConfirm();
    void onCancel();
}
