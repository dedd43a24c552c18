package app.pipeline;

/**
 * Stands in for Firebase's ComponentFactory: builds a component's instance from the container.
 */
public interface Stage {
    Object invoke(BitmapUtils container);
}
