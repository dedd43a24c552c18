/*
 * Handles a dialog's confirm and cancel buttons, reaching the activity through the LocationChecker
 * it holds.
 */
package app.location.prompt;

import android.app.Activity;
import android.content.Intent;

import app.dialog2.DialogListener;

public final class LocationSettingsListener implements DialogListener {
    public final LocationChecker checker;

    public LocationSettingsListener(LocationChecker checker) {
        this.checker = checker;
    }

    /**
     * Opens the system location settings, then finishes this activity. Cancel does nothing.
     */
    @Override
    public final void onConfirm() {
        Activity activity = checker.activity;
        // This string is the value of Settings.ACTION_LOCATION_SOURCE_SETTINGS.
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        activity.startActivity(intent);
        // This runs after startActivity, so the settings screen is launched before this activity
        // closes.
        checker.activity.finish();
    }

    @Override
    public final void onCancel() {
    }
}
