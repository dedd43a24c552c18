package app.launcher.ui;

/**
 * Tap callback from a row's action icon. It carries no row or item data.
 */
public interface ItemClickListener {
    void onItemClick();

    /** A tap on a row's edit button, which is that row's item tap. */
    default void onEditClick() {
        onItemClick();
    }
}
