/*
 * Logs a failed background load with its kind in the message and the throwable's stack trace, and
 * does nothing else, so the caller keeps its current state.
 */
package app.loader;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * onError of a background load whose caller keeps what it already shows: the failure is logged.
 * Kind 9 is the home-screen wallpaper load.
 */
public final class ErrorConsumer implements Consumer<Throwable> {
    public final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Throwable error) {
        Log.w("Wallpaper", "wallpaper load failed (" + kind + ")", error);
    }
}
