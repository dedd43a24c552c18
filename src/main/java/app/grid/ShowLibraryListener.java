package app.grid;

import app.core.PageCallback;

/**
 * Listener of the open library category view; a tap outside its apps closes it.
 */
public interface ShowLibraryListener extends PageCallback {
}
