/*
 * Lays a folder's apps out in AppPage views of up to nine, all stacked in this layout and moved
 * sideways by translation, with currentPage at zero. loadApps builds the pages, and insertApp and
 * appendPage grow them during a drag. PagerSwipeListener changes currentPage and calls
 * animatePages to slide the pages. RING mode adds an empty page at the end and leaving it removes
 * empty pages. owner must be a FolderOverlay and folderListener a WorkspaceListener, because
 * switchMode and the drop handler cast them.
 */
package app.folder;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;

import app.core.HomeScreenLayout.WorkspaceListener;
import app.core.ShapeStyle;
import app.home.widget.AppIconView;
import app.home.widget.DragState;
import app.home.widget.FolderView;
import app.home.widget.ItemTouchListener;
import app.model.AppItem;
import app.model.BaseItem;
import app.model.GridItem;
import app.switchwidget.DotIndicatorLayout;

import java.util.ArrayList;

public final class FolderPager extends RelativeLayout {

  // ---------------------------------------------------------------------------
  // Host interface (implemented by FolderOverlay)
  // ---------------------------------------------------------------------------

  /** Marker interface implemented by FolderOverlay */
  public interface FolderHost {
  }

  // ---------------------------------------------------------------------------
  // Constants
  // ---------------------------------------------------------------------------

  private static final int ZERO_INDEX = 0;

  // ---------------------------------------------------------------------------
  // Fields
  // ---------------------------------------------------------------------------

  public final ArrayList<AppPage> pages;

  /**
   * Index into pages of the shown page. open sets it to 0, swipes move it by one, and loadApps
   * clamps it to the last page.
   */
  public int currentPage;

  /**
   * The folder item list given by open; loadApps works on its argument, not on this field.
   */
  public ArrayList<AppItem> apps;

  /**
   * Mode used when adding items, and the mode that decides whether a trailing empty page exists;
   * open and applyMode set it.
   */
  public ShapeStyle layoutMode;

  /**
   * Set by PagerSwipeListener before it calls animatePages, which raises any value under 200 to
   * 200 ms.
   */
  public int animDuration;

  public FolderListener folderListener;
  public FolderHost owner;
  public DotIndicatorLayout pageIndicator;
  /**
   * The last view reported by onItemSelected; it stays until another item is selected.
   */
  public FolderView touchedView;

  /** Horizontal distance applied between adjacent pages */
  public final float pageOffset;

  /** Live drag offset */
  public float dragOffset;

  // --------------------------------------------------------------------------------
  // Touch listener
  // --------------------------------------------------------------------------------

  public final ItemTouchListener itemTouchListener = new ItemTouchListener() {
    @Override
    public void onEmptyTap() { }
    @Override
    public void onDropTarget(GridItem cell) { }
    @Override
    public void onItemSelected(AppIconView item) {
      // Records the touched app so FolderOverlay.getAppDragInFolder can hand it to the home
      // screen; the item must be a FolderView.
      touchedView = (FolderView) item;
    }
    @Override
    public void onStateChanged(DragState state) { }
    @Override
    public void onFolderTap(FolderView item) { }
    @Override
    public void onFolderDragStart(FolderView folder) { }
    @Override
    public void onFolderDragEnd(FolderView folder) { }
    @Override
    public void onPageChanged(int page) { }
    @Override
    public void onAppDropped(AppIconView view, BaseItem item) {
      // Dropped items must be AppItems; removal is handed to the home screen, reached through
      // folderListener.
      AppItem targetApp = (AppItem) item;
      ((WorkspaceListener) folderListener).homeScreen.uninstallApp(targetApp);
    }
    @Override
    public void onFolderClose(FolderView view) { }
    @Override
    public void onFolderLongPress(FolderView folder) { }
  };

  // --------------------------------------------------------------------------------
  // Swipe gesture listener callback
  // --------------------------------------------------------------------------------

  public final PagerSwipeListener swipeListener = new PagerSwipeListener(this);

  // --------------------------------------------------------------------------------
  // Basic API
  // --------------------------------------------------------------------------------

