/*
 * Base for widget-like tiles. It sets the type to grid view, takes the width in cells from size
 * with a fixed height of two, and keeps an id and a cell position.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class GridItem extends BaseItem {
    @SerializedName("id")
    private long itemId;

    @SerializedName("locX")
    private int cellX;

    @SerializedName("locY")
    private int cellY;

    public GridItem(int size, long id, String label) {
        super(ITEM_TYPE_GRIDVIEW, label);
        this.itemId = id;
        this.spanX = size;
        this.spanY = 2;
        // The position is -1, -1 until setCellPosition stores one.
        this.cellX = -1;
        this.cellY = -1;
    }

    public final long getItemId() {
        return itemId;
    }

    public final int getCellX() {
        return cellX;
    }

    public final int getCellY() {
        return cellY;
    }

    public final void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public final void setCellPosition(int x, int y) {
        this.cellX = x;
        this.cellY = y;
    }
}
