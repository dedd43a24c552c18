package app.pager;

/**
 * Stands in for the library callback that app.bridge.ForwardingPageCallback implements (an
 * R8-pruned library type that the first commit doesn't hold): a new page, or a reset.
 */
public interface PageCallback {
    void onPageChanged(int page);

    void onReset();
}
