package com.google.android.gms.tasks;

/**
 * Stands in for play-services-tasks' OnFailureListener (Play services can't run here): hears a
 * Task's failure on the main thread.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
