package app.pipeline;

/**
 * Stands in for Firebase's Component, as app.trace.TraceWrapper reads it: the factory that builds
 * the component.
 */
public final class Pipeline {
    public final Stage stage;

    public Pipeline(Stage stage) {
        this.stage = stage;
    }
}
