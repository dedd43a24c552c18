/*
 * When enabled, the Callable wraps the owner and its data in an ExecutorTask and hands that task,
 * with a fresh PendingResult, to the owner's executor. It returns null whether or not anything was
 * scheduled.
 */
package app.analytics;

import app.result.PendingResult;

import app.data.TaskData;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import app.executor.ExecuteRunnable;
import app.executor.ExecutorHolder;
import app.executor.ExecutorTask;
import app.executor.TaskOwner;

public final class DeferredSubmitTask implements Callable {

    public final boolean enabled;
    public final TaskOwner executorService;
    public final TaskData payload;

    public DeferredSubmitTask(
        boolean z,
        TaskOwner taskOwner,
        TaskData taskData
    ) {
        enabled = z;
        executorService = taskOwner;
        payload = taskData;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // When disabled, nothing is created or scheduled.
        if (enabled) {
            TaskOwner taskOwner = executorService;
            TaskData taskData = payload;

            Executor executor = taskOwner.executor;
            ExecutorTask executorTask = new ExecutorTask(
                taskOwner,
                taskData
            );
            ExecutorService executorService = ExecutorHolder.executor;
            // The runnable receives both the task and this PendingResult, and call() keeps no
            // reference to either after scheduling.
            PendingResult pendingResult = new PendingResult();
            ExecuteRunnable executeRunnable = new ExecuteRunnable(executorTask, pendingResult);
            // execute hands the work over without waiting, so call() returns before the task runs.
            executor.execute(executeRunnable);
        }
        return null;
    }
}
