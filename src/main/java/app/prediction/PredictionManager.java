/*
 * Counts live in the "sharedpreferences" file under AppStarter.PREF_COUNT plus the launch key, and
 * the set of launch keys lives under AppStarter.PREF_SET. refresh() prunes both down to apps that
 * can still be launched. getLaunchCount reads one count, returning 0 when none is stored, and
 * PredictionComparator sorts with it.
 */
package app.prediction;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import app.stats.AppStarter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Source of the suggestion widget's apps: the launch keys that AppStarter records in
 * "pref_prediction_set" with their counts, topped up from defaultPackages.
 */
public final class PredictionManager {
    public static PredictionManager instance;
    public static final Set<String> defaultPredictionSet = new HashSet<>();
    /**
     * Common system apps, in the order they fill free slots.
     */
    public static final List<String> defaultPackages = Arrays.asList(
            "com.google.android.dialer", "com.android.dialer", "com.google.android.apps.messaging", "com.android.mms",
            "com.android.chrome", "com.google.android.gm", "com.google.android.apps.photos", "com.android.gallery3d",
            "com.android.camera2", "com.google.android.GoogleCamera", "com.google.android.apps.maps",
            "com.google.android.youtube", "com.android.vending", "com.android.settings", "com.google.android.calendar",
            "com.google.android.deskclock", "com.android.deskclock", "com.google.android.contacts", "com.android.contacts",
            "com.google.android.calculator", "com.android.calculator2");

    public final Context context;
    public final SharedPreferences prefs;
    public final PackageManager packageManager;

    public PredictionManager(Context context) {
        // The application context is kept, so a long-lived manager holds no activity.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
        this.packageManager = this.context.getPackageManager();
    }

    /**
     * Drops the keys of apps that are no longer installed, with their counts.
     */
    public final void refresh() {
        Set<String> keys = prefs.getStringSet(AppStarter.PREF_SET, defaultPredictionSet);
        // A new set is filled rather than removing from keys, because the set that getStringSet
        // returns must not be changed.
        Set<String> kept = new HashSet<>();
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : keys) {
            // The package comes out whether the key is flattened or a bare package name.
            String packageName = new ComponentKey(key).componentName.getPackageName();
            // Having no launch intent counts as gone: "com.example/.Main" is kept only while
            // com.example still has one.
            if (packageManager.getLaunchIntentForPackage(packageName) != null) {
                kept.add(key);
            } else {
                // The count goes with its key, so a reinstalled app starts again from 0.
                editor.remove(AppStarter.PREF_COUNT + key);
            }
        }
        // The set is rewritten only when a key was dropped. The set and the count removals are
        // written together by the one apply() below, without waiting for the disk.
        if (kept.size() != keys.size()) {
            editor.putStringSet(AppStarter.PREF_SET, kept);
        }
        editor.apply();
    }

    public final int getLaunchCount(String key) {
        return prefs.getInt(AppStarter.PREF_COUNT + key, 0);
    }
}
