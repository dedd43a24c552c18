/*
 * Forwards an Observer's events to an onNext and an onError callback, with the completion and
 * subscription callbacks fixed to no-ops. The upstream Disposable lives in the inherited
 * reference, and the DISPOSED marker stored there ends the stream: after it, onNext and onComplete
 * are ignored and onError goes to RxJavaPlugins. Being its own Disposable, the observer has
 * dispose and isDisposed act on that same reference.
 */
package rx.operators;

import disposables.DisposableHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public final class CallbackObserver <T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {


    public final Consumer<? super T> onNext;
    public final Consumer<? super Throwable> onError;
    public final Action onComplete;
    public final Consumer<? super Disposable> onSubscribe;

    public CallbackObserver(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        super();
        this.onNext=onNext;
        this.onError=onError;
        this.onComplete=Functions.EMPTY_ACTION;
        this.onSubscribe=Functions.emptyConsumer();
    }

    // HANDLE ONSUBSCRIBE
    @Override
    public void onSubscribe(final Disposable d){
        if(DisposableHelper.setOnce(this,d)) {
            try {
                // The subscription callback runs only when setOnce accepts d; if it throws, the
                // new upstream is disposed and the failure is delivered as an error.
                onSubscribe.accept(this);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                d.dispose();
                onError(ex);
            }
        }
    }

    // ONNEXT
    @Override
    public void onNext(final T t) {
        if (get() != DisposableHelper.DISPOSED) {
            try {
                onNext.accept(t);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                get().dispose();
                // Routing the failure through onError marks the observer terminated, so any later
                // values are dropped.
                onError(ex);
            }
        }
    }

    // HANDLE ONERROR
    @Override
    public void onError(final Throwable t) {
        if (get() != DisposableHelper.DISPOSED) {
            // Marking termination before the callback runs means an error thrown from it, or a
            // re-entrant event, cannot trigger the callbacks again.
            lazySet(DisposableHelper.DISPOSED);
            try {
                onError.accept(t);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                // The original error and the callback's own failure are reported together in one
                // CompositeException.
                RxJavaPlugins.onError(new CompositeException(Arrays.asList(t, inner)));
            }
        } else {
            RxJavaPlugins.onError(t);
        }
    }


    @Override
    public void dispose() {
       DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    // HANDLE ONCOMPLETE
    @Override
    public void onComplete() {
        // Unlike onError, a completion that arrives after termination is dropped without being
        // reported.
        if (get() != DisposableHelper.DISPOSED) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                onComplete.run();
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                RxJavaPlugins.onError(t);
            }
        }
    }
}
