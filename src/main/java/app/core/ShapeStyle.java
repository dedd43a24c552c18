/*
 * Two shape styles: a default shape and a ring.
 */
package app.core;

public enum ShapeStyle {
    DEFAULT,
    RING;
}
