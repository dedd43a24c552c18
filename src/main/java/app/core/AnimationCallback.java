/*
 * Callback for a page's finished removal animation.
 */
package app.core;

/**
 * Told when a removal animation on a page has ended and its grid cells are free again.
 */
public interface AnimationCallback {
    void onAnimationEnd();
}
