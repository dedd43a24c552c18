/*
 * Dexter callback for the storage permission that is requested when the wallpapers row is tapped
 * without access. A denial shows a short toast asking the user to set the permission. A grant
 * starts WallpaperActivity from the settings view's context and logs settings_wallpaper, the same
 * steps SettingsView takes when access is already held. When a rationale is due, the request
 * continues with no explanation shown.
 */
package app.settings;

import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.WallpaperActivity;

import app.logging.ErrorLogger;

public final class WallpaperPermissionListener implements PermissionListener {
    /**
     * Supplies the context for the toast, the activity start and the log event.
     */
    public final SettingsView settingsView;

    public WallpaperPermissionListener(SettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override // com.karumi.dexter.listener.single.PermissionListener
    public final void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
        Toast.makeText(this.settingsView.getContext(), R.string.message_set_permission, Toast.LENGTH_SHORT).show();
    }

    @Override // com.karumi.dexter.listener.single.PermissionListener
    public final void onPermissionGranted(@NonNull PermissionGrantedResponse response) {
        // The activity is started from the view's context, as in SettingsView's granted branch.
        this.settingsView.getContext().startActivity(new Intent(this.settingsView.getContext(), WallpaperActivity.class));
        ErrorLogger.logEvent(this.settingsView.getContext(), "settings_wallpaper");
    }

    @Override // com.karumi.dexter.listener.single.PermissionListener
    public final void onPermissionRationaleShouldBeShown(@NonNull PermissionRequest permissionRequest, @NonNull PermissionToken permissionToken) {
        // Continuing passes straight on to the system permission prompt, without any rationale
        // dialog in between.
        permissionToken.continuePermissionRequest();
    }
}
