package app.library;

/**
 * The home screen's handle given to the App Library list. Taps on a list row read its target to
 * reach the home screen (ClickDispatcher kind 4).
 */
public interface LibraryResult {
}
