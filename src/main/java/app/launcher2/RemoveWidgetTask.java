/*
 * Runnable that takes one card off a page's widget container, then calls the page's animated
 * layoutWidgets and its saveWidgetPages, in that order.
 */
package app.launcher2;

import app.home.widget.WobbleCardView;

public final class RemoveWidgetTask implements Runnable {

    public final WidgetPageView pageView;
    public final WobbleCardView widget;

    public RemoveWidgetTask(WidgetPageView pageView, WobbleCardView widget) {
        this.pageView = pageView;
        this.widget = widget;
    }

    @Override
    public final void run() {
        pageView.widgetContainer.removeView(widget);
        pageView.layoutWidgets(true);
        pageView.saveWidgetPages();
    }
}
