package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Stands in for play-services-tasks' Task (Play services can't run here): a result or a failure
 * that comes once; each listener hears of it on the main thread, also when added afterwards.
 */
public class Task<TResult> {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<OnSuccessListener<? super TResult>> successListeners = new ArrayList<>();
    public final ArrayList<OnFailureListener> failureListeners = new ArrayList<>();
    public final CancellationToken token;
    public boolean complete;
    public TResult result;
    public Exception exception;

    public Task(CancellationToken token) {
        this.token = token;
    }

    public synchronized Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        successListeners.add(listener);
        if (complete) deliver();
        return this;
    }

    public synchronized Task<TResult> addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        if (complete) deliver();
        return this;
    }

    /** Completion, called by the client that made the task; only the first one counts. */
    public synchronized void setResult(TResult result) {
        // A second completion is silently ignored here, whereas play-services-tasks'
        // TaskCompletionSource.setResult throws an IllegalStateException for it.
        if (complete) return;
        this.result = result;
        complete = true;
        deliver();
    }

    public synchronized void setException(Exception exception) {
        if (complete) return;
        this.exception = exception;
        complete = true;
        deliver();
    }

    public void deliver() {
        final ArrayList<OnSuccessListener<? super TResult>> success = new ArrayList<>(successListeners);
        final ArrayList<OnFailureListener> failure = new ArrayList<>(failureListeners);
        successListeners.clear();
        failureListeners.clear();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (token != null && token.isCancellationRequested()) return;
                if (exception == null) {
                    for (OnSuccessListener<? super TResult> listener : success) listener.onSuccess(result);
                } else {
                    for (OnFailureListener listener : failure) listener.onFailure(exception);
                }
            }
        });
    }
}
