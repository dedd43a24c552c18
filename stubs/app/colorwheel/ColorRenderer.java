package app.colorwheel;

import android.graphics.Canvas;

import app.colorwheel.dot.Dot;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the colour-wheel library's renderer base (outside code no registry here serves).
 * A renderer draws the wheel's dots onto state.view and records each dot it drew in dots.
 */
public abstract class ColorRenderer {
    public final List<Dot> dots = new ArrayList<>();
    public final RenderState state = new RenderState();

    public abstract void draw();

    /** What the wheel view hands the renderer before each draw. */
    public static final class RenderState {
        /** The square canvas the wheel is drawn on; its centre is the wheel's centre. */
        public Canvas view;
        public int ringCount;
        /** Radius of the outermost ring's centres. */
        public float radius;
        public float dotRadius;
        /** Gap kept between neighbouring dots. */
        public float padding;
        /** HSV value (lightness) of every dot. */
        public float value = 1f;
        public float alpha = 1f;
    }
}
