/*
 * Lays out a tile as a title pinned to the bottom with a square grid above it, both sized from the
 * display width. Callers fill items and category and then call buildGrid. The grid is created
 * once; refreshGrid rebuilds every cell from scratch, so a change to items shows only after a
 * refresh. reset paints the grid background, and removeItem keeps items and the drawn cells in
 * step.
 */
package app.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.home.widget.AppIconView;
import app.home.widget.ItemTouchListener;
import app.model.AppItem;
import app.model2.CategoryInfo;
import app.util.AppPrefs;
import app.util.BitmapUtils;

import category.CategoryGroup;

import java.util.ArrayList;

/**
 * One App Library tile: a rounded square of four cells with the category name below. The first
 * three cells are large icons of the first three apps; the fourth is a fourth large icon, or,
 * when the category holds more than four apps, a cell of four small icons that expands the
 * category. So only the first seven apps show. The suggestions tile has no category and always
 * shows four large icons. Taps go to touchListener, the home screen's item listener.
 */
public final class SearchSection extends RelativeLayout implements CategoryGroup {
    /**
     * Apps in display order. Only the first seven reach the grid, and the expand cell receives
     * this whole list.
     */
    public final ArrayList<AppItem> items = new ArrayList<>();
    /**
     * Null marks the suggestions tile, which turns off the expand cell.
     */
    public CategoryInfo category;
    public ItemTouchListener touchListener;
    public final TextM title;
    /** The square of cells; null until buildGrid runs. */
    public RelativeLayout grid;

    public SearchSection(Context context) {
        super(context);
        int width = getResources().getDisplayMetrics().widthPixels;
        title = new TextM(context);
        // A fixed id lets the grid be placed ABOVE the title; it only has to be unique among this
        // layout's children.
        title.setId(4400);
        // -1 is opaque white as an ARGB int.
        title.setTextColor(-1);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        // 3.2% of the width, about 35 px at 1080.
        title.setTextSize(0, width * 3.2f / 100.0f);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -2);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(title, titleParams);
    }

    /** Makes this the suggestions tile, whose apps are filled in by the caller. */
    public void setData(ItemTouchListener listener) {
        this.touchListener = listener;
        this.category = null;
        title.setText(R.string.suggest);
    }

    /** Creates the square of cells when missing, then fills it. */
    public final void buildGrid() {
        if (grid == null) {
            // The tile is 2/5 of the width wide (432 px at 1080); the square takes that width.
            int size = getResources().getDisplayMetrics().widthPixels * 2 / 5;
            grid = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(size, size);
            // Above the bottom-aligned title and centred horizontally, so the title's height
            // separates the square from the tile's bottom edge.
            gridParams.addRule(RelativeLayout.ABOVE, title.getId());
            gridParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addView(grid, gridParams);
            // The background needs the grid to exist, which is why reset runs here and returns
            // early while grid is null.
            reset();
        }
        // Runs on every call, so buildGrid also acts as a refresh once the grid exists.
        refreshGrid();
    }

    /** Rebuilds the cells from the first seven apps; builds the square first when missing. */
    public final void refreshGrid() {
        // buildGrid creates the grid and calls back here, so the return keeps the cells from being
        // filled twice.
        if (grid == null) {
            buildGrid();
            return;
        }
        // Every cell is discarded and recreated, so no per-cell state survives a refresh.
        grid.removeAllViews();
        int size = getResources().getDisplayMetrics().widthPixels * 2 / 5;
        // A 6% inset around two columns of cells: 26 px and cells of 190 px at 1080.
        int inset = size * 6 / 100;
        int cell = (size - inset * 2) / 2;
        // Icons take 84% of a cell: at 1080 px the square is 432, the inset 25 and a cell 191, so
        // an icon is 160 px.
        int iconSize = cell * 84 / 100;
        // More than four apps in a real category turn the fourth cell into the expand cell;
        // exactly four apps show four large icons.
        boolean expandable = category != null && items.size() > 4;
        // With fewer than four apps, the remaining cell positions stay empty.
        for (int i = 0; i < 4 && i < items.size(); i++) {
            AppIconView view;
            if (i == 3 && expandable) {
                SearchCategoryItem more = new SearchCategoryItem(getContext(), iconSize);
                // The expand cell receives the title text as its category name and the items list
                // itself, not a copy.
                more.setData(title.getText().toString(), items);
                view = more;
            } else {
                view = new SearchHeader(getContext(), iconSize);
                view.setApps(items.get(i));
            }
            // Every cell shares this tile's listener. It is read when the cells are built, so a
            // listener set later reaches the cells only after a refresh.
            view.setItemTouchResult(touchListener);
            grid.addView(view, cell, cell);
            // i % 2 picks the column and i / 2 the row, so cells 0 to 3 go top-left, top-right,
            // bottom-left, bottom-right, each shifted by the inset.
            view.moveTo(inset + (i % 2) * cell, inset + (i / 2) * cell, false);
        }
    }

    /** Applies the light or dark tile background. */
    public final void reset() {
        if (grid == null) {
            return;
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        // The theme pref is read on every call, so calling reset again repaints the tile after a
        // theme switch.
        int color = getResources().getColor(AppPrefs.isThemeLauncher(getContext()) ? R.color.bg_layout : R.color.bg_layout_dark);
        // A corner of about 53 px at 1080, as createRoundedDrawable scales it by 42/180.
        grid.setBackground(BitmapUtils.createRoundedDrawable(color, width * 21 / 100));
    }

    /** The app was hidden (setting_change code 0, through PageLayout.updateApp): it leaves this tile. */
    public final void updateApp(String packageName, String className) {
        removeItem(packageName, className);
    }

    /** Drops the app from this tile; the tile is redrawn when the app was among those shown. */
    public final void removeItem(String packageName, String className) {
        for (int i = 0; i < items.size(); i++) {
            AppItem app = items.get(i);
            if (app.getPackageName().equals(packageName) && app.getClassName().equals(className)) {
                // Only the first match is removed; a second entry for the same component would
                // stay.
                items.remove(i);
                // Only indices 0 to 6 feed the grid, so removing a later app changes nothing
                // visible and skips the rebuild.
                if (i < 7) {
                    refreshGrid();
                }
                return;
            }
        }
    }

    @Override
    public CategoryInfo getItemCategory() {
        // Null for the suggestions tile.
        return category;
    }

    @Override
    public ArrayList<AppItem> getArrApps() {
        return items;
    }
}
