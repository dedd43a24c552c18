/*
 * Checks whether the GPS or network location provider is on. If either is on, it shows a loading
 * dialog with a rotating spinner and asks LockImageUtils for the last location, handing it a
 * LocationPromptCallback bound to this checker. With both providers off, it instead posts a
 * DeferredAction on the main looper after 200 ms. The loadingDialog field is state shared with the
 * callback: it is created lazily here, reused on later calls, and dismissed or cancelled by the
 * callback. Cached weather data is read from AppPrefs once, at construction.
 */
package app.location.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.DeferredAction;

import com.dortanix.ios17.ioslauncher.R;

import app.dialog2.LoadingDialog;
import app.util.AppPrefs;
import app.util.LockImageUtils;
import app.weather.WeatherResponse;

public final class LocationChecker {
    public final Activity activity;
    public final LoadCallback navigator;

    /**
     * Null until the first check that finds a provider on; later checks reuse the same instance.
     */
    public LoadingDialog loadingDialog;
    public WeatherResponse locator;

    public LocationChecker(Activity activity, LoadCallback navigator) {
        this.activity = activity;
        this.navigator = navigator;
        this.locator = AppPrefs.getWeatherData(activity);
    }

    public final void dismissLoadingDialog() {
        // Dismissal is skipped once the activity is finishing or destroyed.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        Dialog dialog = loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public final void checkLocationEnabled() {
        boolean isEnabled = true;
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        boolean isGpsEnabled = false;
        // A query that throws counts as disabled, so failures on both providers take the
        // delayed-action branch.
        try {
            isGpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }

        boolean isNetworkEnabled = false;
        try {
            isNetworkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
        }

        if (!isGpsEnabled && !isNetworkEnabled) {
            isEnabled = false;
        }

        if (isEnabled) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            LoadingDialog dialog = loadingDialog;
            ImageView spinner = dialog.spinner;
            if (spinner != null) {
                LoadingDialog.rotate(spinner);
            }
            TextView messageView = dialog.messageView;
            if (messageView != null) {
                messageView.setText(R.string.loading_o);
            } else {
                dialog.message = dialog.getContext().getString(R.string.loading_o);
            }
            // Avoids calling show() again when the dialog is still up from an earlier check.
            if (!dialog.isShowing()) {
                dialog.show();
            }

            LockImageUtils.requestLastLocation(activity, new LocationPromptCallback(this));
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new DeferredAction(15, this), 200);
        }
    }
}
