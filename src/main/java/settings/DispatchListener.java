/*
 * Callback whose onEvent reads one static field, chosen by kind, and returns. It ignores
 * resultCode and has no other effect.
 */
package settings;

import callback.Callback;

import app.widgets.ShowBackgroundCard;

public final class DispatchListener implements Callback {

    public final int kind;
    public DispatchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onEvent(int resultCode) {
        // Kind 0 reads SettingsView.DEFAULT_KIND; every other kind reads
        // ShowBackgroundCard.defaultColor.
        switch (kind) {
            case 0: {
                int i = SettingsView.DEFAULT_KIND;
                return;
            }
            default: {
                int i2 = ShowBackgroundCard.defaultColor;
                return;
            }
        }
    }
}
