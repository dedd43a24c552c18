/*
 * Places four avatars in one row, each centred in a quarter of the width, all at the same top.
 */
package app.contact;

import android.content.Context;
import android.graphics.RectF;

/**
 * 4 x 2 contacts widget: four avatars in a row.
 */
public final class MediumContactRenderer extends ContactRenderer {

    public MediumContactRenderer(Context context) {
        super(context);
    }

    @Override
    public int getSlotCount() {
        return 4;
    }

    @Override
    public RectF[] getSlots(int w, int h) {
        float cell = w / 4f;
        float size = Math.min(cell * 0.78f, h * 0.6f);
        // For a 1000x250 view: cell 250, size min(195, 150) = 150, top (250 - 202.5) / 2 = 23.75,
        // and slot 0 starts at left 50.
        float top = (h - size * 1.35f) / 2f;
        RectF[] slots = new RectF[4];
        for (int i = 0; i < 4; i++) {
            float left = cell * i + (cell - size) / 2f;
            slots[i] = new RectF(left, top, left + size, top + size);
        }
        return slots;
    }
}
