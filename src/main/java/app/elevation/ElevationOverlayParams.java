/*
 * Reads, once per Context, the theme's elevation overlay flag, its overlay, accent and surface
 * colors, and the display density into final fields.
 */
package app.elevation;

import android.content.Context;

import com.dortanix.ios17.ioslauncher.R;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public final class ElevationOverlayParams {
    /**
     * 255 / 50 is 5.1, which Math.round turns into 5.
     */
    public static final int DEFAULT_SCALE = (int) Math.round(255.0 / 50.0);

    public final float density;
    public final boolean enabled;
    public final int overlayColor;
    public final int accentColor;
    public final int surfaceColor;

    public ElevationOverlayParams(Context context) {
        // Each attribute falls back to false or color 0 when the theme does not define it, so an
        // unthemed context gives a disabled overlay with transparent colors.
        boolean enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        int overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        int accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        int surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        float density = context.getResources().getDisplayMetrics().density;

        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }
}
