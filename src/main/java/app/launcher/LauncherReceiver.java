/*
 * Acts as a broadcast receiver and as a registry Key. It owns the main-thread executor that
 * package tasks use and the weak listener reference those tasks read when they run. Incoming
 * broadcasts are ignored.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import java.lang.ref.WeakReference;

public final class LauncherReceiver extends BroadcastReceiver implements AppRegistryBase.Key {
    // Starts the background loader thread
    static {
         HandlerThread thread = new HandlerThread("launcher-loader");
         thread.start();
         new Handler(thread.getLooper());
    }
    public final MainThreadExecutor executor;
    /**
     * This field is not set by the constructor. Every package task calls get() on it, so it must
     * be assigned before any task runs.
     */
    public WeakReference<PackageListener> listenerRef;
    public final Object lock = new Object();
    public LauncherReceiver() {
        executor = new MainThreadExecutor();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }

    /**
     * onPackageChanged carries no package name, unlike the added and removed callbacks.
     */
    public interface PackageListener {

        void onPackageAdded(String packageName);

        void onPackageRemoved(String packageName);

        void onPackageChanged();
    }
}
