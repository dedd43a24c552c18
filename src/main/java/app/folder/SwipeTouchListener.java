/*
 * Raw X positions are recorded in onTouch, and every event is passed to a GestureDetector whose
 * inner listener does the work: onScroll moves pages and stores the total drag, onFling picks a
 * page change, and the tap and long-press callbacks act on the pager's touched item or layout
 * mode. All pager state is read and written through PagerSwipeListener.pager. On lift, a delayed
 * runnable first settles a drag the fling did not handle and then clears the touched item.
 * ACTION_DOWN resets the per-gesture fields and cancels a pending run.
 */
package app.folder;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.core.HomeScreenLayout.WorkspaceListener;
import app.core.ShapeStyle;
import app.home.widget.AppIconView;
import app.home.widget.FolderView;
import app.model.AppItem;

/**
 * Touch handler for a folder pager. It tracks horizontal drags, moves pages with the finger, picks
 * the page change on a fling or after lift, and routes taps and long presses. The listener must be
 * a PagerSwipeListener.
 */
public final class SwipeTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;
    public final SwipeTouchListener.SwipeCallback listener;
    /**
     * False for the first run of the runnable after lift, true for the second.
     */
    public boolean moved;
    /**
     * Change in raw X between the last two move events, so its sign tells which way the finger was
     * heading at the end.
     */
    public float deltaX;
    /**
     * Despite its name, updated on every move, so it ends up holding the last raw X rather than
     * the press point.
     */
    public float downX;
    /**
     * Total horizontal travel since the gesture began, set by onScroll; positive means the finger
     * moved right.
     */
    public float dragOffset;
    /**
     * Example: 1080 px wide gives 540, so a drag must pass 270 px to change page on lift.
     */
    public final int halfWidth;
    /**
     * Set by onScroll and cleared by onFling and ACTION_DOWN, so the lift runnable settles only
     * drags that ended without a fling.
     */
    public boolean scrolling;

    public final Handler handler = new Handler();
    // Posted after the finger is lifted: the first run settles the page, the second clears the touched item
    public final Runnable longPressRunnable = new Runnable() {
        @Override
        public final void run() {
            SwipeTouchListener ownerSwipe = SwipeTouchListener.this;
            if (!ownerSwipe.moved) {
                ownerSwipe.moved = true;
                // The second run comes 250 ms later and clears the touched item.
                handler.postDelayed(this, 250);
                SwipeTouchListener ownerSwipe2 = SwipeTouchListener.this;
                if (ownerSwipe2.scrolling) {
                    // Example with halfWidth 540: a drag of +300 goes to the previous page, -300
                    // to the next, and +200 snaps back.
                    if (ownerSwipe2.dragOffset > (float)(ownerSwipe2.halfWidth / 2)) {
                        SwipeTouchListener.SwipeCallback listener2 = ownerSwipe2.listener;
                        PagerSwipeListener pager = (PagerSwipeListener) listener2;
                        pager.onSwipePrevious();
                    } else {
                        ownerSwipe2 = SwipeTouchListener.this;
                        if (ownerSwipe2.dragOffset < (float)(-(ownerSwipe2.halfWidth / 2))) {
                            SwipeTouchListener.SwipeCallback listener2 = ownerSwipe2.listener;
                            PagerSwipeListener pager = (PagerSwipeListener) listener2;
                            pager.onSwipeNext();
                        } else {
                            SwipeTouchListener.SwipeCallback listener2 = ownerSwipe2.listener;
                            PagerSwipeListener pager = (PagerSwipeListener) listener2;
                            pager.onSnapBack();
                        }
                    }
                }
            } else {
                // Second run: the gesture is over, so no item stays selected.
                PagerSwipeListener pager = (PagerSwipeListener) ownerSwipe.listener;
                pager.pager.touchedView = null;
            }
        }
    };

    public SwipeTouchListener(Context context, PagerSwipeListener listener) {
        this.detector = new GestureDetector(context, new SwipeTouchListener.GestureListener());
        this.listener = listener;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.halfWidth = metrics.widthPixels / 2;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            moved = false;
            // A new press cancels a pending settle or clear from the previous gesture.
            handler.removeCallbacks(longPressRunnable);
            downX = event.getRawX();
            scrolling = false;
            dragOffset = 0f;
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            // Delayed so the detector's onFling, which runs during this same call, can clear
            // scrolling first.
            handler.postDelayed(longPressRunnable, 100L);
        }else if(event.getAction() == MotionEvent.ACTION_MOVE) {
            this.deltaX = event.getRawX() - this.downX;
            this.downX = event.getRawX();
        }
        // The detector's answer is returned; since onDown returns true, the view keeps receiving
        // the rest of the gesture.
        return this.detector.onTouchEvent(event);
    }

    public interface SwipeCallback {
        void onSwipeNext();

        void onSwipePrevious();

        void onSnapBack();
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final void onLongPress(MotionEvent event) {
            super.onLongPress(event);
            PagerSwipeListener pager = (PagerSwipeListener) listener;
            // A long press on empty space enters RING mode; on an item it opens the popup in
            // DEFAULT mode and otherwise starts dragging that item out.
            if (pager.pager.touchedView == null) {
                if (pager.pager.layoutMode != ShapeStyle.RING)
                    pager.pager.switchMode(ShapeStyle.RING);
            } else {
                if (pager.pager.layoutMode == ShapeStyle.DEFAULT) {
                    WorkspaceListener pending = (WorkspaceListener) pager.pager.folderListener;
                    pending.homeScreen.performHapticFeedback(0);
                    pending.homeScreen.showPopupMenu((FolderView)pager.pager.touchedView, null);
                    // Fades the home screen's folder view over 300 ms while the popup is shown.
                    pending.homeScreen.folderView.animate().alpha(0f).setDuration(300).start();
                } else {
                    pager.pager.performHapticFeedback(0);
                    WorkspaceListener pending = (WorkspaceListener) pager.pager.folderListener;
                    pending.homeScreen.dragController.showDropZones();
                    // Marks the folder as changed and detaches the touched item so it can be
                    // dropped elsewhere.
                    pending.homeScreen.folderChanged = true;
                    pager.pager.touchedView.dragAway();
                }
            }
        }

        @Override
        public final boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
            // Clearing this stops the lift runnable from picking a page a second time.
            scrolling = false;
            float dx = event2.getRawX() - event.getRawX();
            // A fling of 20 px or less is treated as no swipe and snaps back.
            if ((double)Math.abs(dx) <= 20) {
                PagerSwipeListener pager = (PagerSwipeListener) listener;
                pager.onSnapBack();
                return false;
            } else {
                // The page changes only if the total travel and the last move agree in direction;
                // e.g. dx = 150 with deltaX = -5 snaps back.
                if (dx > 0f && deltaX >= 0f) {
                    PagerSwipeListener pager = (PagerSwipeListener) listener;
                    pager.onSwipePrevious();
                } else if (dx <= 0 && deltaX <= 0) {
                    PagerSwipeListener pager = (PagerSwipeListener) listener;
                    pager.onSwipeNext();
                } else {
                    PagerSwipeListener pager = (PagerSwipeListener) listener;
                    pager.onSnapBack();
                }
                return true;
            }
        }

        @Override
        public final boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            if (!scrolling) {
                scrolling = true;
            }
            // Measured from the first event of the gesture, not from the previous scroll step.
            dragOffset = event2.getRawX() - event1.getRawX();
            SwipeTouchListener.SwipeCallback listener2 = listener;
            PagerSwipeListener pager = (PagerSwipeListener) listener2;
            if (pager.pager.touchedView != null) {
                // A drag is not a selection, so any touched item is dropped as soon as scrolling
                // starts.
                pager.pager.touchedView = null;
            }
            pager.pager.dragOffset = dragOffset;
            // Move the current page with the finger, damped at the first and last page, and pull in its neighbours
            for (AppPage page : pager.pager.pages) {
                float finalVal;
                if (page.currentPage == pager.pager.currentPage - 1) {
                    // Dragging right pulls the previous page in from the left: with dragOffset 300
                    // and pageWidth 925.56 it sits at -625.56; otherwise it stays parked one page
                    // to the left.
                    finalVal = pager.pager.dragOffset > 0f ? pager.pager.dragOffset - page.pageWidth : -page.pageWidth;
                } else if (page.currentPage == pager.pager.currentPage) {
                    if (page.currentPage == 0) {
                        // The shown page moves at a third of the drag when pulled past the first
                        // page, and also when it is both first and last; e.g. +300 moves it only
                        // 100 px.
                        finalVal = pager.pager.dragOffset > 0f || page.currentPage == page.pageCount - 1 ? pager.pager.dragOffset / 3f : pager.pager.dragOffset;
                    } else if (page.currentPage == page.pageCount - 1) {
                        finalVal = pager.pager.dragOffset < 0f ? pager.pager.dragOffset / 3f : pager.pager.dragOffset;
                    } else {
                        finalVal = dragOffset;
                    }
                } else if (page.currentPage == pager.pager.currentPage + 1) {
                    // Dragging left pulls the next page in from the right: -300 puts it at 625.56;
                    // otherwise it stays one page to the right.
                    finalVal = dragOffset < 0f ? dragOffset + page.pageWidth : page.pageWidth;
                } else {
                    // Pages further away are left where setPage put them.
                    continue;
                }
                page.setTranslationX(finalVal);
            }
            return super.onScroll(event1, event2, distanceX, distanceY);
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent event) {
            PagerSwipeListener pager = (PagerSwipeListener) listener;
            ShapeStyle normal = ShapeStyle.DEFAULT;
            // A tap launches the touched item only in DEFAULT mode; a tap on empty space in RING
            // mode returns to DEFAULT, and any other tap does nothing.
            if (pager.pager.touchedView != null) {
                if (pager.pager.layoutMode == normal) {
                    WorkspaceListener pending = (WorkspaceListener) pager.pager.folderListener;
                    AppIconView selectedApp = pager.pager.touchedView;
                    AppItem toInsert = (AppItem) selectedApp.getApps();
                    // homeMode is set to 1 before the launch call.
                    pending.homeScreen.homeMode = 1;
                    pending.homeScreen.launchApp(toInsert);
                }
            } else if (pager.pager.layoutMode == ShapeStyle.RING) {
                pager.pager.switchMode(normal);
            }
            return super.onSingleTapConfirmed(event);
        }
    }
}
