/*
 * Listens for system UI visibility changes on a view and sets a fixed flag value back on it. It
 * does this unless the value stored at construction has the bit masked by 4 set; the new
 * visibility passed in is not read.
 */
package app.dialog2;

import android.view.View;

public final class ImmersiveLayoutListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;
    public final int visibility;

    public ImmersiveLayoutListener(View view, int visibility) {
        this.visibility = visibility;
        this.view = view;
    }

    @Override // android.view.View.OnSystemUiVisibilityChangeListener
    public final void onSystemUiVisibilityChange(int newVisibility) {
        View view = this.view;
        if ((this.visibility & 4) == 0) {
            view.setSystemUiVisibility(1536);
        }
    }
}
