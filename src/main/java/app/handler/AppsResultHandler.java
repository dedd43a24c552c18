/*
 * Passes the two app lists filled during the load to the listener once the load succeeds.
 */
package app.handler;

import app.util.AppListListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * onSuccess of the installed-apps load: the loader has filled both lists, which go to the
 * listener, the apps restored from saved entries first.
 */
public final class AppsResultHandler implements Consumer<Object> {
    public final AppListListener listener;
    public final ArrayList matchedApps;
    public final ArrayList unmatchedApps;

    public AppsResultHandler(AppListListener listener, ArrayList matchedApps, ArrayList unmatchedApps) {
        this.listener = listener;
        this.matchedApps = matchedApps;
        this.unmatchedApps = unmatchedApps;
    }

    @Override
    public final void accept(Object loaded) {
        // The emitted value is ignored; only the lists captured at construction are passed on,
        // matched apps first.
        listener.onAppsLoaded(matchedApps, unmatchedApps);
    }
}
