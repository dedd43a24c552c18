/*
 * Keeps a page of launcher views on a four-column grid, records which cells are taken in matrixApp
 * (indexed [column][row]), and moves each view to the pixel position of its cell. Views enter
 * through createView, addNewApp or onBind, which reach placeView and then placeAt; they leave
 * through setApps, animateRemove, updateApp or removeApp. Drag handling in onPageSelected updates
 * the matrix with clearCells and occupyCells. It then refills cells for smaller items with
 * applyLayout or relocateSmallerApps, which place items in the order of the launchers list as
 * sorted by sortViews. Cell sizes are fractions of the display width, and the narrowScreen flag
 * set in setup chooses the top margin.
 */
package app.launcher2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.animation.LinearInterpolator;

import app.core.HomeScreenLayout;
import app.core.ShapeStyle;
import app.home.widget.AppIconView;
import app.home.widget.CalendarWidgetView;
import app.home.widget.ClockWidgetView;
import app.home.widget.ContactsWidgetView;
import app.home.widget.DragState;
import app.home.widget.FolderView;
import app.home.widget.ItemTouchListener;
import app.home.widget.LiveView;
import app.home.widget.LoadingAppView;
import app.home.widget.PredictionWidgetView;
import app.home.widget.SingleAppView;
import app.home.widget.WobbleCardView;
import app.model.AppBgItem;
import app.model.AppFolder;
import app.model.AppItem;
import app.model.AvatarItem;
import app.model.BackgroundItem;
import app.model.BaseItem;
import app.model.CalendarItem;
import app.model.ContactsItem;
import app.model.GridItem;
import app.model.PhotoSlideItem;
import app.model.SpacerItem;
import app.model.WorldClockItem;
import app.util.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Renders a page of launcher items using a grid matrix with four columns.
 *
 * <p>The grid is described by {@code matrixApp[column][row]} holding the area
 * value of the launcher occupying each cell (0 = empty). Supported area sizes:
 * <ul>
 *   <li>1 — single cell (1×1)</li>
 *   <li>4 — 2×2 block starting at an even column/row</li>
 *   <li>8 — 4 columns × 2 rows block starting at an even row</li>
 *   <li>16 — 4×4 block</li>
 * </ul>
 */
public final class PageAppsView extends PageLayout {

    /** 70% of the screen width in pixels. */
    public final int gridWidth;

    /**
     * Returns {@code true} if {@code target} is one of the given {@code candidates}.
     *
     * @param target  the value to look for
     * @param candidates  the set of values to check against
     * @return {@code true} if a match is found
     */
    public static boolean containsValue(int target, int... candidates) {
        // Linear scan: with no candidates the loop body never runs and the result is false.
        // Example: containsValue(5, 0, 1, 4, 5) returns true on the fourth candidate.
        for (int candidate : candidates) {
            if (target == candidate) {
                return true;
            }
        }
        return false;
    }

    /**
     * When {@code view} is a single-cell item, moves every other single-cell
     * launcher into the first empty cell of the matrix.
     *
     * @param view the item that was moved or removed, or {@code null}
     */
    public final void applyLayout(BaseItem view) {
        // Same cell geometry as placeAt: on a 1080-pixel-wide display a cell is 248.4 by 263.52
        // pixels, the left margin is 43.2, and the top margin is 69.12 (79.92 on a narrow screen),
        // plus marTop.
        float marginTop = ((narrowScreen) ? getResources().getDisplayMetrics().widthPixels * 7.4f / 100 : getResources().getDisplayMetrics().widthPixels * 6.4f / 100),
                marginLft = getResources().getDisplayMetrics().widthPixels * 4f / 100,
                boxWth = getResources().getDisplayMetrics().widthPixels * 23f / 100,
                boxHgt = getResources().getDisplayMetrics().widthPixels * 24.4f / 100;

        // Walks launchers in their current list order, so earlier entries claim earlier empty
        // cells; nothing here frees old cells, so callers must clear the cells to be refilled
        // beforehand.
        for (AppIconView view1 : launchers) {
            BaseItem item1 = view1.getApps();
            // Nothing moves unless view is non-null and single-cell, so applyLayout(null) leaves
            // the page as it is; the moved view itself is skipped so it keeps the cell it was just
            // given.
            if (view != null && view != item1 && view.getArea() == 1)
                if (item1.getArea() <= view.getArea()) {
                    // find the first empty cell
                    boolean foundSpace = false;
                    // Rows form the outer loop and columns the inner one, so the search runs in
                    // reading order: (0,0), (1,0), (2,0), (3,0), (0,1) and so on.
                    for (int cellY = 0; cellY < matrixApp[0].length; cellY++) {
                        for (int cellX = 0; cellX < 4; cellX++) {
                            if (matrixApp[cellX][cellY] != 0)
                                continue;
                            // putting new launcher's position
                            if (item1.getArea() == 1) {
                                // The cell is marked before the move so the next launcher in the
                                // loop sees it as taken.
                                occupyCells(cellX, cellY, item1.getArea());
                                view1.moveTo(cellX * boxWth + marginLft, cellY * boxHgt + (marginTop + marTop), active);
                            }
                            else if (item1.getArea() == 4) {
                                if (cellX % 2 == 0 && cellY % 2 == 0 && cellY < matrixApp[0].length-1) {
                                    occupyCells(cellX, cellY, item1.getArea());
                                    view1.moveTo(cellX * boxWth + marginLft, cellY * boxHgt + (marginTop + marTop), active);
                                    ((GridItem) item1).setCellPosition(cellX, cellY);
                                }
                            }
                            else if (item1.getArea() == 8) {
                                if (cellX == 0 && cellY % 2 == 0 && cellY < matrixApp[0].length-1) {
                                    occupyCells(cellX, cellY, item1.getArea());
                                    view1.moveTo(cellX * boxWth + marginLft, cellY * boxHgt + (marginTop + marTop), active);
                                    ((GridItem) item1).setCellPosition(cellX, cellY);
                                }
                            }
                            else if (item1.getArea() == 16) {
                                if (cellX == 0 && cellY % 2 == 0 && cellY < matrixApp[0].length-3) {
                                    occupyCells(cellX, cellY, item1.getArea());
                                    view1.moveTo(cellX * boxWth + marginLft, cellY * boxHgt + (marginTop + marTop), active);
                                    ((GridItem) item1).setCellPosition(cellX, cellY);
                                }
                            }
                            // The search for this launcher stops at the first empty cell found, so
                            // each launcher is handled at most once per call.
                            foundSpace = true;
                            break;
                        }
                        if (foundSpace)
                            break;
                    }
                }
        }
    }

    /**
     * Set by setup; placeView hands it to each view, and addNewApp, updateApp and removeApp call
     * it directly, so setup must run before any of those.
     */
    public ItemTouchListener touchListener;

