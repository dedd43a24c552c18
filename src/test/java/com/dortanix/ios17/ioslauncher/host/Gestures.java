/*
 * Sends touch events straight to a window or view, with down and event times computed from one
 * start time, to act out taps, presses and swipes.
 */
package com.dortanix.ios17.ioslauncher.host;

import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * A user's finger on a window. A gesture's events go out back to back, stamped with their own times:
 * Robolectric moves its clock on with every frame that animations ask for (and other threads move it
 * on at times), so idling between them would stretch a tap or let the long-press timeout run between
 * a finger's moves. Only press() and swipeIdling() let the main looper run inside a gesture.
 */
public final class Gestures {
    /** Where a finger's events go: an activity's or a view's dispatchTouchEvent. */
    public interface Target {
        /**
         * Has the same signature as Activity.dispatchTouchEvent and View.dispatchTouchEvent, so a
         * method reference to either one fits.
         */
        boolean dispatchTouchEvent(MotionEvent e);
    }

    private Gestures() {
    }

    /** One touch event at the given event time; down is its gesture's down time. */
    public static void touch(Target target, int action, float x, float y, long down, long time) {
        // Meta state is 0. The event is recycled as soon as dispatch returns, so a target must not
        // keep it.
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        target.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger down at x, y and up again upMs later. */
    public static void tap(Target target, float x, float y, long upMs) {
        // Reads the time from SystemClock, which is Robolectric's main-looper clock, so the
        // timestamps line up with posted callbacks.
        long down = SystemClock.uptimeMillis();
        touch(target, MotionEvent.ACTION_DOWN, x, y, down, down);
        // The up event is stamped upMs later without idling, so no long-press timeout can run in
        // between.
        touch(target, MotionEvent.ACTION_UP, x, y, down, down + upMs);
    }

    /** A finger held down at x, y while holdMs pass on the main looper, then lifted unless lift is false. */
    public static void press(Target target, float x, float y, long holdMs, boolean lift) {
        long down = SystemClock.uptimeMillis();
        touch(target, MotionEvent.ACTION_DOWN, x, y, down, down);
        // Idling for holdMs lets callbacks due during the hold run, such as a long-press. The up
        // event then carries whatever time the clock has reached.
        Device.idle(holdMs);
        if (lift) {
            touch(target, MotionEvent.ACTION_UP, x, y, down, SystemClock.uptimeMillis());
        }
    }

    /**
     * A finger drawn from x1, y1 to x2, y2 in steps moves stepMs apart. When restMs > 0 it rests at
     * the end (one more move there, restMs after the last); it lifts liftMs after the last move. With
     * history each move also carries the point before it, as a touch screen batches its samples.
     */
    public static void swipe(Target target, float x1, float y1, float x2, float y2, int steps, long stepMs,
            long restMs, long liftMs, boolean history) {
        long down = SystemClock.uptimeMillis();
        touch(target, MotionEvent.ACTION_DOWN, x1, y1, down, down);
        for (int i = 1; i <= steps; i++) {
            // Linear steps in float: with x1 900, x2 200 and 7 steps, move 1 lands at 800, move 2
            // at 700, and move 7 at 200.
            float x = x1 + (x2 - x1) * i / steps, y = y1 + (y2 - y1) * i / steps;
            if (history) {
                // The event itself holds the previous point at the previous step's time, and
                // addBatch adds the new point at this step's time. A receiver therefore reads the
                // new point as current and the previous one as history (pressure 1, size 1).
                MotionEvent e = MotionEvent.obtain(down, down + stepMs * (i - 1), MotionEvent.ACTION_MOVE,
                        x1 + (x2 - x1) * (i - 1) / steps, y1 + (y2 - y1) * (i - 1) / steps, 0);
                e.addBatch(down + stepMs * i, x, y, 1, 1, 0);
                target.dispatchTouchEvent(e);
                e.recycle();
            } else {
                touch(target, MotionEvent.ACTION_MOVE, x, y, down, down + stepMs * i);
            }
        }
        // Time of the last move. With 10 steps of 10 ms, last is down + 100, and a liftMs of 20
        // puts the up event at down + 120.
        long last = down + stepMs * steps;
        if (restMs > 0) {
            // A second move at the end point, restMs later, makes the finger stop there before it
            // lifts.
            touch(target, MotionEvent.ACTION_MOVE, x2, y2, down, last + restMs);
        }
        touch(target, MotionEvent.ACTION_UP, x2, y2, down, last + liftMs);
    }

    /**
     * A finger drawn from x1, y1 to x2, y2 in steps moves with the main looper running: stepMs pass
     * before each move, and each event carries the clock's time when it goes out.
     */
    public static void swipeIdling(Target target, float x1, float y1, float x2, float y2, int steps, long stepMs) {
        // Unlike swipe(), this idles stepMs before each move and stamps each event with the
        // clock's time after idling. The up event follows the last move with no further idle.
        long down = SystemClock.uptimeMillis();
        touch(target, MotionEvent.ACTION_DOWN, x1, y1, down, down);
        for (int i = 1; i <= steps; i++) {
            Device.idle(stepMs);
            touch(target, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps,
                    down, SystemClock.uptimeMillis());
        }
        touch(target, MotionEvent.ACTION_UP, x2, y2, down, SystemClock.uptimeMillis());
    }
}
