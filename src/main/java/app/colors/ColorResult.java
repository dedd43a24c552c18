/*
 * Keeps the colour array given at construction as is; a single value is a flat colour.
 */
package app.colors;

/**
 * A background swatch: one colour, or the two or three colours of a gradient.
 */
public final class ColorResult {
    public final int[] colors;

    public ColorResult(int... colors) {
        this.colors = colors;
    }
}
