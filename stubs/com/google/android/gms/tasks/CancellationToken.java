package com.google.android.gms.tasks;

/**
 * Stands in for play-services-tasks' CancellationToken (Play services can't run here): a Task
 * whose token asks for cancellation tells no listener.
 */
public abstract class CancellationToken {
    /**
     * Cancellation is only polled here; play-services-tasks' token also has onCanceledRequested
     * for a listener, which this stub lacks.
     */
    public abstract boolean isCancellationRequested();
}
