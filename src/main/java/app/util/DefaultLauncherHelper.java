/*
 * setAsDefault tries the role request first and falls back to settings screens. The result of a
 * role request comes back to the activity's onActivityResult under REQUEST_HOME_ROLE.
 */
package app.util;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/**
 * Asks the system to make this app the default home app.
 */
public final class DefaultLauncherHelper {
    public static final int REQUEST_HOME_ROLE = 1001;

    /**
     * Must be an Activity for the role request; any other context goes straight to the settings
     * screens.
     */
    public final Context context;

    public DefaultLauncherHelper(Context context) {
        this.context = context;
    }

    /**
     * From Android 10 an activity asks for the home role, which shows the system's chooser. When
     * the role is already held or can't be asked for, the system's default-home settings open
     * instead, where the user picks the home app.
     */
    public void setAsDefault() {
        // Q is API 29, where RoleManager was added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context instanceof Activity) {
            RoleManager roleManager = context.getSystemService(RoleManager.class);
            if (roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_HOME)
                    && !roleManager.isRoleHeld(RoleManager.ROLE_HOME)) {
                ((Activity) context).startActivityForResult(
                        roleManager.createRequestRoleIntent(RoleManager.ROLE_HOME), REQUEST_HOME_ROLE);
                return;
            }
        }
        try {
            // NEW_TASK lets this start from a context that is not an activity.
            context.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // The general settings screen is the last resort; a failure here is not caught.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
