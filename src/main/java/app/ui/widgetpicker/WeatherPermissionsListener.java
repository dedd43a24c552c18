/*
 * Handles the multi-permission request for the picker's weather entry. When every permission is
 * granted, it makes sure the picker has a LocationChecker, then either starts a location check and
 * fetch or, if recent data exists, opens a WeatherPanel at once. If any permission is denied, it
 * shows a short toast instead.
 */
package app.ui.widgetpicker;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.dortanix.ios17.ioslauncher.R;

import java.util.List;

import qa.WeatherPanel;

import app.location.prompt.LocationChecker;

public final class WeatherPermissionsListener implements MultiplePermissionsListener {
    public final WidgetPickerView owner;
    public final int titleRes;

    public WeatherPermissionsListener(WidgetPickerView owner, int titleRes) {
        this.owner = owner;
        this.titleRes = titleRes;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            WidgetPickerView owner = this.owner;
            int titleRes = this.titleRes;
            // The checker is created only once and then reused from the picker, so its
            // WeatherLoadCallback keeps the titleRes from the first grant, not the current one.
            if (owner.weatherLoader == null) {
                owner.weatherLoader = new LocationChecker((Activity) owner.getContext(),
                        new WeatherLoadCallback(owner, titleRes));
            }
            LocationChecker checker = owner.weatherLoader;
            boolean hasData = true;
            // A missing saved time reads as -1, which makes the difference exceed an hour and
            // forces a load. With a fetch 30 minutes ago the difference is 1,800,000 ms, below
            // 3,600,000, so hasData stays true.
            if (checker.locator == null) {
                Context context = owner.getContext();
                // reload when the last weather fetch is at least an hour old
                boolean shouldLoad = checker.locator != null || java.lang.System.currentTimeMillis() -
                        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE)
                                .getLong("time_weather", -1L)
                        >= 3600000L;
                if (shouldLoad) hasData = false;
            }
            // Without fresh data the checker checks location and fetches; its callback opens the
            // panel later. With fresh data the panel opens here instead.
            if (!hasData) {
                owner.weatherLoader.checkLocationEnabled();
            } else if (titleRes == R.string.weather) {
                owner.homeScreen.showContextPanel(
                    new WeatherPanel(owner.getContext()), owner.listContainer, true);
            }
        } else {
            WidgetPickerView wp = owner;
            Toast.makeText(wp.getContext(), wp.getContext().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        permissionToken.continuePermissionRequest();
    }
}