  public void loadApps(ArrayList<AppItem> apps) {
    // Clears the previous indicator and pages, so each call rebuilds from scratch.
    if (pageIndicator != null) {
      int childIndex = this.indexOfChild(pageIndicator);
      if (childIndex != -1) {
        this.removeView(pageIndicator);
      }
    }
    if (pages.size() > ZERO_INDEX) {
      for (AppPage appPage : pages) {
        this.removeView(appPage);
      }
      pages.clear();
    }
    for (int i = 0; i < apps.size(); i++) {
      // A new page starts at every ninth app, so 20 apps give pages holding 9, 9 and 2.
      if (i % 9 == 0) {
        AppPage appPage = new AppPage(this.getContext());
        appPage.setItemTouchResult(itemTouchListener);
        addView(appPage, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        pages.add(appPage);
        // Pages after currentPage start one pageOffset to the right and pages before it one
        // pageOffset to the left; the current page stays at zero.
        if (pages.size() - 1 > currentPage) {
          pages.get(pages.size() - 1).setTranslationX(pageOffset);
        } else if (pages.size() - 1 < currentPage) {
          pages.get(pages.size() - 1).setTranslationX(-pageOffset);
        }
      }
      AppPage appPage1 = pages.get(pages.size() - 1);
      AppItem appItem = apps.get(i);
      appPage1.addItem(appItem, appPage1.createView(appItem), layoutMode);
    }
    // RING mode adds one empty page at the end, placed to the right.
    if (this.layoutMode == ShapeStyle.RING) {
      AppPage appPage = new AppPage(this.getContext());
      appPage.setItemTouchResult(itemTouchListener);
      addView(appPage, ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT);
      pages.add(appPage);
      pages.get(pages.size() - 1).setTranslationX(pageOffset);
    }
    // With more than one page, an indicator 10% of the width high sits at the bottom; with a
    // single page there is none.
    if (pages.size() > 1) {
      pageIndicator = new DotIndicatorLayout(this.getContext());
      RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, this.getResources().getDisplayMetrics().widthPixels * 10 / 100);
      param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      addView(pageIndicator, param);
      pageIndicator.buildDots(currentPage, pages.size());
    } else {
      pageIndicator = null;
    }
    // Keeps currentPage inside the new page count. With no apps and no ring page, pages is empty
    // and currentPage becomes -1.
    if (currentPage >= pages.size()) {
      currentPage = pages.size() - 1;
      if (pageIndicator != null) {
        pageIndicator.setPageShowFolder(currentPage);
      }
    }

    // Layout pages after adding to the view tree
    for (int num = 0; num < pages.size(); ++num) {
      pages.get(num).setPage(num, pages.size(), currentPage);
    }
  }

  /**
   * Puts a dragged app on the given page, but a request for the shown page goes to the next page
   * instead. A full page (nine items) first pushes its item at index 8 into the following page
   * through a recursive call, so one insert can ripple forward. An index past the last page does
   * nothing.
   */
  public void insertApp(int page, FolderView itemDrag) {
    if (page == currentPage) {
      page = page + 1;
    }
    if (page < pages.size()) {
      AppPage appPage = pages.get(page);
      AppItem appItem = (AppItem) itemDrag.getApps();
      FolderView view = appPage.createView(appItem);
      // For example, inserting into a full page 1 while page 0 is shown moves page 1's item at
      // index 8 to page 2 first, and then adds the new app to page 1.
      if(appPage.items.size() == 9){
        FolderView itemRemove = appPage.items.get(8);
        int next = appPage.currentPage + 1;
        if (next == currentPage) {
          next = next + 1;
        }
        // next has already skipped the shown page. A page is appended when next falls past the
        // end, so the recursive call has a page to put the item on.
        if (next >= pages.size()) {
          appendPage();
        }
        insertApp(appPage.currentPage + 1, itemRemove);
        appPage.removeView(itemRemove);
        appPage.items.remove(itemRemove);
      }
      appPage.addItem(appItem, view, layoutMode);
      appPage.relayout();
    }
  }

  /**
   * Adds an empty page at the right end, re-indexes all pages, creates the indicator if none
   * exists, and rebuilds its dots.
   */
  private void appendPage() {
    AppPage appPage = new AppPage(getContext());
    appPage.setItemTouchResult(itemTouchListener);
    addView(appPage, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    pages.add(appPage);
    appPage.setTranslationX(pageOffset);
    for (int i = 0; i < pages.size(); i++) {
      pages.get(i).setPage(i, pages.size(), currentPage);
    }
    if (pageIndicator == null) {
      pageIndicator = new DotIndicatorLayout(getContext());
      RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, this.getResources().getDisplayMetrics().widthPixels * 10 / 100);
      param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      addView(pageIndicator, param);
    }
    pageIndicator.buildDots(currentPage, pages.size());
  }

  /**
   * Collects the apps in page order, and within each page in getArrApps order.
   */
  public ArrayList<AppItem> getArrApp() {
    ArrayList<AppItem> arrApp = new ArrayList<>();
    for (AppPage item : pages) {
      for (FolderView appView : item.getArrApps()) {
        arrApp.add((AppItem) appView.getApps());
      }
    }
    return arrApp;
  }

