package app.folder;

import app.core.HomeScreenLayout;

public final class PagerSwipeListener implements SwipeTouchListener.SwipeCallback {

  public final FolderPager pager;

  public PagerSwipeListener(FolderPager pager) {
    this.pager = pager;
  }

  @Override
  public void onSwipeNext() {
    // The duration scales with the distance still to travel. Dragging a quarter of pageOffset
    // leaves three quarters of pageSwitchDelay.
    pager.animDuration = (int) Math.abs(
            HomeScreenLayout.pageSwitchDelay * (pager.pageOffset - Math.abs(pager.dragOffset)) / pager.pageOffset);
    if (pager.currentPage < pager.pages.size() - 1) {
      ++pager.currentPage;
    }
    pager.animatePages();
  }

  @Override
  public void onSwipePrevious() {
    pager.animDuration = (int) Math.abs(
            HomeScreenLayout.pageSwitchDelay * (pager.pageOffset - Math.abs(pager.dragOffset)) / pager.pageOffset);
    if (pager.currentPage > 0) {
      --pager.currentPage;
    }
    pager.animatePages();
  }

  /** Forgets the drag offset, so the next page change runs from a resting page. */
  public void reset() {
    pager.dragOffset = 0f;
  }

  @Override
  public void onSnapBack() {
    // Snap back to original position, duration scaled by how far the page was dragged
    pager.animDuration = (int) Math.abs(
            HomeScreenLayout.pageSwitchDelay * pager.dragOffset / pager.pageOffset);
    pager.animatePages();
  }
}
