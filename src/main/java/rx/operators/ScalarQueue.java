package rx.operators;

import io.reactivex.Observer;

/**
 * Holds a single value; the state is 4 when disposed, 8 when fused and empty,
 * 16 when a value is ready and 32 once it has been taken or cleared.
 */
public final class ScalarQueue<T> extends AbstractFuseableQueue<T> {

    public final Observer<? super T> downstream;
    public T value;

    public ScalarQueue(Observer<? super T> downstream){
        this.downstream=downstream;
    }

    @Override
    public final void clear() {
        // The slot is marked as taken before the value is released, so isEmpty reports empty from
        // then on.
        lazySet(32);
        value=null;
    }

    @Override
    public final void dispose() {
        set(4);
        value=null;
    }

    @Override
    public final int requestFusion(int mode) {
        // Asynchronous fusion (2) is accepted and marks the queue as fused and empty; otherwise 0.
        if ((mode & 2) != 0) {
            lazySet(8);
            return 2;
        }
        return 0;
    }

    @Override
    public final boolean isDisposed() {
        return get() == 4;
    }

    @Override
    public final boolean isEmpty() {
        // Only state 16 holds a value. The disposed, fused-empty and taken states all read as
        // empty.
        return get()!=16;
    }

    @Override
    public final T poll() {
        if(get()==16){
            T v = value;
            value=null;
            // Moving to 32 makes any further poll return null.
            lazySet(32);
            return v;
        }
        return null;
    }
}
