/*
 * Adds a shared FolderContainer to the paged layout; the container's alpha and visibility follow
 * the page position, and a blur overlay field is left for subclasses to fill. The container is
 * fully shown on the first and last pages and fades out on inner pages. setViewBlur must be called
 * before animateToPage or onPageScrolled, because both dereference blurView. Touch events also go
 * to the swipe listener before normal dispatch.
 */
package app.launcher2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.appcompat.widget.DeferredAction;

import com.dortanix.ios17.ioslauncher.views.blur.RealtimeBlurView;

import app.core.SwipeTouchListener;
import app.switchwidget.FolderContainer;

public class BlurPageLayout extends PageLayout {
    public FolderContainer blurView;
    public RealtimeBlurView blurOverlay;

    public BlurPageLayout(Context context) {
        super(context);
    }

    public void setViewBlur(FolderContainer view) {
        blurView = view;
    }

    @Override
    public final void animateToPage(int page, int duration) {
        super.animateToPage(page, duration);
        // Landing on page 0 or the last page fades the container to alpha 1, and any other page
        // fades it to 0.
        ViewPropertyAnimator animation = (page != 0 && page != pageCount - 1) ? blurView.animate().setDuration(duration).alpha(0).withEndAction(new DeferredAction(7, this)) : blurView.animate().setDuration(duration).alpha(1);
        animation.start();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        SwipeTouchListener swipenTouch = swipeTouch;
        // The swipe listener sees every event, but its return value is ignored, so normal dispatch
        // always goes ahead.
        if (swipenTouch != null)
            swipenTouch.onTouch(this, motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset) {
        super.onPageScrolled(position, positionOffset);
        // Hide blurView if it's not a edge Page
        if (position > 1 && position < pageCount - 2 && blurView.getVisibility() == View.VISIBLE)
            blurView.setVisibility(View.GONE);
        // A page that is already fully off screen leaves the container as it is.
        if (Math.abs(getTranslationX()) >= getResources().getDisplayMetrics().widthPixels - 1)
            return;
        if (currentPage == position) {
            if (currentPage == 0) {
                if (positionOffset > 0)
                    return;
            } else {
                if (positionOffset < 0)
                    return;
            }
        }
        int maxWidth = getResources().getDisplayMetrics().widthPixels;
        // percent is the visible fraction of this page. At translationX -270 on a 1080 px screen
        // it is 0.75. Values within 5% of 0 or 1 snap to those ends, so the container fully hides
        // or fully shows.
        float percent = (maxWidth - Math.abs(getTranslationX())) / getResources().getDisplayMetrics().widthPixels;
        if (percent < 0.05f) {
            percent = 0;
        } else if (percent > 0.95f) {
            percent = 1;
        }
        blurView.setAlpha(percent);
        if (percent == 0f) {
            if (blurView.getVisibility() == View.VISIBLE)
                blurView.setVisibility(View.GONE);
        } else if (blurView.getVisibility() == View.GONE) {
            blurView.setVisibility(View.VISIBLE);
        }
    }
}
