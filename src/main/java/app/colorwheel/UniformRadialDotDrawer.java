/*
 * Draws the same HSV dot rings as RadialDotDrawer, but every ring uses one dot radius and there is
 * no cap on dots per ring; positions are stored in dots by a running index.
 */
package app.colorwheel;

import android.graphics.Color;
import android.graphics.Paint;

import app.colorwheel.dot.Dot;
import app.colorwheel.paint.ColorWheelPaints;

public final class UniformRadialDotDrawer extends ColorRenderer {
    public Paint paint = ColorWheelPaints.getInstance().paint;
    public float[] hsvBuffer = new float[3];

    @Override
    public void draw() {
        float w = state.view.getWidth();
        float r_max = w / 2f;
        int rc = state.ringCount;
        float r_range = state.radius;
        float r_dot = state.dotRadius;
        float r, ix, iy;
        double itheta;
        int dc, di, j, i;
        int dc_prev = this.dots.size();
        for (i = 0, di = 0; i < rc; i++) {
            r = r_range * ((float) i / (rc - 1));
            // slightly below PI, so neighbouring dots on a ring keep a gap
            dc = Math.max(1,
                    (int) (0.5
                            + 3.063052912151454
                            / Math.asin(r_dot / r)));
            for (j=0; j < dc; j++) {
                // Even-numbered rings are rotated by half a dot spacing (PI / dc), so dots on
                // neighbouring rings alternate; angles stay below 2·PI, which keeps hues in [0,
                // 360).
                itheta =
                        ((Math.PI / dc) * ((i + 1) % 2))
                                + (j * (2 * Math.PI) / dc);
                ix = (float) (r * Math.cos(itheta)) + r_max;
                iy = (float) (r * Math.sin(itheta)) + r_max;
                hsvBuffer[0] = (float) (itheta * 180.0 / Math.PI);
                hsvBuffer[1] = r / r_range;
                hsvBuffer[2] = state.value;
                paint.setColor(Color.HSVToColor(hsvBuffer));
                paint.setAlpha(Math.round(state.alpha * 255));
                state.view.drawCircle(
                        ix,
                        iy,
                        r_dot - state.padding,
                        this.paint);
                if (di >= dc_prev)
                    this.dots.add(new Dot(ix, iy, hsvBuffer));
                else
                    ((Dot) this.dots.get(di)).update(ix, iy, hsvBuffer);
                di++;
            }
        }
    }
}
