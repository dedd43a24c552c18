/*
 * Adapts a PageLoader to PageCallback by forwarding every page-change and reset notification
 * unchanged to the wrapped loader.
 */
package app.bridge;

import app.loader.PageLoader;
import app.pager.PageCallback;

public final class ForwardingPageCallback implements PageCallback {
    public final PageLoader target;

    public ForwardingPageCallback(PageLoader target) {
        this.target = target;
    }

    @Override
    public void onPageChanged(int page) {
        target.onPageChanged(page);
    }

    @Override
    public void onReset() {
        target.onReset();
    }
}
