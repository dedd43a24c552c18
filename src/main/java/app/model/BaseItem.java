/*
 * Common base for home-screen entries: an item type from the three constants, a label, and a span
 * in cells that defaults to one by one.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class BaseItem {
    public static final int ITEM_TYPE_APP = 0;
    public static final int ITEM_TYPE_FOLDER = 1;
    public static final int ITEM_TYPE_GRIDVIEW = 2;

    @SerializedName("spanX")
    public int spanX = 1;
    @SerializedName("spanY")
    public int spanY = 1;

    @SerializedName("label")
    public String label;
    @SerializedName("itemType")
    public int itemType;

    public BaseItem(int itemType, String label) {
        this.label = label;
        this.itemType = itemType;
    }

    /**
     * Number of cells covered: 1 by default, 4 for a GridItem of size 2 and 8 for size 4.
     */
    public final int getArea() {
        return spanX * spanY;
    }
}
