/*
 * Builds a view intent for this package's store page and starts it. The store app's market link is
 * tried first and the web link second; if neither resolves, the call does nothing.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's store page, where users review it and reach its support; the web page stands in
 * when no store app is installed.
 */
public final class SupportLinks {
    /**
     * Used only to read the package name and to start the activities.
     */
    public final Context context;

    public SupportLinks(Context context) {
        this.context = context;
    }

    public void open() {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Needed because the context may not be an activity, and an activity started from a
        // non-activity context must get a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
                // Neither a store nor a browser is installed.
            }
        }
    }
}
