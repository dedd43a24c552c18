/*
 * Starts a background thread running FolderLoader with a new list and a Handler. Any message to
 * that Handler hands the same list to appsCallback. The Handler uses the calling thread's Looper,
 * so the caller needs one.
 */
package app.util;

import android.content.Context;
import android.os.Handler;

import app.loader.FolderLoader;
import app.model2.Contact;

import java.util.ArrayList;

public final class AppLoader {

    public interface AppsCallback {
        void onAppsLoaded(ArrayList<Contact> list);
    }

    public static void loadApps(Context context, AppsCallback appsCallback) {
        ArrayList arrayList = new ArrayList();
        new Thread(new FolderLoader(context, arrayList, new Handler(new ResultHandlerCallback(appsCallback, arrayList)), 1)).start();
    }
}