  /**
   * Slides every page relative to currentPage by the full screen width, not pageOffset. At width
   * 1080 with page 2 shown, page 1 goes to -1080, page 2 to 0 and page 3 to 1080.
   */
  public void animatePages() {
    if (pageIndicator != null) {
      pageIndicator.setPageShowFolder(currentPage);
    }

    for (AppPage page : pages) {
      int target = currentPage;
      // Never shorter than 200 ms, even after a drag that covered almost the whole page.
      int time = animDuration >= 200 ? animDuration : 200;
      int width = page.getResources().getDisplayMetrics().widthPixels;

      ViewPropertyAnimator animator = page.animate();

      // A page two or more away gets a new translation only if it is not already within a pixel of
      // a full width away; it is sent to the side it lies on.
      if (Math.abs(page.currentPage - target) > 1) {
        if (Math.abs(page.getTranslationX()) < width - 1) {
          animator.translationX(page.currentPage < target ? -width : width);
        }
      } else if (page.currentPage == target - 1) {
        animator.translationX(-width);
      } else if (page.currentPage == target) {
        animator.translationX(0f);
      } else if (page.currentPage == target + 1) {
        animator.translationX(width);
      }

      animator.setDuration(time)
              .setInterpolator(new PathInterpolator(0.35f, 0.525f, 0.45f, 0.875f))
              .start();
    }
  }

  /**
   * Updates the overlay's mode and title state, gives long-press feedback, passes the new status
   * to the home screen, and then rebuilds the pages through applyMode.
   */
  public void switchMode(ShapeStyle type) {
    ((FolderOverlay) this.owner).layoutMode = type;
    ((FolderOverlay) this.owner).titleView.setStatus(type == ShapeStyle.RING);

    WorkspaceListener workspaceListener = (WorkspaceListener) ((FolderOverlay) this.owner).folderOwner;
    workspaceListener.homeScreen.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    workspaceListener.homeScreen.setStatusView(type);

    applyMode(type);
  }

  public FolderView getViewAppTouch() {
    return this.touchedView;
  }


  /**
   * RING appends an empty page at the right and ensures an indicator exists; any other mode
   * removes empty pages. Every item view then starts its ring animation or is reset.
   */
  public void applyMode(ShapeStyle type) {
    layoutMode = type;
    if (type == ShapeStyle.RING) {
      AppPage appPage = new AppPage(getContext());
      appPage.setItemTouchResult(itemTouchListener);
      addView(appPage, ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT);
      pages.add(appPage);

      pages.get(pages.size() - 1).setTranslationX(pageOffset);

      for (int i = 0; i < pages.size(); i++) {
        pages.get(i).setPage(i, pages.size(), currentPage);
      }
      if (pageIndicator == null) {
        pageIndicator = new DotIndicatorLayout(getContext());
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, this.getResources().getDisplayMetrics().widthPixels * 10 / 100);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(pageIndicator, param);
      }
      pageIndicator.buildDots(currentPage, pages.size());
    } else {
      removeEmptyPages();
    }

    for (AppPage page : pages) {
      for (FolderView view : page.items) {
       if (type == ShapeStyle.RING) {
          view.startRingAnimation();
        } else {
          view.reset();
        }
      }
    }
  }

  /**
   * Removes the first empty page it finds, re-indexes the rest, steps back a page if currentPage
   * now points past the end, and rebuilds or drops the indicator. It then calls itself to find the
   * next empty page. The break is needed because pages changed inside the for-each loop, which
   * would otherwise fail on its next step.
   */
  public void removeEmptyPages() {
    for (AppPage item : pages) {
      if (item.items.size() == 0) {
        pages.remove(item);
        removeView(item);
        for (int i = 0; i < pages.size(); i++) {
          pages.get(i).setPage(i, pages.size(), currentPage);
        }
        // For example, with pages 0 to 2 showing page 2 and page 2 empty, two pages remain and
        // currentPage 2 equals the size, so the pager swipes back to page 1.
        if (currentPage == pages.size()) {
          swipeListener.onSwipePrevious();
        }
        if (pages.size() > 1) {
          pageIndicator.buildDots(currentPage, pages.size());
        } else {
          if (this.indexOfChild(pageIndicator) != -1) {
            removeView(pageIndicator);
          }
          pageIndicator = null;
        }
        removeEmptyPages();
        break;
      }
    }
  }

  // --------------------------------------------------------------------------------
  // Constructor
  // --------------------------------------------------------------------------------

  public FolderPager(Context context) {
    super(context);
    // swipeListener is already set here, since field initializers run right after super and before
    // this body.
    this.setOnTouchListener(new SwipeTouchListener(context, swipeListener));
    this.pages = new ArrayList<>();
    // 85.7% of the screen width, 925.56 px at width 1080, which equals the card height
    // FolderOverlay sets.
    this.pageOffset = this.getResources().getDisplayMetrics().widthPixels * 85.7f / 100f;
  }
}
