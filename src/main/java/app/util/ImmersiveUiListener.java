/*
 * Listens for system UI visibility changes. Whenever the reported flags lack bit 4
 * (View.SYSTEM_UI_FLAG_FULLSCREEN), it reapplies flag set 1536 to its decor view.
 */
package app.util;

import android.view.View;

public final class ImmersiveUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final View decorView;

    public ImmersiveUiListener(View view) {
        this.decorView = view;
    }

    @Override
    public final void onSystemUiVisibilityChange(int i) {
        if ((i & 4) == 0) {
            this.decorView.setSystemUiVisibility(1536);
        }
    }
}
