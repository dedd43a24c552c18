/*
 * Delivers one package-removed event to the receiver's listener. The weak reference is read at run
 * time, so the event is skipped if the listener has been collected.
 */
package app.launcher;

public final class PackageRemovedTask implements Runnable {
    public final LauncherReceiver receiver;
    public final String packageName;
    public PackageRemovedTask(LauncherReceiver receiver, String packageName) {
        this.receiver = receiver;
        this.packageName = packageName;
    }
    @Override
    public final void run() {
        // listenerRef must be non-null when this runs, or get() throws.
        final var listener = receiver.listenerRef.get();
        if (listener == null) {
            return;
        }
        listener.onPackageRemoved(packageName);
    }
}
