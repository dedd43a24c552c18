/*
 * Keeps the search page it was built with in settings, so the contact results can reach that page.
 */
package app.search;

import result.ContactResultsView;

/**
 * Links the contact results to the search page, where a contact's phone numbers open in a panel
 * (ClickDispatcher kind 18).
 */
public final class ContactResultListener implements ContactResultsView.ContactResultCallback {
    public final ThemeSettings settings;

    public ContactResultListener(ThemeSettings settings) {
        this.settings = settings;
    }
}
