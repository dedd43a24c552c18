/*
 * Removes an icon view from a PageAppsView and frees the grid cells it occupied, then re-applies
 * the layout and notifies the callback. Folder views free their cells through clearCellsUpTo with
 * their item's area. GridItem entries zero matrixApp over the span that their area implies.
 */
package app.launcher2;

import app.core.AnimationCallback;
import app.core.HomeScreenLayout;
import app.home.widget.AppIconView;
import app.home.widget.FolderView;
import app.model.GridItem;

public final class PageRemovalTask implements Runnable {
    public final PageAppsView layout;
    public final AppIconView page;
    public final AnimationCallback listener;

    @Override
    public final void run() {
        layout.removeView(page);
        // If the page has no launchers left, the cell cleanup, applyLayout and the callback are
        // all skipped.
        if (layout.launchers.size() == 0) return;
        if (page instanceof FolderView) {
            layout.clearCellsUpTo(page.getApps().getArea());
        } else if (page.getApps() instanceof GridItem) {
            GridItem item = (GridItem) page.getApps();
            int cellX = item.getCellX();
            int cellY = item.getCellY();
            int area = item.getArea();
            if (cellX != -1 && cellY != -1) {
                // Footprint in cells by area: 4 -> 2x2, 8 -> 4x2, 16 -> 4x4
                int spanX;
                int spanY;
                if (area == 4) {
                    spanX = 2;
                    spanY = 2;
                } else if (area == 8) {
                    spanX = 4;
                    spanY = 2;
                } else if (area == 16) {
                    spanX = 4;
                    spanY = 4;
                } else {
                    spanX = 0;
                    spanY = 0;
                }
                // Spans are clipped to 4 columns and rowCount rows, so a 4x2 item at cellX 2
                // clears only columns 2 and 3. Unknown areas, and a cellX or cellY of -1, clear
                // nothing.
                for (int x = cellX; x < Math.min(4, cellX + spanX); x++) {
                    for (int y = cellY; y < Math.min(layout.rowCount, cellY + spanY); y++) {
                        layout.matrixApp[x][y] = 0;
                    }
                }
            }
        }
        layout.applyLayout(page.getApps());
        if (listener != null)
            listener.onAnimationEnd();
    }

    public PageRemovalTask(PageAppsView layout, AppIconView page, HomeScreenLayout.PagesCallback listener) {
        this.layout = layout;
        this.page = page;
        this.listener = listener;
    }
}
