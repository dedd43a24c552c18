package app.model;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

public final class BackgroundItem extends GridItem {
    /**
     * Alpha 0x66 is 102 of 255, about 40% opaque.
     */
    @SerializedName("color")
    private int color = Color.parseColor("#66FAFAFA");

    @SerializedName("customBg")
    private boolean customBackground = false;

    public BackgroundItem(String label) {
        // A 4x2 item covering 8 cells.
        super(4, System.currentTimeMillis(), label);
    }

    /**
     * Called before the item is placed: a suggestion sheet may place the same item more than once,
     * and widgets are told apart by id, so each placement gets a fresh one.
     */
    public final void prepare() {
        setItemId(System.currentTimeMillis());
    }

    public final int getColor() {
        return color;
    }

    public final void setColor(int color) {
        this.color = color;
    }
}
