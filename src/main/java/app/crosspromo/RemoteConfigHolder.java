/*
 * Wraps the FirebaseRemoteConfig singleton and registers "[]", an empty JSON array, as the default
 * for cross_data, so that once the defaults apply, a read before any fetch finds no banners.
 */
package app.crosspromo;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the remote config the cross-promotion banners are read from, with the app's own defaults:
 * no banner until the remote side lists some.
 */
public final class RemoteConfigHolder {
    public static RemoteConfigHolder instance;

    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigHolder() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("cross_data", "[]");
        // setDefaultsAsync returns at once; the default takes effect when its task completes.
        remoteConfig.setDefaultsAsync(defaults);
    }

    public FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }
}
