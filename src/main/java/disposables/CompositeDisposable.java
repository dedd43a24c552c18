/*
 * Holds RxJava disposables so they can be disposed together. The volatile disposed flag is read
 * once without a lock as a fast path and read again inside synchronized(this). tasks is only read
 * or changed under that lock. add creates the list lazily, and dispose detaches it.
 */
package disposables;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * After dispose, add disposes each new item at once and returns false, and delete returns false.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {
    public volatile boolean disposed;
    public LinkedList tasks;

    @Override
    public final void dispose() {
        if (this.disposed) {
            return;
        }
        List<Disposable> list;
        synchronized (this) {
            if (this.disposed) {
                return;
            }
            this.disposed = true;
            list = this.tasks;
            // Nulling tasks under the lock gives this call sole ownership of the list. An add that
            // runs afterwards sees disposed and disposes its own item.
            this.tasks = null;
        }
        ArrayList arrayList = null;
        if (list != null) {
            // Every item is disposed even when earlier ones throw. throwIfFatal rethrows fatal
            // errors at once instead of collecting them.
            for (Disposable dispose : list) {
                try {
                    dispose.dispose();
                } catch (Throwable th) {
                    Exceptions.throwIfFatal(th);
                    if (arrayList == null) {
                        arrayList = new ArrayList();
                    }
                    arrayList.add(th);
                }
            }
            if (arrayList != null) {
                // A single failure is rethrown through wrapOrThrow, which wraps checked
                // exceptions. Two or more failures are bundled into one CompositeException.
                if (arrayList.size() == 1) {
                    throw ExceptionHelper.wrapOrThrow((Throwable) arrayList.get(0));
                }
                throw new CompositeException(arrayList);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return this.disposed;
    }

    @Override
    public final boolean delete(Disposable disposable) {
        LinkedList linkedList;
        Objects.requireNonNull(disposable, "Disposable item is null");
        if (this.disposed) {
            return false;
        }
        synchronized (this) {
            // Returns false when there is no list or the item is not held. LinkedList.remove drops
            // only the first equal entry, and add does no duplicate check, so an item added twice
            // needs two deletes.
            if (this.disposed || (linkedList = this.tasks) == null || !linkedList.remove(disposable)) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final boolean remove(Disposable disposable) {
        // Only an item that was actually removed is disposed.
        if (!delete(disposable)) {
            return false;
        }
        disposable.dispose();
        return true;
    }

    @Override
    public final boolean add(Disposable disposable) {
        if (!this.disposed) {
            synchronized (this) {
                if (!this.disposed) {
                    LinkedList linkedList = this.tasks;
                    if (linkedList == null) {
                        linkedList = new LinkedList();
                        this.tasks = linkedList;
                    }
                    linkedList.add(disposable);
                    return true;
                }
            }
        }
        disposable.dispose();
        return false;
    }
}
