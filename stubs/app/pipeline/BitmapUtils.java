package app.pipeline;

/**
 * Stands in for Firebase's ComponentContainer (under the name app.trace.TraceWrapper imports): what
 * a component's factory is handed to build its instance from.
 */
public interface BitmapUtils {
}
