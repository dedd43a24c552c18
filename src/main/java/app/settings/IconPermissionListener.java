/*
 * Dexter callback for the storage permission that is requested when the change-icon row is tapped
 * without access. A denial shows a short toast asking the user to grant the permission. A grant
 * takes the same steps SettingsView takes when access is already held: it asks the hosting
 * SettingActivity for page 2 and logs settings_icon. When a rationale is due, the request simply
 * continues and no explanation is shown.
 */
package app.settings;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.SettingActivity;

import app.logging.ErrorLogger;
import app.onboarding.DefaultAppFragment;

public final class IconPermissionListener implements PermissionListener {
    /**
     * Gives the context for the toast and the log event, and its settingResult leads to the
     * activity.
     */
    public final SettingsView settingsView;

    public IconPermissionListener(SettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override // com.karumi.dexter.listener.single.PermissionListener
    public final void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
        Toast.makeText(this.settingsView.getContext(), R.string.message_set_permission, Toast.LENGTH_SHORT).show();
    }

    @Override // com.karumi.dexter.listener.single.PermissionListener
    public final void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
        SettingsView settingsView = this.settingsView;
        SettingResultListener settingResultListener = settingsView.settingResult;
        ((SettingActivity) ((DefaultAppFragment.SettingHandler) settingResultListener).this$0.getActivity()).showPage(2);
        ErrorLogger.logEvent(settingsView.getContext(), "settings_icon");
    }

    @Override // com.karumi.dexter.listener.single.PermissionListener
    public final void onPermissionRationaleShouldBeShown(@NonNull PermissionRequest permissionRequest, @NonNull PermissionToken permissionToken) {
        permissionToken.continuePermissionRequest();
    }
}
