/*
 * Moves every cloud of a ViewAnimBg one step on each animation frame, then asks the view to
 * redraw.
 */
package app.anim;

import android.animation.ValueAnimator;

import app.cloud.AnimatedEffect;

import com.dortanix.ios17.ioslauncher.views.background.ViewAnimBg;

import java.util.ArrayList;

/**
 * Kind 1 drives the weather background: each frame every cloud moves on and the view redraws.
 */
public final class CloudUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final ViewAnimBg view;

    public CloudUpdateListener(int kind, ViewAnimBg view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Iterating a copy means a cloud update that adds or removes clouds cannot throw
        // ConcurrentModificationException.
        for (AnimatedEffect cloud : new ArrayList<>(view.clouds)) {
            cloud.update();
        }
        view.invalidate();
    }
}
