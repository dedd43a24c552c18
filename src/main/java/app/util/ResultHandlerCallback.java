/*
 * Handler callback that hands its stored list to the AppsCallback on any message, ignoring the
 * message's content.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public final class ResultHandlerCallback implements Handler.Callback {
    public final AppLoader.AppsCallback callback;
    public final ArrayList contacts;

    public ResultHandlerCallback(AppLoader.AppsCallback appsCallback, ArrayList arrayList) {
        this.callback = appsCallback;
        this.contacts = arrayList;
    }

    @Override
    public final boolean handleMessage(Message message) {
        this.callback.onAppsLoaded(this.contacts);
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
