/*
 * Runs one of two deferred jobs, chosen by kind. Both arguments are untyped and are cast in run
 * according to the kind, so a caller must pass the types the class comment lists, or run throws
 * ClassCastException. Any kind other than 5 takes the package-removal path.
 */
package tasks;

import android.content.Context;

import app.data.ItemRecord;
import app.model.AppItem;

import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * kind 5 saves every app's category to "Prefe" "all_category", where PrefsStore.loadCategories
 * reads it (first: the apps, second: a Context); kind 6 replays a package removal queued while
 * the launcher was paused (first: the activity, second: the package name).
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DeferredTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                ArrayList<ItemRecord> records = new ArrayList<>();
                // The loop goes over a copy of the app list, so changes made to the original while
                // records are built cannot break the iteration. Each element must be an AppItem.
                for (Object app : new ArrayList<>((ArrayList) first)) {
                    records.add(new ItemRecord((AppItem) app));
                }
                ((Context) second).getSharedPreferences("Prefe", Context.MODE_PRIVATE).edit()
                        .putString("all_category", new Gson().toJson(records)).commit();
                return;
            }
            // Every kind other than 5 lands here, not just 6.
            default:
                // 6
                ((LauncherActivity) first).onPackageRemoved((String) second);
        }
    }
}
