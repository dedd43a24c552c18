/*
 * Contract for passing task requests in and running work on a given executor with a callback.
 */
package app.task;

import java.util.concurrent.Executor;

import app.request.TaskRequest;

public interface TaskDispatcher {
    void deliver(
            TaskRequest taskRequest);

    void dispatch(
            Executor executor,
            TaskCallback TaskCallback);
}
