package rx.operators;

import fuseable.FuseableQueue;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The AtomicInteger value holds the subclass's state. offer always throws because this queue is
 * never pushed into.
 */
public abstract class AbstractFuseableQueue<T> extends AtomicInteger implements FuseableQueue<T> {

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }




}
