/*
 * Removes the search page's phone panel once it has finished closing.
 */
package app.theme;

import app.search.ThemeSettings;

/**
 * Told when the phone-number panel of the search page closes: the panel leaves the page.
 */
public final class PhoneResultListener {
    public final ThemeSettings settings;

    public PhoneResultListener(ThemeSettings settings) {
        this.settings = settings;
    }

    public void onDismiss() {
        PhonePanel panel = settings.phonePanel;
        // Does nothing when the panel is null or already removed, so a second close has no effect.
        if (panel != null && settings.indexOfChild(panel) != -1) {
            settings.removeView(panel);
        }
    }
}
