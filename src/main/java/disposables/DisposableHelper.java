/*
 * Lock-free helpers for a Disposable kept in an AtomicReference, using DISPOSED as a terminal
 * marker. Once DISPOSED is stored, replace and setOnce dispose the incoming value instead of
 * storing it.
 */
package disposables;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.plugins.RxJavaPlugins;

public enum DisposableHelper implements Disposable {
    DISPOSED;

    /**
     * Retries compare-and-set until the new value is in place, without disposing the old one.
     * Returns false as soon as DISPOSED is seen.
     */
    public static boolean replace(AtomicReference<Disposable> atomicReference, Disposable disposable) {
        Disposable current;
        do {
            current = atomicReference.get();
            if (current == DISPOSED) {
                if (disposable == null) {
                    return false;
                }
                disposable.dispose();
                return false;
            }
        } while (!atomicReference.compareAndSet(current, disposable));
        return true;
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final boolean isDisposed() {
        return true;
    }

    public static void dispose(AtomicReference<Disposable> atomicReference) {
        Disposable disposable;
        Disposable current = atomicReference.get();
        DisposableHelper disposed = DISPOSED;
        // getAndSet hands the previous value to exactly one caller, so it is disposed once. The
        // first get skips the write when DISPOSED is already stored.
        if (current != disposed && (disposable = atomicReference.getAndSet(disposed)) != disposed && disposable != null) {
            disposable.dispose();
        }
    }

    public static boolean setOnce(AtomicReference<Disposable> atomicReference, Disposable disposable) {
        Objects.requireNonNull(disposable, "d is null");
        // retry only when the reference is still empty after a failed swap
        while (!atomicReference.compareAndSet(null, disposable)) {
            // A non-null value means one was already set, so the new one is disposed.
            // RxJavaPlugins is told of a protocol violation unless the holder was disposed.
            if (atomicReference.get() != null) {
                disposable.dispose();
                if (atomicReference.get() != DISPOSED) {
                    RxJavaPlugins.onError(new ProtocolViolationException("Disposable already set!"));
                }
                return false;
            }
        }
        return true;
    }
}
