/*
 * Callback for a tap outside the apps of the open library category.
 */
package app.core;

/**
 * Told when the open library category view is tapped outside its apps, which closes it.
 */
public interface PageCallback {
    void onLibraryClick();
}
