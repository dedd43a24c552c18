/*
 * A Runnable whose run method does nothing when called.
 */
package app.launcher2;

public final class NoOpRunnable implements Runnable {

    @Override
    public final void run() {
    }
}
