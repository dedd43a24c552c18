/*
 * Serves as the load callback that WeatherPermissionsListener hands to a new LocationChecker. When
 * loading finishes, it opens a WeatherPanel over the picker's list only if titleRes is the weather
 * entry; for any other title nothing visible happens.
 */
package app.ui.widgetpicker;

import com.dortanix.ios17.ioslauncher.R;

import qa.WeatherPanel;

import app.location.prompt.LoadCallback;

public final class WeatherLoadCallback implements LoadCallback {
    public final WidgetPickerView owner;
    public final int titleRes;

    public WeatherLoadCallback(WidgetPickerView owner, int titleRes) {
        this.owner = owner;
        this.titleRes = titleRes;
    }

    @Override
    public void onLoaded() {
        WidgetPickerView owner = this.owner;
        if (titleRes == R.string.weather) {
            owner.homeScreen.showContextPanel(new WeatherPanel(owner.getContext()), owner.listContainer, true);
        } else {
            owner.getClass();
        }
    }
}