    /**
     * The view being dragged. It is set by onBind and cleared by setApps, and swapCell needs it
     * non-null.
     */
    public AppIconView dragView;


    /**
     * Clears every cell whose area value is at most {@code rowLimit}.
     *
     * @param rowLimit the largest area value to clear (inclusive)
     */
    public final void clearCellsUpTo(int rowLimit) {
        // Example: with rowLimit 1, every empty or single-cell mark is zeroed while 2×2, 4×2 and
        // 4×4 blocks keep their cells; no view is moved here.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < matrixApp[i].length; j++) {
                if (matrixApp[i][j] <= rowLimit)
                    matrixApp[i][j] = 0;
            }
        }
    }

    /**
     * Clears every cell whose area value is below {@code rowLimit}.
     *
     * @param rowLimit cells with an area value ≥ this value are preserved
     */
    public final void clearCellsBelow(int rowLimit) {
        // clearCellsBelow(4) zeroes single cells only, while clearCellsBelow(8) also frees 2×2
        // blocks, which relocateSmallerApps must then place again.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < matrixApp[i].length; j++) {
                if (matrixApp[i][j] < rowLimit)
                    matrixApp[i][j] = 0;
            }
        }
    }

    /**
     * Marks all cells belonging to a field with {@code size} starting at
     * {@code (cellX, cellY)} as empty. Does nothing if the position is -1.
     *
     * @param cellX left column of the field
     * @param cellY top row of the field
     * @param size  area value (1, 4, 8, or 16)
     */
    public final void clearCells(int cellX, int cellY, int size) {
        // A coordinate of -1 means the item has no position, so nothing is freed. Other values are
        // not range-checked: a 2×2 block needs cellX of at most 2 and a row below it, and 4×2 or
        // 4×4 blocks need cellX 0, or an ArrayIndexOutOfBoundsException follows.
        if (cellX != -1 && cellY != -1) {
            matrixApp[cellX][cellY] = 0;

            // Sizes nest: 4 frees the 2×2 square, 8 widens it to columns cellX+2 and cellX+3, and
            // 16 adds the two rows beneath. Example: clearCells(0, 2, 16) zeroes rows 2 to 5 in
            // all four columns.
            if (size >= 4) {
                matrixApp[cellX+1][cellY] = 0;
                matrixApp[cellX][cellY+1] = 0;
                matrixApp[cellX+1][cellY+1] = 0;
            }
            if (size >= 8) {
                matrixApp[cellX+2][cellY] = 0;
                matrixApp[cellX+3][cellY] = 0;
                matrixApp[cellX+2][cellY+1] = 0;
                matrixApp[cellX+3][cellY+1] = 0;
            }
            if (size >= 16) {
                matrixApp[cellX][cellY+2] = 0;
                matrixApp[cellX+1][cellY+2] = 0;
                matrixApp[cellX+2][cellY+2] = 0;
                matrixApp[cellX+3][cellY+2] = 0;
                matrixApp[cellX][cellY+3] = 0;
                matrixApp[cellX+1][cellY+3] = 0;
                matrixApp[cellX+2][cellY+3] = 0;
                matrixApp[cellX+3][cellY+3] = 0;
            }
        }
    }

    /**
     * Set by setup; when true, every position calculation uses the larger 7.4% top margin instead
     * of 6.4%.
     */
    public boolean narrowScreen;

    /**
     * Marks all cells belonging to a field with {@code size} starting at
     * {@code (cellX, cellY)} as occupied (sets their value to {@code size}).
     *
     * @param cellX left column of the field
     * @param cellY top row of the field
     * @param size  area value (1, 4, 8, or 16)
     */
    public final void occupyCells(int cellX, int cellY, int size) {
        // Writes the area value into each covered cell without checking bounds or what was there
        // before, so earlier values are overwritten and callers must choose aligned cells.
        // Example: occupyCells(2, 0, 4) sets (2,0), (3,0), (2,1) and (3,1) to 4.
        matrixApp[cellX][cellY] = size;

        if (size >= 4) {
            matrixApp[cellX+1][cellY] = size;
            matrixApp[cellX][cellY+1] = size;
            matrixApp[cellX+1][cellY+1] = size;
        }
        if (size >= 8) {
            matrixApp[cellX+2][cellY] = size;
            matrixApp[cellX+3][cellY] = size;
            matrixApp[cellX+2][cellY+1] = size;
            matrixApp[cellX+3][cellY+1] = size;
        }
        if (size >= 16) {
            matrixApp[cellX][cellY+2] = size;
            matrixApp[cellX+1][cellY+2] = size;
            matrixApp[cellX+2][cellY+2] = size;
            matrixApp[cellX+3][cellY+2] = size;
            matrixApp[cellX][cellY+3] = size;
            matrixApp[cellX+1][cellY+3] = size;
            matrixApp[cellX+2][cellY+3] = size;
            matrixApp[cellX+3][cellY+3] = size;
        }
    }

    /**
     * Stores the top margin and touch listener and detects narrow screens
     * (width/height ratio below 0.465).
     *
     * @param mt       the vertical layout margin
     * @param listener the touch listener
     */
    public final void setup(int mt, ItemTouchListener listener) {
        // marTop is added to the y position of every row, so it must be set before any placement.
        marTop = mt;
        touchListener = listener;
        // A zero height from preferences falls back to the display height, so the ratio below
        // never divides by zero.
        int[] sizes = AppPrefs.getScreenSizes(getContext());
        if (sizes[1] == 0)
            sizes[1] = getResources().getDisplayMetrics().heightPixels;
        // The float cast avoids integer division. Example: 1080×2400 gives 0.45, which counts as
        // narrow; 1080×2220 gives about 0.486, which does not.
        narrowScreen = (float)sizes[0] / sizes[1] < 0.465f;
    }

    /**
     * Attempts to place {@code view} at the given grid cell.
     *
     * <p>Single-cell fields are always placed. Larger fields are placed only when
     * the cell is aligned for their size and leaves room in the grid; otherwise
     * {@code false} is returned.
     *
     * @param cellX column to place at (0–3)
     * @param cellY row to place at
     * @param view  the view to place
     * @param add   whether to add the view to this layout
     * @return {@code true} if the view was successfully placed
     */
    public final boolean placeAt(int cellX, int cellY, final AppIconView view, boolean add) {

        float boxWth = getResources().getDisplayMetrics().widthPixels * 23f / 100;
        float boxHgt = getResources().getDisplayMetrics().widthPixels * 24.4f / 100;

        float marginTop = ((narrowScreen) ? getResources().getDisplayMetrics().widthPixels * 7.4f / 100 : getResources().getDisplayMetrics().widthPixels * 6.4f / 100),
                marginLft = getResources().getDisplayMetrics().widthPixels * 4f / 100;

        // Example: on a 1080-pixel display that is not narrow, cell (2,1) lands at x = 2 × 248.4 +
        // 43.2 = 540 and y = 263.52 + 69.12 + marTop = 332.64 + marTop.
        float posX = cellX * boxWth + marginLft,
                posY = cellY * boxHgt + (marginTop + marTop);

        BaseItem item = view.getApps();
        // A single cell is neither aligned nor checked against the matrix, so the caller must pass
        // an empty cell.
        if (item.getArea() == 1) {
            occupyCells(cellX, cellY, item.getArea());
            // Only views that are not yet children are added; moves within the page pass add as
            // false. The view's size is one whole cell, truncated to int.
            if (add)
                addView(view, (int) boxWth, (int) boxHgt);
            view.moveTo(posX, posY, false);
            return true;
        }
        // A 2×2 block needs an even column, an even row and a row below it. Example: on a 6-row
        // grid the allowed start rows are 0, 2 and 4, and row 5 fails cellY < 5.
        if (item.getArea() == 4 && cellX % 2 == 0 && cellY % 2 == 0 && cellY < matrixApp[0].length-1) {
            occupyCells(cellX, cellY, item.getArea());
            // The cast binds before the multiplication, so the cell size is truncated first and
            // then doubled: 248.4 becomes 248, giving 496 pixels of width.
            if (add)
                addView(view, (int) boxWth * 2, (int) boxHgt * 2);
            view.moveTo(posX, posY, false);
            ((GridItem) view.getApps()).setCellPosition(cellX, cellY);
            return true;
        }
        else if (item.getArea() == 8 && cellX == 0 && cellY % 2 == 0 && cellY < matrixApp[0].length-1) {
            // A 4×2 block spans the full width, so it must start at column 0 on an even row that
            // has one row below it.
            occupyCells(cellX, cellY, item.getArea());
            if (add)
                addView(view, (int) boxWth * 4, (int) boxHgt * 2);
            view.moveTo(posX, posY, false);
            ((GridItem) view.getApps()).setCellPosition(cellX, cellY);
            return true;
        }
        else if (item.getArea() == 16 && cellX == 0 && cellY % 2 == 0 && cellY < matrixApp[0].length-3) {
            // A 4×4 block needs three rows below its start: on a 6-row grid rows 0 and 2 qualify,
            // and on a 5-row grid only row 0 does.
            occupyCells(cellX, cellY, item.getArea());
            if (add)
                addView(view, (int) boxWth * 4, (int) boxHgt * 4);
            view.moveTo(posX, posY, false);
            ((GridItem) view.getApps()).setCellPosition(cellX, cellY);
            return true;
        }
        // Larger items that are misaligned or lack room, and any other area value, leave the
        // matrix untouched and return false, which lets placeView try the next cell.
        return false;
    }

    /** Sorts {@link #launchers} in priority order using {@link AppOrderComparator}. */
    public final void sortViews() {
        // After sorting, larger areas come first and equal areas follow their loc order;
        // applyLayout and relocateSmallerApps refill cells in this order.
        Collections.sort(launchers, new AppOrderComparator());
    }

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    /**
     * Calculates {@link #gridWidth} as 70% of the display width and initialises
     * the {@link #launchers} list.
     */
    public PageAppsView(Context context) {
        super(context);
        // Integer arithmetic: a 1080-pixel-wide display gives 756.
        gridWidth = getResources().getDisplayMetrics().widthPixels * 7 / 10;
        // The constructor does not create matrixApp; setRow or setMatrixApp supplies it before
        // cells can be placed.
        launchers = new ArrayList<>();
    }

    // -------------------------------------------------------------------------
    // PageLayout overrides
    // -------------------------------------------------------------------------

    @Override
    public final void onRefresh() {
        // Only WobbleCardView instances have their drag state cleared here.
        for (AppIconView v: launchers) {
            if (v instanceof WobbleCardView) {
                ((WobbleCardView) v).clearDragState();
            }
        }
    }

    @Override
    public final void onAttach() {
        // Drag cancel is sent to every view only while the page is active.
        if (active) {
            for (AppIconView v : launchers) {
                v.onDragCancel();
            }
        }
    }

    @Override
    public final void onDetach() {
        for (AppIconView v: launchers) {
            if (v instanceof LiveView)
                ((LiveView)v).clearDragState();
        }
    }

    @Override
    public final void activate() {
        // Unlike setActive, this always sets the flag to true and highlights every view, without
        // any folder animation.
        active = true;

        for (AppIconView v : launchers) {
            v.onHighlightChanged(true);
        }
    }

    @Override
    public final void setActive(String pkgName, boolean active) {
        // The flag is stored before the views are notified, and each FolderView is also passed
        // pkgName through animateAppIn.
        this.active = active;

        for (AppIconView v : launchers) {
            v.onHighlightChanged(active);
            if (v instanceof FolderView)
                ((FolderView) v).animateAppIn(pkgName);
        }
    }

    @Override
    public final void updateApp(String packageName, String className, HomeScreenLayout.PagesCallback r) {
        // update app icon / folder icon / re-arrange page
        for (int i = launchers.size()-1; i >= 0; i--) {
            // The loop runs backwards because animateRemove removes the entry from launchers at
            // once; counting down keeps the indices not yet visited valid.
            BaseItem item1 = launchers.get(i).getApps();
            if (item1 instanceof AppItem) {
                // An app view is removed only when both package and class match.
                if (packageName.equals(((AppItem) item1).getPackageName())) {
                    if (className.equals(((AppItem) item1).getClassName()))
                        animateRemove(launchers.get(i), r);
                }
            }
            else if (item1 instanceof AppFolder) {
                // An AppFolder item is expected to sit in a FolderView, as this cast requires.
                FolderView folderView = (FolderView) launchers.get(i);
                ArrayList<AppItem> items = ((AppFolder) folderView.getApps()).items;
                boolean contain = false;
                // Only the first matching entry is taken out of each folder.
                for (int j=0; j<items.size(); j++) {
                    if (packageName.equals(items.get(j).getPackageName()) && className.equals(items.get(j).getClassName())) {
                        items.remove(j);
                        contain = true;
                        break;
                    }
                }
                // With more than one app left, the preview is reloaded; with exactly one, the
                // folder view takes that app as its item; with none, nothing more happens here.
                if (contain) {
                    if (items.size() > 1)
                        folderView.loadFolderPreview((AppFolder)folderView.getApps());
                    else if (items.size() == 1) {
                        // The system flag is read before setApps replaces the folder's item, and
                        // it decides whether the delete button is hidden in ring mode.
                        boolean isSystem = items.get(0).isSystem();
                        folderView.setApps(items.get(0));
                        folderView.animateOpen();
                        if (isSystem && folderView.state == ShapeStyle.RING)
                            folderView.hideDeleteButton();
                    }
                }
            }
            else if (item1 instanceof AppBgItem && ((AppBgItem) item1).getPackageName().equals(packageName)) {
                // AppBgItem views match on package alone; the listener receives the item id
                // narrowed to int before the view is removed.
                touchListener.onPageChanged((int)((AppBgItem) item1).getItemId());
                animateRemove(launchers.get(i), r);
            }
        }
    }

    @Override
    public final void removeApp(String packageName, HomeScreenLayout.PagesCallback r) {
        // Same backward walk as updateApp, but matching on package only, so every app view of that
        // package on this page is removed, while each folder loses at most one matching entry per
        // call.
        for (int i = launchers.size()-1; i >= 0; i--) {
            BaseItem item1 = launchers.get(i).getApps();
            if (item1 instanceof AppItem) {
                if (packageName.equals(((AppItem) item1).getPackageName())) {
                    animateRemove(launchers.get(i), r);
                }
            }
            else if (item1 instanceof AppFolder) {
                FolderView folderView = (FolderView) launchers.get(i);
                ArrayList<AppItem> items = ((AppFolder) folderView.getApps()).items;
                boolean contain = false;
                for (int j=0; j<items.size(); j++) {
                    if (packageName.equals(items.get(j).getPackageName())) {
                        items.remove(j);
                        contain = true;
                        break;
                    }
                }
                if (contain) {
                    if (items.size() > 1)
                        folderView.loadFolderPreview((AppFolder)folderView.getApps());
                    else if (items.size() == 1) {
                        boolean isSystem = items.get(0).isSystem();
                        folderView.setApps(items.get(0));
                        folderView.animateOpen();
                        if (isSystem && folderView.state == ShapeStyle.RING)
                            folderView.hideDeleteButton();
                    }
                }
            }
            else if (item1 instanceof AppBgItem && ((AppBgItem) item1).getPackageName().equals(packageName)) {
                touchListener.onPageChanged((int)((AppBgItem) item1).getItemId());
                animateRemove(launchers.get(i), r);
            }
        }
    }

    @Override
    public void setStatus(ShapeStyle status) {
        // The superclass receives the new status before the views react to it.
        super.setStatus(status);
        if (status == ShapeStyle.DEFAULT) {
            for (AppIconView v: launchers) {
                v.reset();
            }
        } else if (status == ShapeStyle.RING) {
            // Trigger ring animation only on current/adjacent pages
            if (Math.abs(selectedPage - currentPage) < 2) {
                // The ring animation starts only when selectedPage is within one page of
                // currentPage; other pages' views get no call here.
                for (AppIconView v : launchers) {
                    v.startRingAnimation();
                }
            }
        }
    }

    /**
     * Passes the bitmap to the folders on this page when it is the current
     * page or next to it.
     */
    public final void applyBlur(Bitmap bitmap, float factor, int value) {
        // Pages more than one away from selectedPage skip the work; only views that are FolderView
        // and hold an AppFolder get the bitmap, along with the page index and page count.
        if (Math.abs(currentPage - selectedPage) < 2) {
            for (AppIconView v : launchers) {
                BaseItem item = v.getApps();
                if (v instanceof FolderView && item instanceof AppFolder)
                    ((FolderView) v).updateTintFromBitmap(bitmap, currentPage, pageCount, factor, value);
            }
        }
    }

    /**
     * Does nothing when there are three pages or fewer. Otherwise forwards to the
     * superclass and, in {@link ShapeStyle#RING} mode, starts the ring animation when
     * {@code selPage} is the current page or next to it and resets the views otherwise.
     */
    @Override
    public final void animateToPage(int selPage, int scroll) {
        if (pageCount <= 3)
            return;
        super.animateToPage(selPage, scroll);
        if (status == ShapeStyle.RING) {
            if (Math.abs(selPage-currentPage) < 2) {
                for (AppIconView v: launchers) {
                    v.startRingAnimation();
                }
            }
            else {
                for (AppIconView v : launchers) {
                    v.reset();
                }
            }
        }
    }

    /** Does nothing when there are three pages or fewer. */
    @Override
    public final void onPageScrolled(int position, float offset) {
        if (pageCount <= 3)
            return;
        super.onPageScrolled(position, offset);
    }

    /**
     * An index outside the matrix, for example position 24 on a 6-row grid, throws
     * ArrayIndexOutOfBoundsException, which ends the handling silently and keeps any changes
     * already made.
     */
    @Override
    public final void onPageSelected(int position) {
        // handle drag & drop while changing page
        try {
            // Only a drag view that is already a child of this page is handled; onBind sets
            // dragView and adds the view when needed.
            if (dragView != null && indexOfChild(dragView) != -1) {
                if (dragView.getApps().getArea() == 1) {
                    // position is read as a reading-order cell index over four columns. Example:
                    // position 6 gives column 2, row 1.
                    int currCellX = position % 4, currCellY = position / 4;
                    // The target may be empty or hold a single cell; a single-cell drag never
                    // displaces a larger block.
                    if (matrixApp[currCellX][currCellY] <= 1) {
                        // All single-cell marks are cleared, the drag view claims the target, and
                        // applyLayout refills the other single-cell launchers from the first empty
                        // cell, using the list order from before sortViews.
                        clearCellsUpTo(1);
                        placeAt(currCellX, currCellY, dragView, false);
                        applyLayout(dragView.getApps());
                        sortViews();
                        // The target cell is then marked empty again, and the applyLayout(null)
                        // that follows moves nothing.
                        matrixApp[currCellX][currCellY] = 0;
                        applyLayout(null);
                    }
                }
                else if (dragView.getApps().getArea() == 4) {
                    // Positions 0, 1, 4 and 5 are the four cells of the top-left 2×2 block; each
                    // following branch maps the four cells of one block to its top-left corner,
                    // down to rows 4 and 5 for positions 16 to 23. The block's top-left cell must
                    // be empty, hold a single cell, or hold another 2×2 block.
                    if (containsValue(position, 0, 1, 4, 5) && matrixApp[0][0] <= 4) {
                        // When another 2×2 block sits there, swapCell moves it to the drag view's
                        // old corner, and the matrix needs no change because both blocks hold 4;
                        // otherwise the drag view's old block is freed.
                        if (matrixApp[0][0] == 4)
                            swapCell(0, 0);
                        else
                            clearCells(((GridItem)dragView.getApps()).getCellX(), ((GridItem)dragView.getApps()).getCellY(), dragView.getApps().getArea());
                        placeAt(0, 0, dragView, false);
                        // Single cells are freed only after the drag block is marked, then
                        // relocateSmallerApps places them again around it, skipping dragView.
                        clearCellsBelow(4);
                        relocateSmallerApps(dragView.getApps().getArea());
                        sortViews();
                    }
                    else if (containsValue(position, 2, 3, 6, 7) && matrixApp[2][0] <= 4) {
                        if (matrixApp[2][0] == 4)
                            swapCell(2, 0);
                        else
                            clearCells(((GridItem)dragView.getApps()).getCellX(), ((GridItem)dragView.getApps()).getCellY(), dragView.getApps().getArea());
                        placeAt(2, 0, dragView, false);
                        clearCellsBelow(4);
                        relocateSmallerApps(dragView.getApps().getArea());
                        sortViews();
                    }
                    else if (containsValue(position, 8, 9, 12, 13) && matrixApp[0][2] <= 4) {
                        if (matrixApp[0][2] == 4)
                            swapCell(0, 2);
                        else
                            clearCells(((GridItem)dragView.getApps()).getCellX(), ((GridItem)dragView.getApps()).getCellY(), dragView.getApps().getArea());
                        placeAt(0, 2, dragView, false);
                        clearCellsBelow(4);
                        relocateSmallerApps(dragView.getApps().getArea());
                        sortViews();
                    }
                    else if (containsValue(position, 10, 11, 14, 15) && matrixApp[2][2] <= 4) {
                        if (matrixApp[2][2] == 4)
                            swapCell(2, 2);
                        else
                            clearCells(((GridItem)dragView.getApps()).getCellX(), ((GridItem)dragView.getApps()).getCellY(), dragView.getApps().getArea());
                        placeAt(2, 2, dragView, false);
                        clearCellsBelow(4);
                        relocateSmallerApps(dragView.getApps().getArea());
                        sortViews();
                    }
                    else if (containsValue(position, 16, 17, 20, 21) && matrixApp[0][4] <= 4) {
                        if (matrixApp[0][4] == 4)
                            swapCell(0, 4);
                        else
                            clearCells(((GridItem)dragView.getApps()).getCellX(), ((GridItem)dragView.getApps()).getCellY(), dragView.getApps().getArea());
                        placeAt(0, 4, dragView, false);
                        clearCellsBelow(4);
                        relocateSmallerApps(dragView.getApps().getArea());
                        sortViews();
                    }
                    else if (containsValue(position, 18, 19, 22, 23) && matrixApp[2][4] <= 4) {
                        if (matrixApp[2][4] == 4)
                            swapCell(2, 4);
                        else
                            clearCells(((GridItem)dragView.getApps()).getCellX(), ((GridItem)dragView.getApps()).getCellY(), dragView.getApps().getArea());
                        placeAt(2, 4, dragView, false);
                        clearCellsBelow(4);
                        relocateSmallerApps(dragView.getApps().getArea());
                        sortViews();
                    }
                }
                else if (dragView.getApps().getArea() == 8) {
                    // Positions 0 to 7 choose rows 0 and 1, positions 8 to 15 rows 2 and 3, and 16
                    // or more rows 4 and 5; the top-left cell must be empty or hold a block of
                    // area 8 or less.
                    if (position < 8 && matrixApp[0][0] <= 8) {
                        if (matrixApp[0][0] == 8)
                            swapCell(0, 0);
                        else
                            clearCells(((GridItem)dragView.getApps()).getCellX(), ((GridItem)dragView.getApps()).getCellY(), dragView.getApps().getArea());
                        // Unlike the 2×2 case, clearing happens before placing, and every cell
                        // below 8, including 2×2 blocks, is freed, so relocateSmallerApps places
                        // both single cells and 2×2 blocks again.
                        clearCellsBelow(8);
                        placeAt(0, 0, dragView, false);
                        relocateSmallerApps(dragView.getApps().getArea());
                        sortViews();
                    }
                    else if (position >= 8 && position < 16 && matrixApp[0][2] <= 8) {
                        if (matrixApp[0][2] == 8)
                            swapCell(0, 2);
                        else
                            clearCells(((GridItem)dragView.getApps()).getCellX(), ((GridItem)dragView.getApps()).getCellY(), dragView.getApps().getArea());
                        clearCellsBelow(8);
                        placeAt(0, 2, dragView, false);
                        relocateSmallerApps(dragView.getApps().getArea());
                        sortViews();
                    }
                    else if (position >= 16 && matrixApp[0][4] <= 8) {
                        if (matrixApp[0][4] == 8)
                            swapCell(0, 4);
                        else
                            clearCells(((GridItem)dragView.getApps()).getCellX(), ((GridItem)dragView.getApps()).getCellY(), dragView.getApps().getArea());
                        clearCellsBelow(8);
                        placeAt(0, 4, dragView, false);
                        relocateSmallerApps(dragView.getApps().getArea());
                        sortViews();
                    }
                }
                else if (dragView.getApps().getArea() == 16) {
                    // A 4×4 block is never swapped: its old cells are freed and it goes to row 0
                    // for positions below 8, otherwise to row 2. placeAt accepts row 2 on a 6-row
                    // grid but rejects it on a 5-row grid, since 2 < 2 fails.
                    clearCells(((GridItem)dragView.getApps()).getCellX(), ((GridItem)dragView.getApps()).getCellY(), dragView.getApps().getArea());
                    if (position < 8) {
                        clearCellsBelow(16);
                        placeAt(0, 0, dragView, false);
                        relocateSmallerApps(dragView.getApps().getArea());
                        sortViews();
                    }
                    else {
                        clearCellsBelow(16);
                        placeAt(0, 2, dragView, false);
                        relocateSmallerApps(dragView.getApps().getArea());
                        sortViews();
                    }
                }
            }
        }
        catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    @Override
    public final void onBind(AppIconView view) {
        // dragView is set before placing, so later onPageSelected calls act on this view; a view
        // that is not yet a child is placed like a new one.
        dragView = view;
        if (indexOfChild(view) == -1)
            placeView(view);
    }

    @Override
    public final void reset() {
        // The theme preference is read once and applied to every view.
        boolean darkMode = AppPrefs.isThemeLauncher(getContext());
        for (AppIconView v: launchers) {
            v.setDarkMode(darkMode);
        }
    }
    /**
     * Returns the list of launcher views on this page.
     */
    public ArrayList<AppIconView> getArrLauncher() {
        // The live list is returned, so changes made by callers alter the placement order.
        return launchers;
    }

    /**
     * Counts the number of unoccupied cells in the matrix.
     *
     * @return number of empty cells
     */
    public int getEmptyBox() {
        // Example: a 6-row grid holding one 2×2 block and three single cells has 24 − 4 − 3 = 17
        // empty cells.
        int count = 0;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < matrixApp[i].length; j++) {
                if (matrixApp[i][j] ==0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns the current occupation matrix.
     * Each entry is 0 (empty) or the area value of the occupying launcher.
     */
    public int[][] getMatrixApp() {
        // The array itself is returned, not a copy, so writes through it change this page's record
        // of taken cells.
        return matrixApp;
    }

    /**
     * Removes {@code view} from this page and frees the cells it occupied.
     *
     * @param view the launcher to remove
     */
    @Override
    public final void setApps(AppIconView view) {
        // dragView is cleared first, so relocateSmallerApps below skips no launcher.
        dragView = null;
        if (indexOfChild(view) != -1) {
            removeView(view);
            // The view leaves launchers before any cells are refilled, so it is not placed back
            // into the cells just freed.
            launchers.remove(view);
            if (view instanceof FolderView) {
                // A folder frees every cell whose value is at most its own area; when that area is
                // 1, applyLayout below refills the remaining single cells in list order, closing
                // the gap.
                clearCellsUpTo(view.getApps().getArea());
            }
            else if (view.getApps() instanceof GridItem) {
                GridItem item = (GridItem) view.getApps();
                // A grid item frees its own block and then the cells of all smaller items, which
                // are then re-placed.
                clearCells(item.getCellX(), item.getCellY(), item.getArea());
                clearCellsBelow(view.getApps().getArea());
                relocateSmallerApps(view.getApps().getArea());
            }
            // applyLayout moves other views only when the removed item is single-cell; for larger
            // areas it moves nothing.
            applyLayout(view.getApps());
        }
    }

    /**
     * Moves the grid item at {@code (x, y)} to the dragged item's previous cell
     * and screen position.
     */
    public final void swapCell(int x, int y) {
        // dragView must be non-null and hold a GridItem; its cell is read before anything moves.
        int xOld = ((GridItem)dragView.getApps()).getCellX(),
                yOld = ((GridItem)dragView.getApps()).getCellY();
        for (AppIconView view: launchers) {
            if (view.getApps() instanceof GridItem) {
                GridItem item = (GridItem) view.getApps();
                // The first grid item whose stored cell is (x, y) takes the old cell and is sent
                // with moveTo to the drag view's current translation; matrixApp is not changed
                // here.
                if (item.getCellX() == x && item.getCellY() == y) {
                    item.setCellPosition(xOld, yOld);
                    view.moveTo(dragView.getTranX(), dragView.getTranY(), true);
                    break;
                }
            }
        }
    }

    /**
     * Checks whether a field of the given {@code size} can be placed in the
     * current matrix without overlapping an occupied cell.
     *
     * @param size area value (1, 4, 8, or 16)
     * @return {@code true} if a valid empty position exists
     */
    public final boolean hasSpaceFor(int size) {
        int i, j;
        // Size 1 needs only one zero cell anywhere.
        if (size == 1) {
            for (i = 0; i < 4; i++) {
                for (j = 0; j < matrixApp[i].length; j++) {
                    if (matrixApp[i][j] == 0)
                        return true;
                }
            }
            return false;
        }
        else if (size == 4) {
            // 2×2 candidates use column pairs 0–1 and 2–3 at every even start row.
            for (i = 0; i < 2; i++) {
                // Example: on a 5-row grid j takes 0 and 2, so row 4 is never a start row.
                for (j = 0; j < matrixApp[i].length-1; j += 2) {
                    if (matrixApp[i*2][j]==0 && matrixApp[i*2+1][j]==0 && matrixApp[i*2][j+1]==0 && matrixApp[i*2+1][j+1]==0)
                        return true;
                }
            }
        }
        else if (size == 8) {
            // 4×2 candidates span all four columns at every even start row.
            for (j = 0; j < matrixApp[0].length-1; j += 2) {
                // All eight cells across the two rows must be zero.
                if (matrixApp[0][j]==0 && matrixApp[1][j]==0 && matrixApp[2][j]==0 && matrixApp[3][j]==0 &&
                        matrixApp[0][j+1]==0 && matrixApp[1][j+1]==0 && matrixApp[2][j+1]==0 && matrixApp[3][j+1]==0)
                    return true;
            }
        }
        else {
            // Any size other than 1, 4 or 8 lands here and is treated as 4×4 at even start rows. A
            // grid with fewer than 4 rows never fits one.
            if (matrixApp[0].length < 4)
                return false;
            // On a 6-row grid j takes 0 and 2; on a 5-row grid the bound j < 2 leaves only 0.
            for (j = 0; j < matrixApp[0].length-3; j += 2) {
                if (matrixApp[0].length == 6) {
                    if (matrixApp[0][j]==0 && matrixApp[1][j]==0 && matrixApp[2][j]==0 && matrixApp[3][j]==0 &&
                            matrixApp[0][j+1]==0 && matrixApp[1][j+1]==0 && matrixApp[2][j+1]==0 && matrixApp[3][j+1]==0 &&
                            matrixApp[0][j+2]==0 && matrixApp[1][j+2]==0 && matrixApp[2][j+2]==0 && matrixApp[3][j+2]==0 &&
                            matrixApp[0][j+3]==0 && matrixApp[1][j+3]==0 && matrixApp[2][j+3]==0 && matrixApp[3][j+3]==0)
                        return true;
                }
                else if (matrixApp[0].length == 5) {
                    if (matrixApp[0][j]==0 && matrixApp[1][j]==0 && matrixApp[2][j]==0 && matrixApp[3][j]==0 &&
                            matrixApp[0][j+1]==0 && matrixApp[1][j+1]==0 && matrixApp[2][j+1]==0 && matrixApp[3][j+1]==0 &&
                            matrixApp[0][j+2]==0 && matrixApp[1][j+2]==0 && matrixApp[2][j+2]==0 && matrixApp[3][j+2]==0 &&
                            matrixApp[0][j+3]==0 && matrixApp[1][j+3]==0 && matrixApp[2][j+3]==0 && matrixApp[3][j+3]==0)
                        return true;
                }
                else {
                    // other heights only check the top position
                    if (matrixApp[0][j]==0 && matrixApp[1][j]==0 && matrixApp[2][j]==0 && matrixApp[3][j]==0 &&
                            matrixApp[0][j+1]==0 && matrixApp[1][j+1]==0 && matrixApp[2][j+1]==0 && matrixApp[3][j+1]==0)
                        return true;
                    return false;
                }
            }
        }
        return false;
    }

    public final boolean isEmpty() {
        // This counts listed views only and ignores matrixApp.
        return launchers.size() == 0;
    }

    public final void animateRemove(final AppIconView view, final HomeScreenLayout.PagesCallback r) {
        // The view leaves launchers at once, before the animation runs; the matrix is not changed
        // and removeView is not called here, as the end action is a PageRemovalTask built from
        // this page, the view and r.
        launchers.remove(view);
        view.reset();
        // The pivot is set at the centre, so the 300 ms linear shrink and fade collapse toward the
        // middle of the view.
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() / 2);
        view.animate().scaleX(0).scaleY(0).alpha(0).setDuration(300).setInterpolator(new LinearInterpolator()).withEndAction(new PageRemovalTask(this, view, r)).start();
    }

    /**
     * Every launcher with an area below limitedArea, except the dragged one, is re-placed in the
     * first free cell in reading order that suits its size. Callers must clear those cells first.
     */
    public final void relocateSmallerApps(int limitedArea) {
        float boxWth = getResources().getDisplayMetrics().widthPixels * 23f / 100;
        float boxHgt = getResources().getDisplayMetrics().widthPixels * 24.4f / 100;

        float marginTop = (!narrowScreen ? getResources().getDisplayMetrics().widthPixels * 6.4f / 100 : getResources().getDisplayMetrics().widthPixels * 7.4f / 100),
                marginLft = getResources().getDisplayMetrics().widthPixels * 4f / 100;

        for (AppIconView v: launchers) {
            BaseItem item = v.getApps();
            // dragView is excluded so it keeps its new placement; when dragView is null, every
            // smaller item is moved.
            if (item.getArea() < limitedArea && (dragView == null || item != dragView.getApps())) {
                // find new empty position
                boolean foundSpace = false;
                // Reading-order scan like applyLayout, but a misaligned empty cell leads to
                // continue, so a 2×2 or 4×2 item keeps looking. Example: if (1,0) is the first
                // empty cell, a 2×2 item moves on to (2,0).
                for (int j=0; j<matrixApp[0].length; j++) {
                    for (int i=0; i<4; i++) {
                        if (matrixApp[i][j] == 0) {
                            float posX = i * boxWth + marginLft,
                                    posY = j * boxHgt + (marginTop + marTop);
                            if (item.getArea() == 1) {
                                // Each placement writes the matrix at once, so later launchers see
                                // those cells as taken, and list order decides which launchers get
                                // the earlier cells.
                                occupyCells(i, j, item.getArea());
                                v.moveTo(posX, posY, active);
                            }
                            else if (item.getArea() == 4) {
                                if (i%2 == 0 && j%2 == 0 && j < matrixApp[0].length-1) {
                                    occupyCells(i, j, item.getArea());
                                    v.moveTo(posX, posY, active);
                                    ((GridItem) item).setCellPosition(i, j);
                                }
                                else
                                    continue;
                            }
                            else if (item.getArea() == 8) {
                                if (i == 0 && j % 2 == 0 && j < matrixApp[0].length-1) {
                                    occupyCells(i, j, item.getArea());
                                    v.moveTo(posX, posY, active);
                                    ((GridItem) item).setCellPosition(i, j);
                                }
                                else
                                    continue;
                            }
                            else if (item.getArea() == 16) {
                                if (i == 0 && j % 2 == 0 && j < matrixApp[0].length-3) {
                                    occupyCells(i, j, item.getArea());
                                    v.moveTo(posX, posY, active);
                                    ((GridItem) item).setCellPosition(i, j);
                                }
                            }
                            foundSpace = true;
                            break;
                        }
                    }
                    if (foundSpace)
                        break;
                }
            }
        }
    }

    public final void placeView(AppIconView view) {
        // The listener is set and the view joins launchers before any placement, so the view stays
        // listed even when no cell accepts it.
        view.setItemTouchResult(touchListener);
        launchers.add(view);

        // start cell used for grid widgets; falls back to (0, 0)
        int[] startCell = null;
        // The label lets break search leave both loops and the try block in one step.
        search:
        try {
            // For a 2×2 item, the first even row with a free column pair wins, with the left pair
            // tried before the right.
            if (view.getApps().getArea() == 4) {
                for (int y = 0; y < matrixApp[0].length - 1; y += 2) {
                    for (int x = 0; x < 2; x++) {
                        if (matrixApp[x * 2][y] == 0 && matrixApp[x * 2 + 1][y] == 0 && matrixApp[x * 2][y + 1] == 0 && matrixApp[x * 2 + 1][y + 1] == 0) {
                            startCell = new int[]{x * 2, y};
                            break search;
                        }
                    }
                }
            }
            else if (view.getApps().getArea() == 8) {
                for (int y = 0; y < matrixApp[0].length - 1; y += 2) {
                    if (matrixApp[0][y] == 0 && matrixApp[1][y] == 0 && matrixApp[2][y] == 0 && matrixApp[3][y] == 0 &&
                            matrixApp[0][y + 1] == 0 && matrixApp[1][y + 1] == 0 && matrixApp[2][y + 1] == 0 && matrixApp[3][y + 1] == 0) {
                        startCell = new int[]{0, y};
                        break search;
                    }
                }
            } else {
                // Every area other than 4 and 8 lands here, single cells included. A 6-row grid
                // tries rows 0 and 2 for four free rows, a 5-row grid tries 0 and 2 for three free
                // rows, and any other height checks two rows.
                if (matrixApp[0].length == 6) {
                    for (int y = 0; y < 3; y += 2) {
                        if (matrixApp[0][y] == 0 && matrixApp[1][y] == 0 && matrixApp[2][y] == 0 && matrixApp[3][y] == 0 &&
                                matrixApp[0][y + 1] == 0 && matrixApp[1][y + 1] == 0 && matrixApp[2][y + 1] == 0 && matrixApp[3][y + 1] == 0 &&
                                matrixApp[0][y + 2] == 0 && matrixApp[1][y + 2] == 0 && matrixApp[2][y + 2] == 0 && matrixApp[3][y + 2] == 0 &&
                                matrixApp[0][y + 3] == 0 && matrixApp[1][y + 3] == 0 && matrixApp[2][y + 3] == 0 && matrixApp[3][y + 3] == 0) {
                            startCell = new int[]{0, y};
                            break search;
                        }
                    }
                }
                else if (matrixApp[0].length == 5) {
                    for (int y = 0; y < 3; y += 2) {
                        if (matrixApp[0][y] == 0 && matrixApp[1][y] == 0 && matrixApp[2][y] == 0 && matrixApp[3][y] == 0 &&
                                matrixApp[0][y + 1] == 0 && matrixApp[1][y + 1] == 0 && matrixApp[2][y + 1] == 0 && matrixApp[3][y + 1] == 0 &&
                                matrixApp[0][y + 2] == 0 && matrixApp[1][y + 2] == 0 && matrixApp[2][y + 2] == 0 && matrixApp[3][y + 2] == 0) {
                            startCell = new int[]{0, y};
                            break search;
                        }
                    }
                }
                else {
                    for (int y = 0; y < 3; y += 2) {
                        if (matrixApp[0][y] == 0 && matrixApp[1][y] == 0 && matrixApp[2][y] == 0 && matrixApp[3][y] == 0 &&
                                matrixApp[0][y + 1] == 0 && matrixApp[1][y + 1] == 0 && matrixApp[2][y + 1] == 0 && matrixApp[3][y + 1] == 0) {
                            startCell = new int[]{0, y};
                            break search;
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // An index outside the matrix, such as row 3 on a 3-row grid when y is 2, is caught
            // here, and the fallback cell below is used.
            Log.i("PageAppsView", "Index out of bound exception");
        }
        if (startCell == null)
            startCell = new int[]{0, 0};
        // Grid views go straight to the start cell, and the result of placeAt is not checked here.
        if (view instanceof WobbleCardView) {
            placeAt(startCell[0], startCell[1], view, true);
            return;
        }
        // Other views take the first empty cell in reading order where placeAt succeeds; when none
        // does, the view stays in launchers but is neither added as a child nor marked in the
        // matrix.
        for (int y = 0; y < matrixApp[0].length; y++) {
            for (int x = 0; x < 4; x++) {
                if (matrixApp[x][y] == 0 && placeAt(x, y, view, true))
                    return;
            }
        }
    }

    public final void addViewBySize(AppIconView view) {
        // Sizes match placeAt: a 2×2 item gets twice the truncated cell size, and a 4×2 item is
        // four cells wide and two high. Any other area returns without adding the view, and the
        // matrix is never touched.
        float boxWth = getResources().getDisplayMetrics().widthPixels * 23f / 100;
        float boxHgt = getResources().getDisplayMetrics().widthPixels * 24.4f / 100;

        int wth = 0, hgt = 0;
        BaseItem item = view.getApps();
        if (item.getArea() == 1) {
            wth = (int) boxWth;
            hgt = (int) boxHgt;

        }
        else if (item.getArea() == 4) {
            wth = (int) boxWth * 2;
            hgt = (int) boxHgt * 2;
        }
        else if (item.getArea() == 8) {
            wth = (int) boxWth * 4;
            hgt = (int) boxHgt * 2;
        }
        else if (item.getArea() == 16 ) {
            wth = (int) boxWth * 4;
            hgt = (int) boxHgt * 4;
        }
        else
            return;
        addView(view, wth, hgt);
    }

    /**
     * Order matters: sortViews sets it, and the methods that refill cells work through it in this
     * order.
     */
    public final ArrayList<AppIconView> launchers;

    /**
     * Row count of the grid; setMatrixApp also uses it as the size when it receives null.
     */
    public int rowCount;
    public void setRow(int row) {
        rowCount = row;
        // A new zeroed matrix replaces the old one, so all recorded cells are lost while the views
        // stay where they are.
        matrixApp = new int[4][rowCount];
    }

    public void setMatrixApp(int[][] matrix) {
        // The array is kept by reference and shared with the caller; with null and rowCount still
        // 0, the new matrix has no rows.
        matrixApp = matrix;
        if (matrixApp == null)
            matrixApp = new int[4][rowCount];
        applyLayout(null);
    }
    /**
     * Indexed [column][row] over four columns; each cell holds 0 or the area of the item covering
     * it, so a 2×2 block writes 4 into four cells.
     */
    public int[][] matrixApp;

    public final boolean addNewApp(GridItem grid) {
        // Returns false only when hasSpaceFor rejects the area; an item of none of the listed
        // types still returns true, and no view is made.
        if (hasSpaceFor(grid.getArea())) {
            // Each widget class assigned to this variable is a WobbleCardView, so placeView puts
            // it at the start cell it finds for its area.
            WobbleCardView v = null;
            if (grid instanceof CalendarItem || grid instanceof AvatarItem || grid instanceof PhotoSlideItem) {
                v = new CalendarWidgetView(getContext());
            }
            else if (grid instanceof WorldClockItem) {
                v = new ClockWidgetView(getContext());
            }
            else if (grid instanceof SpacerItem) {
                v = new LiveView(getContext());
            }
            else if (grid instanceof AppBgItem) {
                v = new DragState(getContext());
            }
            else if (grid instanceof ContactsItem) {
                v = new ContactsWidgetView(getContext());
            }
            else if (grid instanceof BackgroundItem) {
                v = new PredictionWidgetView(getContext());
            }
            if (v != null) {
                v.setApps(grid);
                // The view is highlighted before placement, and the haptic feedback follows only
                // when a view was created.
                v.onHighlightChanged(true);
                placeView(v);
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                if (grid instanceof AppBgItem) {
                    // A new AppBgItem view is handed to the listener as a DragState.
                    touchListener.onStateChanged((DragState) v);
                }
            }
        }
        else
            return false;
        return true;
    }

    // -------------------------------------------------------------------------
    // Launcher placement and removal
    // -------------------------------------------------------------------------

    /**
     * Creates the view matching {@code item}, assigns the item, applies the label
     * color preference and places the view on the grid if there is room.
     *
     * @param item the {@link AppItem} or {@link GridItem} to display
     * @return the configured {@link AppIconView}
     */
    public final AppIconView createView(BaseItem item) {
        AppIconView v = null;
        if (item instanceof AppItem) {
            // getAppIconChange picks the view class: 1 gives a LoadingAppView, 2 a SingleAppView,
            // and any other value a FolderView.
            if (((AppItem)item).getAppIconChange() == 1)
                v = new LoadingAppView(getContext());
            else if (((AppItem) item).getAppIconChange() == 2)
                v = new SingleAppView(getContext());
            else
                v = new FolderView(getContext());
        }
        else if (item instanceof GridItem)
            v = new WobbleCardView(getContext());
        // Items that are neither AppItem nor GridItem also get a FolderView.
        if (v == null)
            v = new FolderView(getContext());
        v.setApps(item);
        int color = AppPrefs.getColorLabel(getContext());
        v.labelView.setTextColor(color);
        // Without room, the view is returned unplaced and is not added to launchers.
        if (hasSpaceFor(item.getArea()))
            placeView(v);
        return v;
    }

    /**
     * Removes {@code item} from the first folder that contains it and updates
     * that folder's view.
     *
     * @param item the app being moved out of its folder
     */
    public final void removeFromFolder(AppItem item) {
        for (AppIconView v: launchers) {
            // Only the first folder whose removeApp reports a removal is updated, and its view is
            // cast to FolderView.
            if (v.getApps() instanceof AppFolder
                    && ((AppFolder) v.getApps()).removeApp(item.getPackageName(), item.getClassName())) {
                ((FolderView) v).showSingleApp();
                break;
            }
        }
    }
}
