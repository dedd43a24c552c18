package app.animation2;

import android.animation.TypeEvaluator;

/**
 * Blends colors in linear light. Channels are raised to 2.2 before mixing and to 1/2.2 after, so
 * results differ from a straight per-byte mix. Alpha is mixed without the curve.
 */
public final class ArgbEvaluator implements TypeEvaluator {
    
    public static final ArgbEvaluator instance = new ArgbEvaluator();

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be boxed Integer ARGB colors, or the cast throws ClassCastException.
        int startInt = (Integer) startValue;
        int endInt = (Integer) endValue;
        
        
        // Alpha values (normalized to 0-1)
        float alpha1 = ((startInt >> 24) & 0xFF) / 255.0f;
        // RGB values with gamma correction (gamma = 2.2)
        float r1 = (float) Math.pow(((startInt >> 16) & 0xFF) / 255.0f, 2.2); // Red
        float g1 = (float) Math.pow(((startInt >> 8) & 0xFF) / 255.0f, 2.2); // Green
        float b1 = (float) Math.pow((startInt & 0xFF) / 255.0f, 2.2);        // Blue
        // End color values with gamma correction
        float r2 = (float) Math.pow(((endInt >> 16) & 0xFF) / 255.0f, 2.2); // Red
        float g2 = (float) Math.pow(((endInt >> 8) & 0xFF) / 255.0f, 2.2);  // Green
        float b2 = (float) Math.pow((endInt & 0xFF) / 255.0f, 2.2);         // Blue
        // Alpha can be interpolated directly, as it is linear
        float a = alpha1 + fraction * (((endInt >> 24) & 0xFF) / 255.0f - alpha1);

        // RGB values are interpolated in linear space (with gamma correction applied)
        float interpolatedR = r1 + fraction * (r2 - r1);  // Red
        float interpolatedG = g1 + fraction * (g2 - g1); // Green
        float interpolatedB = b1 + fraction * (b2 - b1);  // Blue

        // Apply gamma correction back
        interpolatedR = 255.0f * (float) Math.pow(interpolatedR, 0.45454545454545453);
        // The exponent 0.4545... is 1/2.2 and undoes the earlier 2.2. For example, a linear value
        // of 0.5 comes back as 255 * 0.5^(1/2.2) ≈ 186, not 128.
        interpolatedG = 255.0f * (float) Math.pow(interpolatedG, 0.45454545454545453);
        interpolatedB = 255.0f * (float) Math.pow(interpolatedB, 0.45454545454545453);

        // Return the interpolated ARGB color as an integer
        return (Math.round(a * 255) << 24)
                | (Math.round(interpolatedR) << 16)
                | (Math.round(interpolatedG) << 8)
                | Math.round(interpolatedB);
    }
    
}
