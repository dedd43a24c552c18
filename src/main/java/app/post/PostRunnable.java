/*
 * run() converts the host view's pixel size to dp and reports it as both the smallest and the
 * largest size, with a null options bundle.
 */
package app.post;

import android.appwidget.AppWidgetHostView;

/**
 * Kind 7 runs once a hosted widget has been laid out: the widget is told the size it got, in dp,
 * so the provider can pick its layout (first: the card, second: the AppWidgetHostView).
 */
public final class PostRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PostRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        AppWidgetHostView hostView = (AppWidgetHostView) second;
        float density = hostView.getResources().getDisplayMetrics().density;
        // The casts drop the fraction: 1000 px at density 2.625 gives 380 dp. A view not yet
        // measured has size 0, and then nothing is sent.
        int width = (int) (hostView.getWidth() / density);
        int height = (int) (hostView.getHeight() / density);
        if (width > 0 && height > 0) {
            hostView.updateAppWidgetSize(null, width, height, width, height);
        }
    }
}
