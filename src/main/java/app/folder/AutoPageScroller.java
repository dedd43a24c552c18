package app.folder;

import app.callback.ActivityRef;

import android.os.Handler;

/**
 * While an item is dragged against a folder edge, repeatedly moves it to the neighbouring page.
 * The host must be a FolderOverlay.ScrollHost, because every runnable casts to it.
 */
public final class AutoPageScroller {

    public interface ScrollHost {

    }

    public final AutoPageScroller.ScrollHost host;
    /**
     * targetIndex (the folder slot last hovered) starts at -1 and state at 1. resetRunnable
     * returns state to that same 1.
     */
    public int targetIndex = -1;
    public int state = 1;
    public final Handler handler = new Handler();
    public final Runnable resetRunnable = new Runnable() {
        @Override
        public final void run() {
            AutoPageScroller ownerScroller = AutoPageScroller.this;
            ownerScroller.state = 1;
            ((FolderOverlay.ScrollHost)ownerScroller.host).owner.onScrollReset();
        }
    };
    // Moves the dragged item to the previous page and repeats while posted
    public final Runnable previousRunnable = new Runnable() {
        @Override
        public final void run() {
            FolderPager container = ((FolderOverlay.ScrollHost)AutoPageScroller.this.host).owner.pager;
            // On the first page nothing moves, but the runnable still re-posts itself below.
            if (container.currentPage > 0) {
                PagerSwipeListener swipeListener = container.swipeListener;
                swipeListener.onSwipePrevious();

                // The view must also leave the old page's items list. addItem only detaches it
                // from its parent view, so skipping this would leave a stale entry that relayout
                // still positions.
                for (AppPage page : container.pages) {
                    if (page.indexOfChild(container.touchedView) != -1) {
                        page.items.remove(container.touchedView);
                        page.removeView(container.touchedView);
                    }
                }

                container.pages.get(container.currentPage).addItem(container.touchedView, new ActivityRef(16, container));
            }

            AutoPageScroller ownerScroller = AutoPageScroller.this;
            // Nothing here stops the repetition. It runs every 700 until the callback is removed
            // from handler.
            ownerScroller.handler.postDelayed(ownerScroller.previousRunnable, 700);
        }
    };
    // Moves the dragged item to the next page and repeats while posted
    public final Runnable nextRunnable = new Runnable() {
        @Override
        public final void run() {
            FolderPager container = ((FolderOverlay.ScrollHost)AutoPageScroller.this.host).owner.pager;
            // On the last page nothing moves, but the runnable still re-posts itself below.
            if (container.currentPage < container.pages.size() - 1) {
                PagerSwipeListener swipeListener = container.swipeListener;
                swipeListener.onSwipeNext();

                for (AppPage page : container.pages) {
                    if (page.indexOfChild(container.touchedView) != -1) {
                        page.items.remove(container.touchedView);
                        page.removeView(container.touchedView);
                    }
                }

                // An item pushed off the full target page is inserted back into the container at
                // the given index.
                container.pages.get(container.currentPage).addItem(container.touchedView, (index, view) -> {
                    container.insertApp(index, view);
                });
            }

            AutoPageScroller ownerScroller = AutoPageScroller.this;
            ownerScroller.handler.postDelayed(ownerScroller.nextRunnable, 700);
        }
    };

    public AutoPageScroller(FolderOverlay.ScrollHost host) {
        this.host = host;
        targetIndex = -1;
        state = 1;
    }



}
