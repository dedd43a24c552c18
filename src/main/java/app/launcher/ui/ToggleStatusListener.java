package app.launcher.ui;

import app.settings.SettingsView;

import app.switchwidget.SwitchView;

/**
 * Forwards a switch change to the settings screen, passing the row and the value captured when the
 * toggle was added.
 */
public final  class ToggleStatusListener implements SwitchView.StatusListener {
    public final SettingsItemView owner;
    public final SettingsItemView.Listener listener;
    public final boolean checked;

    public ToggleStatusListener(SettingsItemView owner, SettingsItemView.Listener listener, boolean checked) {
        this.owner = owner;
        this.listener = listener;
        this.checked = checked;
    }

    @Override
    public final void onStatusChanged(boolean bl) {
        SettingsItemView itemView = owner;
        // getClass() throws NullPointerException if owner is null.
        itemView.getClass();
        // The listener has to be a SettingsView, or this cast throws. The switch's new state is
        // passed; the value captured when the toggle was added is only its starting state.
        SettingsView settingsView = (SettingsView) listener;
        settingsView.toggleSwitch(itemView, bl);
    }
}
