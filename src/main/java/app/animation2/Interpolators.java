/*
 * Holds shared animation interpolator instances and two interpolation helpers. clampedLerp maps an
 * input range onto an output range and clamps it at both ends, while lerpInt rounds an integer
 * blend.
 */
package app.animation2;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public final class Interpolators {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final FastOutSlowInInterpolator progressInterpolator = new FastOutSlowInInterpolator();
    public static final FastOutLinearInInterpolator bounceInterpolator = new FastOutLinearInInterpolator();
    public static final LinearOutSlowInInterpolator anticipateInterpolator = new LinearOutSlowInInterpolator();
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Values below max give start and values above min give end, so max acts as the lower input
     * bound. Example: clampedLerp(0, 100, 0.2f, 0.6f, 0.4f) gives 0 + (0.2 / 0.4) * 100 = 50.
     */
    public static float clampedLerp(float start, float end, float max, float min, float value) {
        if (value < max) return start;
        if (value > min) return end;
        
        return start + (value - max) / (min - max) * (end - start);
    }

    /**
     * Only the delta is rounded, so start is always hit exactly at progress 0. Example:
     * lerpInt(10, 20, 0.25f) gives 10 + round(2.5) = 13.
     */
    public static int lerpInt(int start, int end, float progress) {
        return start + Math.round(progress * (end - start));
    }
    
}
