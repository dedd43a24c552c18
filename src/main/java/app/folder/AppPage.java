/*
 * Lays out app and folder views in a three-column grid on one page of a folder pager, and slides
 * the whole page sideways relative to the page the pager shows. Views arrive two ways: the second
 * addItem places a new view straight into the next free slot, while the first moves an existing
 * view in, may push one out through the overflow listener, and then re-places every item. Slot
 * positions come only from each view's index in items, so list order is grid order. Every size and
 * margin is a percentage of the screen width.
 */
package app.folder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.core.ShapeStyle;
import app.home.widget.FolderView;
import app.home.widget.ItemTouchListener;
import app.home.widget.LoadingAppView;
import app.home.widget.SingleAppView;
import app.model.AppItem;

import java.util.ArrayList;

public final class AppPage extends RelativeLayout {

    /**
     * Receives the view pushed off a full page; addItem passes index 0 with it.
     */
    public interface OverflowListener {
        void onOverflow(int index, FolderView item);
    }

    /**
     * Handed to every view placed by the second addItem; the first addItem does not touch it.
     */
    public ItemTouchListener itemTouchResult;
    /**
     * Written by setPage; SwipeTouchListener.onScroll compares currentPage with the pager's shown
     * page and pageCount - 1 with currentPage to find the last page.
     */
    public int pageCount;
    public final ArrayList<FolderView> items;
    public int currentPage;
    public final float pageWidth;

    public AppPage(Context context) {
        super(context);
        this.items = new ArrayList();
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // Example: a 1080 px wide screen gives 925.56 px, the offset used to park a neighbouring
        // page off to one side.
        this.pageWidth = (float)metrics.widthPixels * 85.7F / (float)100;
    }

    public final void addItem(FolderView app, OverflowListener onOverflow) {
        if (app == null)
            return;

        // A view still attached to another page must be detached first, because addView throws
        // IllegalStateException for a child that already has a parent.
        if (app.getParent() != null) {
            ViewGroup parent = (ViewGroup)app.getParent();
            parent.removeView(app);
        }

        // A page holds at most nine items; the last one is handed to the overflow listener
        if (this.items.size() == 9) {
            // Index 8 is the last entry because the list holds exactly nine here.
            FolderView newApp = this.items.get(8);
            this.removeView(newApp);
            this.items.remove(newApp);

            onOverflow.onOverflow(0, newApp);
        }

       this.items.add(app);
       float screenWidth = (float)this.getResources().getDisplayMetrics().widthPixels;
       // Example: on a 1080 px screen each cell is 248 by 263 px after truncation to int.
       this.addView(app, (int) (23f * screenWidth / 100f), (int) (screenWidth * 24.4f / 100f));

        // Gives every item, including the one just appended, the slot that matches its list index.
        this.relayout();
    }

    public final void addItem(AppItem app, FolderView view, ShapeStyle layoutType) {
        view.setItemTouchResult(this.itemTouchResult);
        view.setApps(app);
        this.items.add(view);

        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

        // edgeMargin first holds the screen width and is then overwritten with the row height.
        float edgeMargin = (float)displayMetrics.widthPixels;
        float topMarginVal = 5.3F * edgeMargin / 100.0F;
        float startMarginVal = 4.0F * edgeMargin / 100.0F;
        float itemWidth = 23.0F * edgeMargin / 100.0F;
        edgeMargin = 24.4F * edgeMargin / 100.0F;

        // Zero-based slot of the view just appended: the fifth view gets 4, which is column 1, row
        // 1.
        int itemRow = items.size() - 1;

        this.addView(view, (int) itemWidth, (int) edgeMargin);

        if (layoutType == ShapeStyle.RING) {
            view.startRingAnimation();
        }

        // On a 1080 px screen slot 4 lands at x = 248.4 + 43.2 = 291.6 and y = 263.52 + 57.24 =
        // 320.76; the flag passed here is false, where relayout passes true.
        view.moveTo((float) (itemRow % 3) * itemWidth + startMarginVal, (float) (itemRow / 3) * edgeMargin + topMarginVal, false);
    }

    public final FolderView createView(AppItem app) {
        // Code 1 gives a LoadingAppView, 2 a SingleAppView, and any other value a plain
        // FolderView.
        if (app.getAppIconChange() == 1) {
            return new LoadingAppView(this.getContext());
        } else {
            return app.getAppIconChange() == 2 ? new SingleAppView(this.getContext()) :  new FolderView(this.getContext());
        }
    }

    public final void relayout() {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        float edgeMargin = (float)displayMetrics.widthPixels;
        float topMarginVal = 5.3F * edgeMargin / 100.0F;
        float startMarginVal = 4.0F * edgeMargin / 100.0F;
        float itemWidth = 23.0F * edgeMargin / 100.0F;
        float itemHeight = 24.4F * edgeMargin / 100.0F;
        int col = 3;
        for (int i = 0; i < items.size(); i++) {
            FolderView item = items.get(i);
            // Example with 1080 px: index 7 is column 1, row 2, so x = 291.6 and y = 2 × 263.52 +
            // 57.24 = 584.28.
            float xPosVal = (float) (i % col) * itemWidth + startMarginVal;
            float yPosVal = (float) (i / col) * itemHeight + topMarginVal;
            item.moveTo(xPosVal, yPosVal, true);
        }
    }

    /**
     * The first argument is stored in currentPage and the second in pageCount; counter is the page
     * the pager is showing.
     */
    public final void setPage(int pageCount, int currentPage, int counter) {
        this.currentPage = pageCount;
        this.pageCount = currentPage;
        // A page before the shown one sits one pageWidth to the left, a later one (any distance
        // away) one pageWidth to the right, and the shown page at 0.
        float offsetX = pageCount < counter ? -this.pageWidth : (pageCount > counter ? this.pageWidth : 0.0F);
        this.setTranslationX(offsetX);
    }

    public ArrayList<FolderView> getArrApps() {
        return this.items;
    }

    public void setItemTouchResult(ItemTouchListener listener) {
        this.itemTouchResult = listener;
    }
}
