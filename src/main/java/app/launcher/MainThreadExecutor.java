/*
 * Presents the main looper as an ExecutorService. A task runs immediately when the caller is
 * already on the main thread, and otherwise it is posted to the main handler. The executor never
 * reports shutdown or termination. Every lifecycle control method throws
 * UnsupportedOperationException.
 */
package app.launcher;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

public final class MainThreadExecutor extends AbstractExecutorService {
    public final Handler handler;
    public MainThreadExecutor() {
        final var looper = Looper.getMainLooper();
        handler = new Handler(looper);
    }
    public final void runOnMain(Runnable command) {
        // Compares the handler's looper with the calling thread's looper to detect whether the
        // caller is on the main thread.
        final var sameLooper = handler.getLooper() == Looper.myLooper();
        if (sameLooper) {
            // An inline run happens synchronously, ahead of any commands already posted and still
            // queued on the main handler.
            command.run();
        } else {
            handler.post(command);
        }
    }
    @Override
    public final void execute(Runnable command) {
        runOnMain(command);
    }
    @Override
    public boolean isShutdown() {
        // No shutdown state is kept, so this and isTerminated always return false.
        return false;
    }
    @Override
    public boolean isTerminated() {
        return false;
    }
    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) {
        throw new UnsupportedOperationException();
    }
    @Override
    public final void shutdown() {
        // throwUnsupported always throws UnsupportedOperationException, so shutdown ends at this
        // call.
        throwUnsupported();
        throw null;
    }
    @Override
    public List<Runnable> shutdownNow() {
        throw new UnsupportedOperationException();
    }
    @Deprecated
    public final void throwUnsupported() {
        throw new UnsupportedOperationException();
    }
}
