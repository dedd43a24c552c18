/*
 * Shows an opened folder over the home screen. open grows a card holding a FolderPager out of the
 * tapped icon, fades in a title above it and the container, and hides or zooms the icon. close
 * plays the reverse, and when the title fade ends it renames or saves the folder and puts a
 * dragged app back onto a home page. setFolderResult must run before close, since close casts
 * folderOwner to HomeScreenLayout.WorkspaceListener, and open must run before close, which reads
 * titleView, sourceView and sourceLocation.
 */
package app.folder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.dortanix.ios17.ioslauncher.R;

import app.adapters.ClickHandler;
import app.core.HomeScreenLayout;
import app.core.ShapeStyle;
import app.home.widget.AppIconView;
import app.home.widget.FolderView;
import app.launcher2.PageAppsView;
import app.launcher2.PageLayout;
import app.model.AppFolder;
import app.model.AppItem;
import app.model.BaseItem;
import app.storage.LayoutSaver;
import app.switchwidget.FolderContainer;
import app.util.AppPrefs;
import app.util.UiUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class FolderOverlay extends RelativeLayout implements FolderPager.FolderHost{

  /** Initial page index after opening a folder */
  public static final int INITIAL_INDEX = 0;

  public boolean animating;

  /** True while a dragged app is held inside the folder area. */
  public boolean dragActive;

  /**
   * Fills the whole card; each open resets it to page 0 and reloads the folder's apps into it.
   */
  public final FolderPager pager;

  public final CardView card;

  /**
   * Assigned only on the first open. Later opens fade in the container they are given, while close
   * always fades and hides this first one.
   */
  public FolderContainer folderContainer;

  /**
   * Must be a HomeScreenLayout.WorkspaceListener, because close casts it to reach the home screen;
   * setFolderResult also hands it to the pager.
   */
  public FolderListener folderOwner;

  public FolderTitleView titleView;

  /**
   * The icon the folder was opened from. open fades it away (and zooms it when its label shows),
   * and close brings it back to its own translation.
   */
  public AppIconView sourceView;

  /**
   * Card translation at the start of open and the end of close: the icon's window position moved
   * left by 24.6% and up by 28% of the screen width.
   */
  public int[] sourceLocation;

  /**
   * RING makes the title editable; the long-press listener only switches modes while this is
   * DEFAULT.
   */
  public ShapeStyle layoutMode;

  public FolderView dragView;

  /** Last drag position, set by the home screen while an app is dragged over the folder. */
  public float touchX;
  public float touchY;

  /** Height the card is centred in, the yPosition given to open. */
  public int folderHeight;

  /**
   * Reset at each open to targetIndex -1 and state 1 before any drag can use it.
   */
  public final AutoPageScroller touchConfig;

  public FolderOverlay(Context context) {
    super(context);
    // Holds the screen width in pixels; every size below is a fraction of it.
    float displayDensity = getResources().getDisplayMetrics().widthPixels;
    this.card = new CardView(context, null);
    this.card.setId(8889);
    // Must follow the card's creation, since applyTheme colours the card.
    applyTheme();
    this.card.setCardElevation(0);
    // The card is 77% by 85.7% of the screen width with corners at 12%; at width 1080 that is 831
    // by 925 px with radius 129.
    this.card.setRadius((int) (0.12F * displayDensity));
    addView(this.card, new RelativeLayout.LayoutParams((int) (77.0F * displayDensity / 100.0F), (int) (85.7F * displayDensity / 100.0F)));
    this.pager = new FolderPager(context);
    this.card.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    // Both pivots use half the width (540 at width 1080), so the scale animations grow and shrink
    // around that point.
    float pivotAxis = displayDensity / 2f;
    card.setPivotX(pivotAxis);
    card.setPivotY(pivotAxis);
    // The card starts shrunk and transparent, so it only becomes visible through the animation in
    // open; close returns it to these same scales.
    this.card.setScaleX(0.19480519F);
    this.card.setScaleY(0.17502917F);
    this.card.setAlpha(0.0F);

    setHapticFeedbackEnabled(false);
    setOnClickListener(new ClickHandler(16, this));
    setOnLongClickListener(new RingLongClickListener(this));

    touchConfig = new AutoPageScroller(new ScrollHost(this));
  }

  /** Host of the auto page scroller: the runnables reach the folder through owner. */
  public static final class ScrollHost implements AutoPageScroller.ScrollHost {
    public final FolderOverlay owner;

    public ScrollHost(FolderOverlay owner) {
      this.owner = owner;
    }
  }

  public void open(AppIconView view, ShapeStyle shapeStyle, FolderContainer folderCon, int yPosition) {
    // Clears per-opening state so the flag and auto-scroll target from an earlier opening do not
    // carry over.
    animating = false;
    touchConfig.targetIndex = -1;
    touchConfig.state = 1;
    folderHeight = yPosition;
    layoutMode = shapeStyle;
    sourceView = view;
    int width = getResources().getDisplayMetrics().widthPixels;
    if (this.folderContainer == null) {
      this.folderContainer = folderCon;
    }
    // The title is created on the first open only; indexOfChild(null) returns -1, so the first
    // call always enters.
    if (indexOfChild(titleView) == -1) {
      titleView = new FolderTitleView(getContext());
      titleView.setAlpha(0.0F);
      // The title is 75% of the width wide and 15% high. Its top margin is a quarter of the space
      // above the card: width 1080 and yPosition 2000 give (2000 - 925) / 4 = 268 px.
      RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams((int) (75.0F * (float)width / 100.0F),
              width * 3 / 20);
      titleParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
      titleParam.setMargins(0, (yPosition - (int) ((float)width * 85.7F / 100.0F)) / 4, 0, 0);
      addView(titleView, titleParam);
    }
    // Restores full opacity if the overlay was left faded below 0.2, so the opened folder can be
    // seen.
    if (getAlpha() < 0.2F) {
      setAlpha(1.0F);
    }
    folderCon.setAlpha(0.0F);
    // Fills both the plain and the editable title with the folder label; RING opens the title in
    // editing state.
    titleView.setTextTitle(view.getApps().label);
    titleView.setStatus(shapeStyle == ShapeStyle.RING);
    sourceLocation = new int[2];
    view.getLocationInWindow(sourceLocation);
    // At width 1080 this moves the start point left by 265 px and up by 302 px from the icon's
    // window position.
    sourceLocation[0] -= (int) (24.6F * (float)width / 100.0F);
    sourceLocation[1] -= width * 7 / 25;
    card.setTranslationX(sourceLocation[0]);
    card.setTranslationY(sourceLocation[1]);
    // Page 0 is set before loadApps, so the pages it builds after the first one are placed to the
    // right.
    pager.currentPage = INITIAL_INDEX;

    // The icon must hold an AppFolder, or this cast throws. The pager receives the folder's own
    // item list, not a copy.
    ArrayList<AppItem> apps = ((AppFolder) view.getApps()).items;
    pager.apps = apps;
    pager.layoutMode = shapeStyle;
    pager.loadApps(apps);

    // Handle container visibility
    if (folderCon.getVisibility() == View.GONE) {
      folderCon.setVisibility(View.VISIBLE);
    }

    folderCon.animate()
            .setDuration(250L)
            .alpha(1.0f)
            .start();
    // The card ends centred. x is 11.5% of the width (124 px at 1080, half of 1080 - 831), and y
    // is half of yPosition minus the card height (537 px for yPosition 2000).
    this.card.animate()
            .alpha(1.0F)
            .scaleX(1.0F)
            .scaleY(1.0F).translationX((float) width * 11.5F / 100.0F)
            .translationY(((float) yPosition - 85.7F * (float) width / 100.0F) / 2.0F)
            .setDuration(250L)
            .start();
    this.titleView.animate()
            .alpha(1.0F)
            .setDuration(250L)
            .start();
    // An icon without a label only fades. Otherwise it also scales by about 5.13 and moves toward
    // the card while fading.
    if (this.sourceView.isLabelHidden()) {
      this.sourceView
              .animate()
              .alpha(0.0F)
              .setDuration(250L)
              .start();
    } else {
      this.sourceView
              .animate()
              .alpha(0.0F)
              .scaleX(5.133333F)
              .scaleY(5.133333F)
              .translationX((float) width * 38.7F / 100.0F)
              .translationY((float) yPosition - (float) width * 110.6F / 100.0F)
              .setDuration(250L)
              .start();
    }
  }


  /**
   * The pager needs both the listener and this overlay: its drop handler uninstalls through the
   * listener, and switchMode casts owner back to FolderOverlay.
   */
  public void setFolderResult(FolderListener o) {
    this.folderOwner = o;
    pager.folderListener = o;
    pager.owner = this;
  }

  /**
   * Removes the dragged app's view from the pages. A view matches only when both its package name
   * and its label are equal to the dragged app's.
   */
  public void setViewDrag(FolderView view) {
    dragView = view;
    if (dragView != null) {
      for (AppPage item : pager.pages) {
        String packageName = ((AppItem) view.getApps()).getPackageName();
        String label = view.getApps().label;
        Iterator<FolderView> iterator = item.items.iterator();

        while (iterator.hasNext()) {
          AppIconView itemView = iterator.next();
          String itemLabel = ((AppItem) itemView.getApps()).getPackageName();
          String itemName = itemView.getApps().label;

          // Breaking right after the removal keeps the iterator from stepping over the changed
          // list, so at most the first match in each page is removed.
          if (itemLabel.equals(packageName) && itemName.equals(label)) {
            item.items.remove(itemView);
            item.removeView(itemView);
            break;
          }
        }
      }
    }
  }

  public void applyTheme() {
    // Uses bg_layout when isThemeLauncher is true, and the dark background otherwise.
    if (AppPrefs.isThemeLauncher(getContext())) {
      card.setCardBackgroundColor(getResources().getColor(R.color.bg_layout));
    } else {
      card.setCardBackgroundColor(getResources().getColor(R.color.bg_layout_dark));
    }
  }

  public void close() {
    // The keyboard from title editing is hidden first, because the editor is about to fade out.
    UiUtils.hideKeyboard(this.getContext(), this.titleView.getEdtTitle());
    folderContainer.animate()
            .setDuration(250L)
            .alpha(0.0F)
            .start();
    // Reverses open: the card shrinks back to the starting scales and returns to sourceLocation.
    card.animate()
            .alpha(0.0F)
            .scaleX(0.19480519F)
            .scaleY(0.17502917F)
            .translationX((float)sourceLocation[0])
            .translationY((float)sourceLocation[1])
            .setDuration(250L)
            .start();

    if (sourceView.isLabelHidden()) {
      sourceView
              .animate()
              .alpha(1.0F)
              .setDuration(250L)
              .start();
    } else {
      // The icon returns to its own translation from getTranX and getTranY, not to zero.
      sourceView
              .animate()
              .alpha(1.0F)
              .scaleX(1.0F)
              .scaleY(1.0F).translationX(sourceView.getTranX())
              .translationY(sourceView.getTranY())
              .setDuration(250L)
              .start();
    }
    // The home screen work waits until the title fade ends; it is the last of the 250 ms close
    // animations to be scheduled.
    titleView.animate()
            .alpha(0.0F)
            .setDuration(250L)
            .withEndAction(new Runnable() {
              @Override
              public void run() {
                folderContainer.setVisibility(View.GONE);
                FolderListener hs = folderOwner;
                String newName = titleView.getTitle();

                HomeScreenLayout.WorkspaceListener workspaceListener = (HomeScreenLayout.WorkspaceListener)hs;
                // A rename applies only when the home screen holds a dragged item that is a folder
                // and the edited title is not empty; an empty title keeps the old label.
                if (workspaceListener.homeScreen.draggedItem != null && newName != null && !newName.isEmpty()) {
                  AppIconView draggedView = workspaceListener.homeScreen.draggedItem;
                  BaseItem itemDragged = draggedView.app;

                  if (itemDragged instanceof AppFolder) {
                    AppFolder folderDraged = (AppFolder) draggedView.app;
                    // Edit mode saves when it ends; a rename from the long-press menu is saved here.
                    boolean save = workspaceListener.homeScreen.status == ShapeStyle.DEFAULT && !newName.equals(folderDraged.label);
                    folderDraged.label = newName;
                    draggedView.labelView.setText(newName);
                    if (save) {
                      LayoutSaver.save(getContext(), workspaceListener.homeScreen.dock, workspaceListener.homeScreen.pages);
                    }
                  }
                }

                HomeScreenLayout.WorkspaceListener c;
                c = (HomeScreenLayout.WorkspaceListener) folderOwner;

                // The folder view is taken off the home screen on every close, whatever the mode.
                c.homeScreen.removeView(c.homeScreen.folderView);
                HomeScreenLayout hp;
                // In RING status the add and done buttons come back, and the dragged item is kept
                // unless layoutReady is false. In any other status the dragged item is always
                // dropped.
                if (c.homeScreen.status == ShapeStyle.RING) {
                  UiUtils.animateVisibility(c.homeScreen.addButton, true);
                  UiUtils.animateVisibility(c.homeScreen.doneButton, true);

                  if (!c.homeScreen.layoutReady) {
                     c.homeScreen.draggedItem = null;
                  }
                } else {
                  c.homeScreen.draggedItem = null;
                }
                // When the folder changed, a new invisible view for the app touched in the folder
                // is made and bound to the current page. The method returns without binding if no
                // app was touched, or if the view has no parent and the page has no empty box.
                if (c.homeScreen.folderChanged) {
                  if (c.homeScreen.folderView.getAppDragInFolder() == null) return;
                  c.homeScreen.draggedItem = ((PageAppsView) c.homeScreen.pages.get(c.homeScreen.currentPage)).createView(c.homeScreen.folderView.getAppDragInFolder().getApps());
                  c.homeScreen.draggedItem.setVisibility(View.INVISIBLE);
                  if (c.homeScreen.draggedItem.getParent() == null) {
                    hp = c.homeScreen;
                    if (((PageAppsView)hp.pages.get(hp.currentPage)).getEmptyBox() <= 0) {
                      return;
                    }
                  }
                  hp = c.homeScreen;
                  ((PageLayout)hp.pages.get(hp.currentPage)).onBind(c.homeScreen.draggedItem);
                } else if (c.homeScreen.draggedItem != null && c.homeScreen.draggedItem.getParent() == null) {
                   hp = c.homeScreen;
                  if (((PageAppsView)hp.pages.get(hp.currentPage)).getEmptyBox() <= 0) {
                      ((PageLayout)c.homeScreen.pages.get(c.homeScreen.pages.size() - 2)).onBind(c.homeScreen.draggedItem);
                    return;
                  }
                   hp = c.homeScreen;
                  ((PageLayout)hp.pages.get(hp.currentPage)).onBind(c.homeScreen.draggedItem);
                }

              }
            })
            .start();
  }

  /**
   * The dragged app stayed outside the folder for the reset delay: the folder closes, and close
   * puts the app on the current home page so the drag can end there.
   */
  public void onScrollReset() {
    dragActive = false;
    close();
  }

  /**
   * Returns the last folder app that the pager recorded as touched; close uses it to rebuild an
   * app dragged out of the folder.
   */
  public FolderView getAppDragInFolder() {
    return this.pager.getViewAppTouch();
  }

}
