/*
 * Gives a single avatar, 58% of the view's shorter side, centred horizontally.
 */
package app.contact;

import android.content.Context;
import android.graphics.RectF;

/**
 * 2 x 2 contacts widget: one large avatar.
 */
public final class SmallContactRenderer extends ContactRenderer {

    public SmallContactRenderer(Context context) {
        super(context);
    }

    @Override
    public int getSlotCount() {
        return 1;
    }

    @Override
    public RectF[] getSlots(int w, int h) {
        float size = Math.min(w, h) * 0.58f;
        float left = (w - size) / 2f;
        // The top is fixed at 10% of the height rather than centred, leaving the lower part for
        // the name; a 400x400 view gives a 232 px avatar at left 84, top 40.
        float top = h * 0.1f;
        return new RectF[]{new RectF(left, top, left + size, top + size)};
    }
}
