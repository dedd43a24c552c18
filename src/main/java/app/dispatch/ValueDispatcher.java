package app.dispatch;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Shared stateless callback implementation; {@code kind} selects the behaviour of each call.
 */
public final class ValueDispatcher implements Consumer {
    /**
     * There is no target; kind alone decides the behaviour, and a method with no case for it runs
     * its default branch.
     */
    public final int kind;

    public ValueDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object obj) {
        // Both kinds only log the throwable: 14 is the app-list load at start, 15 the wallpaper
        // blur, which leaves the wallpaper unblurred.
        switch (this.kind) {
            case 14: {
                Throwable error = (Throwable) obj;
                Log.e("Launcher", "Loading the installed apps failed", error);
                return;
            }
            default: {
                Throwable error = (Throwable) obj;
                Log.w("Launcher", "Blurring the wallpaper failed", error);
                return;
            }
        }
    }
}
