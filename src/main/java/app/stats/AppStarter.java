/*
 * Counts app launches in private SharedPreferences. recordLaunch adds the key to a stored string
 * set and raises a per-key int, and getLaunchCount reads that int back.
 */
package app.stats;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Launch counter behind the suggestion widget. Each launch adds the app's key to the set
 * "pref_prediction_set" and counts it under "launch_count_" + key, both in "sharedpreferences".
 */
public final class AppStarter {
    public static final String PREF_SET = "pref_prediction_set";
    public static final String PREF_COUNT = "launch_count_";
    public static AppStarter instance;

    public final SharedPreferences prefs;

    public AppStarter(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
    }

    /**
     * key is a flattened component name, "package/class".
     */
    public final synchronized void recordLaunch(String key) {
        // A null key records nothing, so no "launch_count_null" entry is ever written.
        if (key == null) {
            return;
        }
        // The stored set must not be changed in place, so a copy is written back.
        Set<String> keys = new HashSet<>(prefs.getStringSet(PREF_SET, new HashSet<String>()));
        keys.add(key);
        // The count is read before apply, and the method is synchronized, so two launches through
        // the same instance both count: 0 becomes 1, then 2.
        prefs.edit().putStringSet(PREF_SET, keys).putInt(PREF_COUNT + key, getLaunchCount(key) + 1).apply();
    }

    /**
     * A key that was never launched reads 0.
     */
    public final int getLaunchCount(String key) {
        return prefs.getInt(PREF_COUNT + key, 0);
    }
}
