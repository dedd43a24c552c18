/*
 * Answers whether any enabled notification listener in the secure settings belongs to this
 * package, reading the setting again on every call.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

/**
 * Permission checks that ContextCompat does not cover.
 */
public final class PermissionUtils {

    /**
     * True when one of this app's notification listeners is enabled in the system settings, so
     * the badge service can read notifications.
     */
    public static boolean hasNotificationAccess(Context context) {
        // The value is a list of flattened component names separated by ':'.
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (enabled == null || enabled.isEmpty()) {
            return false;
        }
        for (String flat : enabled.split(":")) {
            // A malformed entry gives null and is skipped. Only the package is compared, so any
            // listener class of this app counts.
            ComponentName component = ComponentName.unflattenFromString(flat);
            if (component != null && component.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
