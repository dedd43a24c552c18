package app.model;

import android.graphics.Color;

import app.meta.FieldName;

public final class BackgroundItem extends GridItem {
    /**
     * Alpha 0x66 is 102 of 255, about 40% opaque.
     */
    @FieldName("color")
    private int color = Color.parseColor("#66FAFAFA");

    @FieldName("customBg")
    private boolean customBackground = false;

    public BackgroundItem(String label) {
        // A 4x2 item covering 8 cells.
        super(4, System.currentTimeMillis(), label);
    }

    public final int getColor() {
        return color;
    }

    public final void setColor(int color) {
        this.color = color;
    }
}
