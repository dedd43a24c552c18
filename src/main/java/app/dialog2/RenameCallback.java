package app.dialog2;

/**
 * A listener interface passed to the RenameDialog to handle user actions.
 */
public interface RenameCallback {
    /**
     * Called when the user presses the "Save" button.
     * @param newName The new name entered by the user, with newlines removed.
     */
    void onRename(String newName);
}
