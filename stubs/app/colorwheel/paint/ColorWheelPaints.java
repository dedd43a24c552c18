package app.colorwheel.paint;

import android.graphics.Paint;

/**
 * Stand-in for the colour-wheel library's paint factory: one shared anti-aliased fill paint for
 * the dot renderers.
 */
public final class ColorWheelPaints {
    private static ColorWheelPaints instance;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ColorWheelPaints() {
        paint.setStyle(Paint.Style.FILL);
    }

    public static synchronized ColorWheelPaints getInstance() {
        if (instance == null) {
            instance = new ColorWheelPaints();
        }
        return instance;
    }
}
