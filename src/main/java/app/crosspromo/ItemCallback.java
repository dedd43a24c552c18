package app.crosspromo;

/**
 * The owner of a banner list (SettingsView.ItemClickCallback); banner clicks are logged through
 * it.
 */
public interface ItemCallback {
}
