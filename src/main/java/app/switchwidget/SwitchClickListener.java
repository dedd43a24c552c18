/*
 * Toggles a SwitchView when it is tapped. It flips the view's on flag at once, then over 300 ms
 * slides the thumb and cross-fades the two background views toward the new state. Only the
 * onBackgroundView fade carries an end listener, so the status callback runs once per tap, when
 * that fade ends.
 */
package app.switchwidget;

import android.view.View;

public final class SwitchClickListener implements View.OnClickListener {
    public final SwitchView switchView;

    public SwitchClickListener(SwitchView switchView) {
        this.switchView = switchView;
    }

    @Override
    public final void onClick(View view) {
        // Clearing first means a quick second tap starts from wherever the thumb and backgrounds
        // currently are.
        this.switchView.thumbView.clearAnimation();
        this.switchView.onBackgroundView.clearAnimation();
        this.switchView.offBackgroundView.clearAnimation();
        this.switchView.on = !this.switchView.on;
        if (this.switchView.on) {
            // The thumb moves by the switch's width minus its height, so a 120×60 switch moves it
            // 60 pixels to the right.
            this.switchView.thumbView.animate().translationX(((float) (this.switchView.getWidth() - this.switchView.getHeight())) - 0.0f).setDuration(300).start();
            this.switchView.offBackgroundView.animate().alpha(0.0f).setDuration(300).start();
            this.switchView.onBackgroundView.animate().alpha(1.0f).setDuration(300).setListener(new SwitchOnEndListener(switchView)).start();
            return;
        }
        this.switchView.thumbView.animate().translationX(0.0f).setDuration(300).start();
        this.switchView.offBackgroundView.animate().alpha(1.0f).setDuration(300).start();
        this.switchView.onBackgroundView.animate().alpha(0.0f).setDuration(300).setListener(new SwitchOffEndListener(switchView)).start();
    }
}
