package app.settings;

/**
 * Where the settings list reports to: the page that hosts it (DefaultAppFragment.SettingHandler),
 * which opens the other pages and the system's notification-access screen for it.
 */
public interface SettingResultListener {
}
