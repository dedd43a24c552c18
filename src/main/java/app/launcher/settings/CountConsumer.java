/*
 * Passes a (String, Integer) pair to the home screen's updateBadges with the count first; any
 * other argument types throw ClassCastException at the casts.
 */
package app.launcher.settings;

import com.dortanix.ios17.ioslauncher.screens.LauncherActivity.NotificationReceiver;

import java.util.function.BiConsumer;

public final class CountConsumer implements BiConsumer {
    public CountConsumer(NotificationReceiver notificationReceiver) {
        this.host = notificationReceiver;
    }

    @Override
    public final void accept(Object object, Object object2) {
        String string = (String)object;
        Integer n = (Integer)object2;
        this.host.activity.homeScreen.updateBadges(n, string);
    }

    public final NotificationReceiver host;
}
