/*
 * Turns raw touches on a view into swipe, drag, tap, long-press and hold callbacks on a
 * SwipeCallback. onTouch records the last move step (dx, dy) and schedules delayedRunnable on
 * release. It then passes every event to a GestureDetector whose GestureHandler sets gestureMode
 * to 1 on down, then to 2 (horizontal) or 3 (vertical) once the finger has moved more than 11 px.
 * Drags report their running offset in scrollDistance. A fling settles the direction itself and
 * clears moved; otherwise the delayed runnable compares scrollDistance against fractions of the
 * screen width.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class SwipeTouchListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;
    /**
     * Phase of the current gesture: 0 before any down, 1 after down, 2 for a horizontal drag, 3
     * for a vertical drag; only GestureHandler writes it.
     */
    public int gestureMode;
    /**
     * Signed offset from the down point along the chosen axis, reset to 0 on each down and read by
     * delayedRunnable after release.
     */
    public float scrollDistance;
    public final SwipeCallback callback;
    /**
     * Captured once at construction; both the vertical and the horizontal swipe thresholds are
     * fractions of this width.
     */
    public final int screenWidth;

    public float lastRawX;
    public float lastRawY;
    /**
     * dx and dy hold only the most recent move step, not the total; onFling uses their sign to
     * reject a swipe whose finger turned back at the end.
     */
    public float dx;
    public float dy;
    /**
     * Set by the first run of delayedRunnable so that its second run calls onHold; cleared on each
     * down.
     */
    public boolean longPressed;
    /**
     * Set while onScroll runs in mode 1 and cleared by onFling, so the delayed runnable judges
     * distance only for drags that ended without a fling.
     */
    public boolean moved;

    public LongPressListener longPressListener;

    /**
     * Runs twice after a release: 100 ms after up it sets longPressed, reposts itself for 250 ms
     * later and, if moved, resolves the drag; the second run calls onHold. A new down removes it,
     * so onHold fires about 350 ms after an up that no further touch follows.
     */
    public final Runnable delayedRunnable = new Runnable() {
        @Override
        public final void run() {
            if (!SwipeTouchListener.this.longPressed) {
                SwipeTouchListener.this.longPressed = true;
                SwipeTouchListener.this.handler.postDelayed(this, 250);
                if (SwipeTouchListener.this.moved) {
                    if (SwipeTouchListener.this.gestureMode == 3) {
                        // Vertical drags need a quarter of the width: at 1080 px the limit is 270,
                        // so 300 gives onSwipeDown, -300 gives onSwipeUp and 200 cancels.
                        if (SwipeTouchListener.this.scrollDistance > SwipeTouchListener.this.screenWidth / 4) {
                            SwipeTouchListener.this.callback.onSwipeDown();
                            return;
                        } else if (SwipeTouchListener.this.scrollDistance < (-SwipeTouchListener.this.screenWidth) / 4) {
                            SwipeTouchListener.this.callback.onSwipeUp();
                            return;
                        } else {
                            SwipeTouchListener.this.callback.onCancel();
                            return;
                        }
                    } else if (SwipeTouchListener.this.scrollDistance > SwipeTouchListener.this.screenWidth / 2) {
                        SwipeTouchListener.this.callback.onSwipeRight();
                        return;
                    } else if (SwipeTouchListener.this.scrollDistance < (-SwipeTouchListener.this.screenWidth) / 2) {
                        SwipeTouchListener.this.callback.onSwipeLeft();
                        return;
                    } else {
                        SwipeTouchListener.this.callback.onCancel();
                        return;
                    }
                }
                return;
            }
            SwipeTouchListener.this.callback.onHold();
        }
    };

    /**
     * Built without a Looper, so it posts to the looper of the thread that constructs the
     * listener, and that thread must have one.
     */
    public final Handler handler = new Handler();

    public SwipeTouchListener(Context context, SwipeCallback callback) {
        gestureDetector = new GestureDetector(context, new GestureHandler());
        this.callback = callback;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Actions 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE.
        if (event.getAction() == 0) {
            longPressed = false;
            // Drops a pending run from an earlier release so that no late swipe or hold fires
            // during the new touch.
            handler.removeCallbacks(delayedRunnable);
            lastRawX = event.getRawX();
            lastRawY = event.getRawY();
            moved = false;
            scrollDistance = 0.0f;
        } else if (event.getAction() == 1) {
            // The detector reports a fling during this same up event at the return below, so moved
            // is already cleared before the runnable checks it.
            handler.postDelayed(delayedRunnable, 100);
        } else if (event.getAction() == 2) {
            dx = event.getRawX() - lastRawX;
            dy = event.getRawY() - lastRawY;
            lastRawX = event.getRawX();
            lastRawY = event.getRawY();
        }
        // On down the detector returns onDown's true, which keeps the move and up events coming to
        // this listener.
        return gestureDetector.onTouchEvent(event);
    }

    public interface LongPressListener {
        void onGesture();
    }

    public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            // Hands the decision to the fling so the delayed runnable does not resolve the same
            // drag again.
            SwipeTouchListener.this.moved = false;
            if (SwipeTouchListener.this.gestureMode != 2) {
                if (SwipeTouchListener.this.gestureMode != 3) {
                    SwipeTouchListener.this.callback.onCancel();
                    return false;
                } else if (Math.abs(motionEvent2.getRawY() - motionEvent.getRawY()) > 20.0f) {
                    if (motionEvent2.getRawY() - motionEvent.getRawY() > 0.0f && SwipeTouchListener.this.dy >= 0.0f) {
                        SwipeTouchListener.this.callback.onSwipeDown();
                        return true;
                    } else if (motionEvent2.getRawY() - motionEvent.getRawY() > 0.0f || SwipeTouchListener.this.dy > 0.0f) {
                        SwipeTouchListener.this.callback.onCancel();
                        return true;
                    } else {
                        SwipeTouchListener.this.callback.onSwipeUp();
                        return true;
                    }
                } else {
                    SwipeTouchListener.this.callback.onCancel();
                    return false;
                }
            } else if (Math.abs(motionEvent2.getRawX() - motionEvent.getRawX()) > 20.0f) {
                if (motionEvent2.getRawX() - motionEvent.getRawX() > 0.0f && SwipeTouchListener.this.dx >= 0.0f) {
                    SwipeTouchListener.this.callback.onSwipeRight();
                    return true;
                } else if (motionEvent2.getRawX() - motionEvent.getRawX() <= 0.0f && SwipeTouchListener.this.dx <= 0.0f) {
                    SwipeTouchListener.this.callback.onSwipeLeft();
                    return true;
                } else {
                    SwipeTouchListener.this.callback.onCancel();
                    return true;
                }
            } else {
                SwipeTouchListener.this.callback.onCancel();
                return false;
            }
        }

        @Override
        public final void onLongPress(MotionEvent motionEvent) {
            super.onLongPress(motionEvent);
            // The optional listener is notified before callback.onLongPress2.
            LongPressListener longPressListener = SwipeTouchListener.this.longPressListener;
            if (longPressListener != null) {
                ((HomeScreenLayout.LongPressCallback) longPressListener).onGesture();
            }
            SwipeTouchListener.this.callback.onLongPress2();
        }

        @Override
        public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            // Mode 1 only picks an axis. Once either offset passes 11 px the larger one wins, so
            // (15, 8) gives horizontal mode 2; drag callbacks start on the next scroll.
            if (SwipeTouchListener.this.gestureMode == 1) {
                LongPressListener longPressListener = SwipeTouchListener.this.longPressListener;
                if (longPressListener != null) {
                    ((HomeScreenLayout.LongPressCallback) longPressListener).onGesture();
                }
                SwipeTouchListener.this.moved = true;
                float rawX = motionEvent2.getRawX() - motionEvent.getRawX();
                float rawY = motionEvent2.getRawY() - motionEvent.getRawY();
                if (Math.abs(rawX) > 11.0f || Math.abs(rawY) > 11.0f) {
                    if (Math.abs(rawY) > Math.abs(rawX)) {
                        SwipeTouchListener.this.gestureMode = 3;
                    } else {
                        SwipeTouchListener.this.gestureMode = 2;
                    }
                }
            } else if (SwipeTouchListener.this.gestureMode == 3) {
                // Offsets are measured from the down event, so scrollDistance is always the total
                // displacement, not a sum of steps.
                SwipeTouchListener.this.scrollDistance = motionEvent2.getRawY() - motionEvent.getRawY();
                SwipeTouchListener.this.callback.onVerticalDrag(SwipeTouchListener.this.scrollDistance);
            } else {
                SwipeTouchListener.this.scrollDistance = motionEvent2.getRawX() - motionEvent.getRawX();
                SwipeTouchListener.this.callback.onHorizontalDrag(SwipeTouchListener.this.scrollDistance);
            }
            return super.onScroll(motionEvent, motionEvent2, f, f2);
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            SwipeTouchListener.this.callback.onClick();
            return super.onSingleTapConfirmed(motionEvent);
        }

        @Override
        public final boolean onDown(MotionEvent motionEvent) {
            // Every new gesture restarts in axis-selection mode.
            SwipeTouchListener.this.gestureMode = 1;
            return true;
        }
    }

    /**
     * Receives all outcomes; onCancel follows any drag or fling that does not qualify as a swipe.
     */
    public interface SwipeCallback {
        void onCancel();

        void onClick();

        void onHold();

        void onHorizontalDrag(float f);

        void onLongPress2();

        void onSwipeDown();

        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeUp();

        void onVerticalDrag(float f);
    }
}
