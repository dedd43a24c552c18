/*
 * Draws concentric rings of HSV-colored dots onto state.view: hue follows each dot's angle,
 * saturation its ring radius, and value comes from state.value. Dot size grows toward the outer
 * rings and decides how many dots fit on each ring. Each position is stored in dots by a running
 * index, updating existing entries and appending past the end of the list.
 */
package app.colorwheel;

import android.graphics.Color;
import android.graphics.Paint;

import app.colorwheel.dot.Dot;
import app.colorwheel.paint.ColorWheelPaints;

public final class RadialDotDrawer extends ColorRenderer {
    public Paint paint = ColorWheelPaints.getInstance().paint;
    public float[] hsvBuffer = new float[3];
    public float spacingFactor = 1.2f;

    @Override
    public void draw() {
        int dc = this.dots.size();
        float w = state.view.getWidth();
        float r_max = w / 2f;
        int rc = state.ringCount;
        float padding = state.padding;
        float r_range = state.radius;
        float r_dot = state.dotRadius;
        float r, ix, iy, adjacent, size;
        double itheta;
        int dc_ring, j;
        for (int i=0, di=0; i < rc; i++) {
            r = r_range * ((float) i / (rc - 1));
            // The size offset is proportional to the ring's distance from the middle ring: with rc
            // = 4 and the default spacingFactor, ring 1 gets -0.3·r_dot and ring 3 gets
            // +0.3·r_dot.
            adjacent =
                    i == 0 ? 0
                            : spacingFactor
                            * r_dot * ((i - rc / 2f) / rc);
            size = Math.max(padding + 1.5f, r_dot + adjacent);
            // slightly below PI, so neighbouring dots on a ring keep a gap
            dc_ring = Math.min(Math.max(1,
                    (int) (0.5
                            + 3.063052912151454 / Math.asin(
                            size
                                    / r))),
                    2 * rc);
            for (j=0; j < dc_ring; j++) {
                itheta =
                        ((Math.PI / dc_ring) * ((i + 1) % 2))
                                + (j * (2 * Math.PI) / dc_ring);
                ix = (float) (r * Math.cos(itheta)) + r_max;
                iy = (float) (r * Math.sin(itheta)) + r_max;
                hsvBuffer[0] = (float) (itheta * 180.0 / Math.PI);
                hsvBuffer[1] = r / r_range;
                hsvBuffer[2] = state.value;
                paint.setColor(Color.HSVToColor(hsvBuffer));
                // Alpha is set after setColor because setColor replaces the paint's alpha with the
                // color's own.
                paint.setAlpha(Math.round(state.alpha * 255));
                state.view.drawCircle(
                        ix,
                        iy,
                        size - padding,
                        paint);
                if (di >= dc)
                    dots.add(new Dot(ix, iy, hsvBuffer));
                else
                    ((Dot) dots.get(di)).update(ix, iy, hsvBuffer);
                di++;
            }
        }
    }
}
