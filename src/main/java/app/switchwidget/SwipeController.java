/*
 * Lets a RecyclerView be pulled down as a whole when its list is at the top. The constructor
 * installs RecyclerScrollHandler, which keeps scroll state and the list offset in scrollY, and
 * SwipeTouchListener, which uses these public fields to move targetView and to choose between
 * snapping back and sliding out.
 */
package app.switchwidget;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import app.scheduler.BackgroundLoader;

public final class SwipeController {
    public boolean animateBack;
    public SwipeEndCallback callback;
    public int screenWidth;
    /**
     * -1 means no drag has started; the touch listener sets this on the first move and resets it
     * on release.
     */
    public float startY;
    /**
     * The sum of every dy from onScrolled, so 0 means the list is at its top; counting starts at
     * 0.
     */
    public int scrollY;
    public float lastY;
    public int scrollState;
    public boolean dragging = false;
    public float velocity;

    public SwipeController(RecyclerView recyclerView, View targetView, boolean animateBack, SwipeEndCallback callback) {
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        this.animateBack = animateBack;
        this.callback = callback;
        this.screenWidth = targetView.getResources().getDisplayMetrics().widthPixels;
        this.startY = -1.0f;
        recyclerView.addOnScrollListener(new RecyclerScrollHandler(recyclerView));
        recyclerView.setOnTouchListener(new SwipeTouchListener(this, targetView, animateBack));
    }

    public static void resetTranslation(View view) {
        view.animate()
                .translationY(0.0f)
                .setInterpolator(new DecelerateInterpolator(2.0f))
                .setDuration(250L)
                .start();
    }

    public interface SwipeEndCallback {
        void onSwipeEnd();
    }

    public final class RecyclerScrollHandler extends RecyclerView.OnScrollListener {
        public final RecyclerView recyclerView;

        public RecyclerScrollHandler(RecyclerView view) {
            this.recyclerView = view;
        }

        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            scrollState = newState;
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, final int dx, int dy) {
            scrollY += dy;
            // State 2 is SCROLL_STATE_SETTLING: when a fling brings the list back to the top with
            // a step over 5 px, the RecyclerView is shifted by -dy, so a dy of -12 gives
            // translationY 12.
            if (scrollState == 2 && scrollY == 0 && Math.abs(dy) > 5) {
                this.recyclerView.animate()
                        .translationY(-dy)
                        .setDuration(250L)
                        .setInterpolator(new DecelerateInterpolator(2.0f))
                        .withEndAction(new BackgroundLoader(6, this, recyclerView))
                        .start();
            }
        }
    }
}
