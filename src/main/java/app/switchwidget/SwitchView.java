/*
 * A toggle switch built from three stacked child views: an "on" background, an "off" background
 * above it and a thumb on top. The on flag decides which background is opaque and whether the
 * thumb is shifted right. Taps go through SwitchClickListener, which animates and then reports to
 * statusListener. setStatus applies a state instantly and reports nothing. onLayout puts the thumb
 * back in place after a size change.
 */
package app.switchwidget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.dortanix.ios17.ioslauncher.R;

public final class SwitchView extends RelativeLayout {
    public boolean on;
    public View offBackgroundView;
    public View onBackgroundView;
    public StatusListener statusListener;
    public View thumbView = new View(getContext());

    public interface StatusListener {
        void onStatusChanged(boolean z);
    }

    public SwitchView(Context context) {
        super(context);
        this.thumbView.setBackgroundResource(R.drawable.ic_thumb_switch);
        this.offBackgroundView = new View(getContext());
        this.offBackgroundView.setBackgroundResource(R.drawable.ic_switch_off);
        this.onBackgroundView = new View(getContext());
        this.onBackgroundView.setBackgroundResource(R.drawable.ic_on_switch);
        // Add order sets the drawing order: the off background covers the on background, and the
        // thumb, added last, is drawn above both.
        addView(this.onBackgroundView, new LayoutParams(-1, -1));
        addView(this.offBackgroundView, new LayoutParams(-1, -1));
        setOnClickListener(new SwitchClickListener(this));
        // The thumb is 6.3% of the screen width wide and as tall as the switch. For example, a
        // 1080-pixel-wide screen gives a thumb about 68 pixels wide.
        addView(this.thumbView, new LayoutParams((int) ((((float) getResources().getDisplayMetrics().widthPixels) * 6.3f) / 100.0f), -1));
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // Reapplies the on-position offset after each layout, because setStatus cannot place the
        // thumb before the view has a width.
        if (this.on) {
            this.thumbView.setTranslationX(((float) (getWidth() - getHeight())) - 0.0f);
        }
    }

    public void setStatus(boolean z) {
        this.on = z;
        if (this.on) {
            this.offBackgroundView.setAlpha(0.0f);
            this.onBackgroundView.setAlpha(1.0f);
            // Before the first layout the width is 0, so the shift is left for onLayout.
            if (getWidth() > 0) {
                this.thumbView.setTranslationX(((float) (getWidth() - getHeight())) - 0.0f);
                return;
            }
            return;
        }
        this.offBackgroundView.setAlpha(1.0f);
        this.onBackgroundView.setAlpha(0.0f);
        this.thumbView.setTranslationX(0.0f);
    }

    public void setStatusResult(StatusListener statusListener) {
        this.statusListener = statusListener;
    }
}
