package com.google.android.gms.tasks;

/**
 * Stands in for play-services-tasks' OnSuccessListener (Play services can't run here): hears a
 * Task's result on the main thread.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
