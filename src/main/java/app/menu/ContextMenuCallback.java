package app.menu;

/**
 * Link from a widget size sheet back to the home screen; the sheet casts it to
 * HomeScreenLayout.DropListener to reach the layout.
 */
public interface ContextMenuCallback {
}
