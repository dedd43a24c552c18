/*
 * Wraps the LauncherApps system service and keeps a map from Key to PackageCallback.
 * PackageCallback turns per-package added, changed and removed events into tasks that run on the
 * main thread through the receiver's executor. Those tasks then notify the receiver's weakly held
 * listener. Batch availability and suspension events are not forwarded.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.os.UserHandle;
import android.util.ArrayMap;

public final class LauncherAppsRegistry extends AppRegistryBase {
    /**
     * Starts empty and is never filled by this constructor.
     */
    public final ArrayMap<Key,  PackageCallback> callbacks;
    public final LauncherApps launcherApps;
    public LauncherAppsRegistry(Context context) {
        callbacks = new ArrayMap<>();
        launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    public static final class PackageCallback extends LauncherApps.Callback {
        public final Key listener;
        public PackageCallback(LauncherReceiver listener) {
            // Stored as a Key, but the constructor accepts only a LauncherReceiver, so the casts
            // in the per-package callbacks always succeed.
            this.listener = listener;
        }
        @Override
        public final void onPackageAdded(String packageName, UserHandle user) {
            final var listener = (LauncherReceiver) this.listener;
            // runOnMain runs the task inline when already on the main thread and posts it
            // otherwise. The UserHandle is ignored, so events from every user look the same.
            listener.executor.runOnMain(new PackageAddedTask(listener, packageName));
        }
        @Override
        public final void onPackageChanged(String packageName, UserHandle user) {
            final var listener = (LauncherReceiver) this.listener;
            listener.executor.runOnMain(new PackageChangedTask(listener, packageName));
        }
        @Override
        public final void onPackageRemoved(String packageName, UserHandle user) {
            final var listener = (LauncherReceiver) this.listener;
            listener.executor.runOnMain(new PackageRemovedTask(listener, packageName));
        }
        @Override
        public final void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
            // Only dereferences listener, which fails if it is null. The package batch itself is
            // dropped.
            listener.getClass();
        }
        @Override
        public final void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
            listener.getClass();
        }
        @Override
        public final void onPackagesSuspended(String[] packageNames, UserHandle user) {
            listener.getClass();
        }
        @Override
        public final void onPackagesUnsuspended(String[] packageNames, UserHandle user) {
            listener.getClass();
        }
    }
}
