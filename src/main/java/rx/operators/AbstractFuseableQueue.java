/*
 * Keeps a fusable queue's state in the inherited integer; both offer overloads throw, so values
 * can be read out through poll but never pushed in through the queue interface.
 */
package rx.operators;

import io.reactivex.internal.fuseable.QueueDisposable;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractFuseableQueue<T> extends AtomicInteger implements QueueDisposable<T> {

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }

    @Override
    public final boolean offer(T v1, T v2) {
        throw new UnsupportedOperationException("Should not be called");
    }




}
