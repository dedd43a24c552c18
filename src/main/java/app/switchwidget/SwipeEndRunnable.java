/*
 * Runs after the slide-out animation ends and calls the controller's callback if one is set.
 */
package app.switchwidget;

public final class SwipeEndRunnable implements Runnable {
    public final SwipeController helper;

    public SwipeEndRunnable(SwipeController helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        SwipeController.SwipeEndCallback cb = this.helper.callback;
        if (cb != null) {
            cb.onSwipeEnd();
        }
    }
}
