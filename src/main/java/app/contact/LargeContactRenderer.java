/*
 * Lays six avatars out on a 3 by 2 grid of equal cells, each centred in its cell with room left
 * below for the name.
 */
package app.contact;

import android.content.Context;
import android.graphics.RectF;

/**
 * 4 x 4 contacts widget: six avatars, three per row.
 */
public final class LargeContactRenderer extends ContactRenderer {

    public LargeContactRenderer(Context context) {
        super(context);
    }

    @Override
    public int getSlotCount() {
        return 6;
    }

    @Override
    public RectF[] getSlots(int w, int h) {
        float cellW = w / 3f;
        float cellH = h / 2f;
        // For a 900x600 view: cells are 300x300 and size is min(216, 180) = 180; slot 0 then
        // starts at left 60 and top (300 - 243) / 2 = 28.5.
        float size = Math.min(cellW * 0.72f, cellH * 0.6f);
        RectF[] slots = new RectF[6];
        for (int i = 0; i < 6; i++) {
            float left = cellW * (i % 3) + (cellW - size) / 2f;
            // The integer division i / 3 picks the row and i % 3 the column; the 1.35 factor
            // centres the avatar together with the name space under it.
            float top = cellH * (i / 3) + (cellH - size * 1.35f) / 2f;
            slots[i] = new RectF(left, top, left + size, top + size);
        }
        return slots;
    }
}
