/*
 * Reports the switch state once the fade-in of the on background ends. The state comes from
 * switchView.on at that moment, not from when the tap happened.
 */
package app.switchwidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class SwitchOnEndListener extends AnimatorListenerAdapter {
    public final SwitchView switchView;

    public SwitchOnEndListener(SwitchView switchView) {
        this.switchView = switchView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // The listener is read at call time, so one set after the tap still gets the report; a
        // null listener means nothing is reported.
        SwitchView.StatusListener statusListener = this.switchView.statusListener;
        if (statusListener != null) {
            statusListener.onStatusChanged(this.switchView.on);
        }
    }
}
