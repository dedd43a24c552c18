/*
 * Dexter callback for the weather screen's multi-permission request. When a rationale is due it
 * simply continues the request without showing anything. Weather loads only when every requested
 * permission is granted; any denial leaves the screen unchanged.
 */
package app.launcher.settings;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.dortanix.ios17.ioslauncher.screens.WeatherActivity;

import java.util.List;

public final class WeatherPermissionListener implements MultiplePermissionsListener {
    public final WeatherActivity activity;

    public WeatherPermissionListener(WeatherActivity weatherActivity) {
        this.activity = weatherActivity;
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        permissionToken.continuePermissionRequest();
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        if (multiplePermissionsReport.areAllPermissionsGranted()) {
            this.activity.loadWeather();
            return;
        }
    }
}
