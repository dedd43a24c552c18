/*
 * Base class for full-width pages. Each page is placed horizontally by translationX while a pager
 * scrolls: at 0 when it is the selected page, one screen width left when its index is lower, and
 * one width right when higher. onLayout stores marTop, currentPage and pageCount and sets the
 * starting offset. onPageScrolled then follows the drag, and animateToPage settles the page at its
 * target offset. Pages 1 and pageCount - 2 stay in place while the pager moves to the outer edge
 * pages. Several hooks are empty so that subclasses can override them.
 */
package app.launcher2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import android.view.animation.PathInterpolator;
import app.core.HomeScreenLayout;
import app.core.ShapeStyle;
import app.core.SwipeTouchListener;
import app.home.widget.AppIconView;

public class PageLayout extends RelativeLayout {
    public int currentPage, pageCount, selectedPage, marTop;
    public SwipeTouchListener swipeTouch;
    public boolean active;
    public ShapeStyle status;

    public final void animateIcon(ImageView view) {
        // Scales the page back to full size over 550 ms and the given icon over 650 ms, using the
        // same curve for both. An icon that is not visible is not animated.
        animate().scaleX(1.0f).scaleY(1.0f).setDuration(550).setInterpolator(new PathInterpolator(0.0f, 0.025f, 0.14f, 0.985f)).start();
        if (view.getVisibility() == View.VISIBLE)
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(650).setInterpolator(new PathInterpolator(0.0f, 0.025f, 0.14f, 0.985f)).start();
    }

    public void animateToPage(int position, int duration) {
        selectedPage = position;
        // A move from page 1 to page 0, or from pageCount - 2 to the last page, keeps this page in
        // place and only settles it back to 0 if it has shifted. For example, with 5 pages a move
        // from page 3 to page 4 returns here.
        if (position == 0 && currentPage == 1 || currentPage == pageCount - 2 && position == pageCount - 1) {
            if (getTranslationX() != 0)
                animate().translationX(0).setDuration(duration).setInterpolator(new PathInterpolator(0.350f, 0.525f, 0.450f, 0.875f)).start();
            return;
        }
        // Durations under 200 ms are raised to 200 for the slide below. The early-return branch
        // above uses the duration as given.
        int request = (duration >= 200) ? duration : 200;
        int maxWidth = getResources().getDisplayMetrics().widthPixels;
        // A jump of more than one page slides this page off toward the side away from the target,
        // unless it is already off screen. For example, current 0 with target 3 moves to -width.
        if (Math.abs(currentPage - position) > 1) {
            if (Math.abs(getTranslationX()) >= maxWidth - 1) {
            } else if (currentPage >= position) {
                animate().translationX(maxWidth);
            } else {
                animate().translationX(-maxWidth);
            }
        } else if (currentPage == position - 1) {
            animate().translationX(-maxWidth);
        } else if (currentPage == position) {
            animate().translationX(0);
        } else if (currentPage == position + 1) {
            animate().translationX(maxWidth);
        }
        animate().setDuration(request).setInterpolator(new PathInterpolator(0.350f, 0.525f, 0.450f, 0.875f)).start();
        // Only a page that is not at full alpha has its scale, alpha and vertical offset reset.
        if (getAlpha() == 1)
            return;
        setScaleX(1.0f);
        setScaleY(1.0f);
        setAlpha(1.0f);
        setTranslationY(0.0f);
    }

    public void onBind(AppIconView view) {
    }

    public void reset() {
    }

    public void updateApp(String packageName, String className, HomeScreenLayout.PagesCallback listener) {
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrolled(int position, float positionOffset) {
        // The same edge pages as in animateToPage ignore scrolls toward the outer pages, so they
        // do not follow those drags.
        if (currentPage == 1) {
            if (position == 0)
                return;
            if (position == currentPage && positionOffset > 0f) {
                return;
            }
        } else if (currentPage == pageCount - 2) {
            if (position == pageCount - 1)
                return;
            if (position == currentPage && positionOffset < 0f) {
                return;
            }
        }
        // A page one before the scroll position is offset by a full width: with a 1080 px width
        // and offset 200 it sits at -880, and with no positive offset it snaps to -1080. A page
        // one after mirrors this on the right.
        if (currentPage == position - 1) {
            if (positionOffset > 0f) {
                positionOffset = positionOffset - getResources().getDisplayMetrics().widthPixels;
            } else {
                setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                return;
            }
        } else if (currentPage == position) {
            // Overscroll on the first and last page moves at a third of the offset
            if (currentPage == 0 && positionOffset > 0f) {
                positionOffset = positionOffset / 3;
            } else if (currentPage != 0 && currentPage == pageCount - 1 && positionOffset < 0f) {
                positionOffset = positionOffset / 3;
            }
        } else if (currentPage == position + 1) {
            if (positionOffset < 0f) {
                setTranslationX(positionOffset + getResources().getDisplayMetrics().widthPixels);
                return;
            } else {
                setTranslationX(getResources().getDisplayMetrics().widthPixels);
                return;
            }
        } else {
            // Pages two or more away from the scroll position are left where they are.
            return;
        }
        setTranslationX(positionOffset);
    }

    public int getMarTop() {
        return marTop;
    }

    public void activate() {
        active = true;
    }

    public void setActive(String status, boolean inSwitchEditMode) {
        active = inSwitchEditMode;
    }

    public void removeApp(String packageName, HomeScreenLayout.PagesCallback listener) {
    }

    public void setApps(AppIconView apps) {
    }

    public void onRefresh() {
    }

    public void onLayout(int marTop, int currentPage, int pageCount, int selectedPage) {
        this.marTop = marTop;
        this.currentPage = currentPage;
        this.pageCount = pageCount;
        // For example, with selectedPage 2, page 1 starts at -width, page 2 at 0 and page 3 at
        // +width.
        if (currentPage < selectedPage) {
            setTranslationX(-getResources().getDisplayMetrics().widthPixels);
        } else if (currentPage <= selectedPage) {
            setTranslationX(0f);
        } else {
            setTranslationX(getResources().getDisplayMetrics().widthPixels);
        }
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    public void setAllPage(int i) {
        pageCount = i;
    }

    public void setOnSwipeTouchListener(SwipeTouchListener swipe) {
        swipeTouch = swipe;
    }

    public void setStatus(ShapeStyle status) {
        this.status = status;
    }

    public PageLayout(Context context) {
        super(context);
    }

}
