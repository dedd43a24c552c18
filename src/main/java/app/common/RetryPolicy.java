/*
 * An RxJava error consumer that logs a failed blur pass at warning level under the tag "Blur",
 * with its kind in the message; nothing is retried here.
 */
package app.common;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * onError of a blur pass. The blur view keeps its last bitmap and the next pre-draw starts a new
 * pass, so the failure is only logged. Kind 10 is the realtime blur.
 */
public final class RetryPolicy implements Consumer<Throwable> {
    public final int kind;

    public RetryPolicy(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Throwable error) {
        Log.w("Blur", "blur pass failed (" + kind + ")", error);
    }
}
