package app.loader;

/**
 * Stands in for the library listener that app.bridge.ForwardingPageCallback forwards to (an
 * R8-pruned library type that the first commit doesn't hold): told of a new page and of a reset.
 */
public interface PageLoader {
    void onPageChanged(int page);

    void onReset();
}
