/*
 * Handles the result of the last-location request started by LocationChecker. A non-null array
 * runs AppLookupTask on an io thread with its first two entries, maps the value through
 * MultiDispatcher and fails after five seconds. The result is delivered on the main thread to
 * EventQueryTask, or on error to ActivityRef. A null array or onComplete cancels the checker's
 * shared loading dialog, and onComplete then posts the same delayed action the checker uses when
 * providers are off.
 */
package app.location.prompt;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.DeferredAction;

import app.callback.ActivityRef;
import app.dispatch.MultiDispatcher;
import app.scheduler.EventQueryTask;
import app.util.AppLookupTask;
import app.util.LauncherCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class LocationPromptCallback implements LauncherCallback {
    public final LocationChecker checker;

    public LocationPromptCallback(LocationChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void onPackagesSelected(String[] packages) {
        if (packages != null) {
            // Reads indexes 0 and 1, so a non-null array needs at least two entries.
            Observable.fromCallable(new AppLookupTask(checker.activity, packages[0], packages[1], 1))
                    .subscribeOn(Schedulers.io())
                    .map(new MultiDispatcher(25, packages))
                    .timeout(5L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EventQueryTask(this, packages), new ActivityRef(23, this));
        } else {
            if (checker.loadingDialog != null && checker.loadingDialog.isShowing()) {
                checker.loadingDialog.cancel();
            }
        }
    }

    @Override
    public final void onComplete() {
        if (checker.activity.isDestroyed() || checker.activity.isFinishing()) {
            return;
        }

        Dialog dialog = checker.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            checker.loadingDialog.cancel();
        }

        LocationChecker target = checker;
        // getClass() throws NullPointerException if checker is null, before anything is posted.
        target.getClass();
        new Handler(Looper.getMainLooper()).postDelayed(new DeferredAction(15, target), 200);
    }
}
