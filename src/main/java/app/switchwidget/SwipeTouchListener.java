/*
 * Turns moves on the RecyclerView into a vertical drag of targetView and keeps the gesture state
 * in the shared SwipeController. A drag starts only when the list is at its top and the finger is
 * more than 10 px below its start; on release the view snaps back or slides out.
 */
package app.switchwidget;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class SwipeTouchListener implements View.OnTouchListener {
    public final SwipeController swipeHelper;
    public final View targetView;
    public final boolean fullDrag;

    public SwipeTouchListener(SwipeController helper, View target, boolean full) {
        this.swipeHelper = helper;
        this.targetView = target;
        this.fullDrag = full;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        SwipeController helper = swipeHelper;
        View view = targetView;
        boolean full = fullDrag;
        // The gesture ends here and state is reset for the next one.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (helper.dragging) {
                // A step over 80 px between the last two moves is a quick swipe and is judged by
                // direction alone. Otherwise the finger must end more than a quarter of
                // screenWidth below the start, 270 px on a 1080 px screen. Only a passing gesture
                // with animateBack set slides the view down and calls back.
                boolean quickSwipe = Math.abs(helper.velocity) > 80.0f;
                boolean fastForward = helper.velocity > 0.0f;
                boolean farForward = event.getRawY() - helper.startY > ((float) (helper.screenWidth / 4));
                if (!(quickSwipe ? fastForward : farForward)) {
                    SwipeController.resetTranslation(view);
                } else if (!helper.animateBack) {
                    SwipeController.resetTranslation(view);
                } else {
                    view.animate()
                            .translationY(view.getHeight())
                            .setInterpolator(new DecelerateInterpolator(2.0f))
                            .setDuration(250L)
                            .withEndAction(new SwipeEndRunnable(helper))
                            .start();
                }
            }
            helper.dragging = false;
            helper.startY = -1.0f;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // startY is taken at the first move, not at touch down.
            if (helper.startY == -1.0f) {
                helper.startY = event.getRawY();
            }
            float dy = event.getRawY() - helper.startY;
            helper.velocity = event.getRawY() - helper.lastY;
            helper.lastY = event.getRawY();
            if (helper.scrollY == 0 && dy > 10.0f && !helper.dragging) {
                helper.dragging = true;
            }
            if (helper.dragging) {
                // Without fullDrag the view follows a third of the distance, so 90 px moves it 30.
                view.setTranslationY(full ? dy : dy / 3.0f);
            }
        }
        // Events are consumed while dragging so that the list does not scroll; on release dragging
        // is already false, so the up event still reaches the RecyclerView.
        return helper.dragging;
    }
}
