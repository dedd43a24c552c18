/*
 * Delivers a package-changed event to the receiver's current listener when run. The package name
 * given to the constructor is discarded, because onPackageChanged takes no argument.
 */
package app.launcher;

public final class PackageChangedTask implements Runnable {
    public final LauncherReceiver receiver;
    public PackageChangedTask(LauncherReceiver receiver, String packageName) {
        this.receiver = receiver;
    }
    @Override
    public final void run() {
        final var listener = receiver.listenerRef.get();
        if (listener != null) {
            listener.onPackageChanged();
        }
    }
}
