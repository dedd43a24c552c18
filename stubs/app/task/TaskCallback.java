package app.task;

/**
 * Stands in for the callback type of the R8-pruned library interface that app.task.TaskDispatcher
 * copies; the first commit calls none of its members.
 */
public interface TaskCallback {
}
