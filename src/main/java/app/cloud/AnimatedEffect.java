/*
 * Contract for one animated particle or layer: draw it on a canvas, advance it one frame, and
 * release what it holds.
 */
package app.cloud;

import android.graphics.Canvas;

public abstract class AnimatedEffect {

    public abstract void draw(
            Canvas canvas
    );

    public abstract void update();

    public abstract void recycle();
}
