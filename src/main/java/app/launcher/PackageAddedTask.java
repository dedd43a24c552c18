/*
 * Delivers one package-added event to the receiver's listener. The weak reference is read only
 * when the task runs on the main thread, so the event is dropped if the listener has been
 * collected by then.
 */
package app.launcher;

public final class PackageAddedTask implements Runnable {
    public final LauncherReceiver receiver;
    public final String packageName;
    public PackageAddedTask(LauncherReceiver receiver, String packageName) {
        this.receiver = receiver;
        this.packageName = packageName;
    }
    @Override
    public final void run() {
        // listenerRef must already be assigned, otherwise calling get() here throws.
        final var listener = receiver.listenerRef.get();
        if (listener == null) {
            return;
        }
        listener.onPackageAdded(packageName);
    }
}
