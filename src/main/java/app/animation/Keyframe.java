/*
 * Holds a value pair for a frame range and converts those frames into progress fractions of the
 * composition's frame range. Each fraction is computed once and then cached. computeEndProgress
 * builds on computeStartProgress. A keyframe with no composition always reports 0 to 1. A keyframe
 * with a null interpolator counts as a hold.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import app.composition.Composition;

public class Keyframe<T> {
  public final Composition composition;
  public final T startValue;
  public T endValue;
  public final Interpolator interpolator;
  public final float startFrame;
  public Float endFrame;
  public float startValueFloat = -3987645.8F;
  public float endValueFloat = -3987645.8F;
  public int startValueInt = 784923401;
  public int endValueInt = 784923401;
  /**
   * Float.MIN_VALUE means the progress has not been computed yet. The first call to
   * computeStartProgress or computeEndProgress replaces it.
   */
  public float startProgress = Float.MIN_VALUE;
  public float endProgress = Float.MIN_VALUE;
  public PointF startPoint = null;
  public PointF endPoint = null;

  public final float computeEndProgress() {
    Composition composition = this.composition;
    if (composition == null) {
      return 1.0F;
    }
    // Example: the composition spans frames 0 to 100 and this keyframe spans 25 to 50. Start
    // progress is 0.25, and end progress is 0.25 + 25/100 = 0.5.
    if (endProgress == Float.MIN_VALUE) {
      float startProgress = 1.0F;
      // With a null endFrame, the keyframe runs to the end, so end progress is 1.0.
      if (this.endFrame != null)
        startProgress = computeStartProgress() + (this.endFrame.floatValue() - this.startFrame) / (composition.endFrame -
          composition.startFrame);
      endProgress = startProgress;
    }
    return endProgress;
  }

  public final float computeStartProgress() {
    Composition composition = this.composition;
    if (composition == null) {
      return 0.0F;
    }
    if (this.startProgress == Float.MIN_VALUE)
      this.startProgress = (this.startFrame - composition.startFrame) / (composition.endFrame - composition.startFrame);
    return this.startProgress;
  }

  public final boolean isHold() {
    return (this.interpolator == null);
  }

  @Override
  public final String toString() {
    return new StringBuilder("Keyframe{startValue=")
      .append(this.startValue)
      .append(", endValue=")
      .append(this.endValue)
      .append(", startFrame=")
      .append(this.startFrame)
      .append(", endFrame=")
      .append(this.endFrame)
      .append(", interpolator=")
      .append(this.interpolator)
      .append('}')
      .toString();
  }

  /**
   * Builds a static keyframe. It has no composition, so progress is always 0 to 1. Start and end
   * hold the same value, and the null interpolator makes isHold true.
   */
  public Keyframe(T paramT) {
    this.composition = null;
    this.startValue = paramT;
    this.endValue = paramT;
    this.interpolator = null;
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  public Keyframe(Composition paramComposition, T paramT1, T paramT2, Interpolator paramInterpolator, float paramFloat, Float paramFloat1) {
    this.composition = paramComposition;
    this.startValue = paramT1;
    this.endValue = paramT2;
    this.interpolator = paramInterpolator;
    this.startFrame = paramFloat;
    this.endFrame = paramFloat1;
  }
}
