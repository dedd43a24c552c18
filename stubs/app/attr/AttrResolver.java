package app.attr;

import app.colorwheel.ColorRenderer;
import app.colorwheel.RadialDotDrawer;
import app.colorwheel.UniformRadialDotDrawer;

/**
 * Stand-in for the colour-wheel library's renderer factory. Type 1 is the flower wheel, whose dots
 * grow towards the rim; any other type is the simple wheel of equal dots.
 */
public final class AttrResolver {
    private AttrResolver() {
    }

    public static ColorRenderer createRenderer(int type) {
        return type == 1 ? new RadialDotDrawer() : new UniformRadialDotDrawer();
    }
}
