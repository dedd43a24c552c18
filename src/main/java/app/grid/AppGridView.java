/*
 * Lays out a four-column grid of FolderView tiles, one per AppItem, and rebuilds all children on
 * each setArrApp call. Tile width, tile height and the left inset all scale with the screen width.
 * The listener given to setItemAppClick is only stored here.
 */
package app.grid;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.home.widget.FolderView;
import app.model.AppItem;
import app.adapters.ActionClickListener;
import app.banner.ClickHandler;

public final class AppGridView extends RelativeLayout {

    public AppClickListener itemClickListener;

    public AppGridView(Context context) {
        super(context);
        setOnClickListener(new ActionClickListener(13, this));
    }

    public void setArrApp(ArrayList<AppItem> appItems) {
        // Old tiles are removed first, so an empty list leaves an empty grid.
        removeAllViews();
        float paddingBetweenItem = getResources().getDisplayMetrics().widthPixels * 4.0f / 100;
        float itemWidth = (getResources().getDisplayMetrics().widthPixels * 23.0f) / 100;
        float itemHeight = (getResources().getDisplayMetrics().widthPixels * 24.4f) / 100;
        for (int i = 0; i < appItems.size(); i++) {
            FolderView itemFolder = new FolderView(getContext());
            itemFolder.setApps(appItems.get(i));
            itemFolder.setOnClickListener(new ClickHandler(2, this, itemFolder));
            addView(itemFolder, (int) itemWidth, (int) itemHeight);
            // Tile i goes to column i % 4 and row i / 4. On a 1080-pixel screen, tile 5 lands at x
            // 291.6 (248.4 plus a 43.2 inset) and y 263.52.
            itemFolder.moveTo((i % 4) * itemWidth + paddingBetweenItem, (i / 4) * itemHeight, false);
        }
    }

    public void setItemAppClick(AppClickListener itemAppLibraryClickListener) {
        this.itemClickListener = itemAppLibraryClickListener;
    }

    public interface AppClickListener {
    }
}
