package app.composition;

/**
 * Stands in for Lottie's LottieComposition, as app.animation.Keyframe (a copy of Lottie's Keyframe)
 * reads it: the frame range of the whole animation.
 */
public final class Composition {
    public final float startFrame;
    public final float endFrame;

    public Composition(float startFrame, float endFrame) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }
}
