/*
 * Puts one of two fixed system UI flag values back on a view after its visibility changes; the
 * mode given at construction picks which value.
 */
package app.dialog2;

import android.view.View;

public final class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final int mode;
    public final View view;

    public UiVisibilityListener(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    // Reapplies the immersive flags once the fullscreen flag has been cleared.
    @Override // android.view.View.OnSystemUiVisibilityChangeListener
    public final void onSystemUiVisibilityChange(int visibility) {
        // Mode 0 selects one flag value and every other mode, not only 1, selects the other; both
        // are applied only when the bit masked by 4 is clear in the new visibility.
        switch (this.mode) {
            case 0:
                View view = this.view;
                if ((visibility & 4) == 0) {
                    view.setSystemUiVisibility(4866);
                }
                break;
            default:
                View view2 = this.view;
                if ((visibility & 4) == 0) {
                    view2.setSystemUiVisibility(5890);
                }
                break;
        }
    }
}
