package app.request;

/**
 * Stands in for the request type of the R8-pruned library interface that app.task.TaskDispatcher
 * copies; the first commit calls none of its members.
 */
public interface TaskRequest {
}
