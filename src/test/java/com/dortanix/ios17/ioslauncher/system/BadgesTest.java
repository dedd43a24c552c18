/*
 * Checks that notification badges reach the launcher's icons, driving NotificationServices by hand
 * under Robolectric. Before each test, the app is named as an enabled notification listener and
 * badges are switched on. The first test posts and removes notifications on a running launcher and
 * reads each cell's badge text. The second lets the listener count active notifications before the
 * launcher starts, checks those stored counts show on launch, then switches badges off with a
 * local broadcast.
 */
package com.dortanix.ios17.ioslauncher.system;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortanix.ios17.ioslauncher.service.NotificationServices;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.HomeScreenLayout;
import app.home.widget.FolderView;
import app.model.AppFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notification badges: the listener service's counts reach the icons on the home screen and folders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class BadgesTest {
    private static final String WHATSAPP = "com.whatsapp";
    private static final String GMAIL = "com.google.android.gm";

    @After
    public void finish() {
        Home.finish();
    }

    /**
     * Runs before each test. The secure setting names this app's NotificationServices component as
     * an enabled listener, and commit writes the badge switch synchronously, so both are in place
     * before the launcher or service reads them.
     */
    @Before
    public void badgesOnWithAccess() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                context.getPackageName() + "/" + NotificationServices.class.getName());
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit()
                .putBoolean("ena_notification_badges", true).commit();
    }

    /**
     * A StatusBarNotification's key comes from user, package, id, tag and uid, so two calls with
     * the same package and id give the same notification; the update and removal steps rely on
     * this.
     */
    private static StatusBarNotification notification(String pkg, int id) {
        return new StatusBarNotification(pkg, pkg, id, null, Process.myUid(), 0, new Notification(),
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    /** The badge a cell shows, or null when it shows none. */
    private static String badge(HomeScreenLayout home, String pkg) {
        // Idles first so a count posted by the service has reached the cell; FolderView is the
        // cell type carrying badgeView, for single apps and folders alike.
        Home.idle(300);
        FolderView cell = (FolderView) Home.cellOf(home, pkg);
        return cell.badgeView.getVisibility() == View.VISIBLE ? cell.badgeView.getText().toString() : null;
    }

    @Test
    public void postedNotificationsBadgeTheirIconAndFolder() {
        HomeScreenLayout home = Home.start().get().homeScreen;
        NotificationServices service = Robolectric.buildService(NotificationServices.class).create().get();
        service.onListenerConnected();
        service.onNotificationPosted(notification(WHATSAPP, 1));
        assertEquals("1", badge(home, WHATSAPP));
        service.onNotificationPosted(notification(WHATSAPP, 2));
        assertEquals("2", badge(home, WHATSAPP));
        // An update of a notification already showing counts no further.
        service.onNotificationPosted(notification(WHATSAPP, 2));
        assertEquals("2", badge(home, WHATSAPP));

        assertTrue(Home.cellOf(home, GMAIL).getApps() instanceof AppFolder);
        // The folder badge is expected to add up its apps: one Gmail and one YouTube notification
        // make 2, so YouTube must share Gmail's folder.
        service.onNotificationPosted(notification(GMAIL, 3));
        service.onNotificationPosted(notification("com.google.android.youtube", 4));
        assertEquals("2", badge(home, GMAIL));

        service.onNotificationRemoved(notification(WHATSAPP, 1));
        assertEquals("1", badge(home, WHATSAPP));
        // Removing the last notification hides the badge rather than showing 0.
        service.onNotificationRemoved(notification(WHATSAPP, 2));
        assertNull(badge(home, WHATSAPP));
    }

    @Test
    public void storedCountsShowOnStartAndGoWhenBadgesAreSwitchedOff() {
        NotificationServices service = Robolectric.buildService(NotificationServices.class).create().get();
        // Active notifications are given to the shadow before onListenerConnected: two for
        // WhatsApp and one for Gmail, later shown as 2 and 1.
        shadowOf(service).addActiveNotification(WHATSAPP, 1, new Notification());
        shadowOf(service).addActiveNotification(WHATSAPP, 2, new Notification());
        shadowOf(service).addActiveNotification(GMAIL, 3, new Notification());
        service.onListenerConnected();
        Home.idle(100);
        // The counts are stored under count_noti as text holding "com.whatsapp":2, before any
        // launcher exists.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("sharedpreferences", 0)
                .getString("count_noti", "").contains("\"com.whatsapp\":2"));

        // The launcher starts while the listener runs: it asks for the counts.
        HomeScreenLayout home = Home.start().get().homeScreen;
        assertEquals("2", badge(home, WHATSAPP));
        assertEquals("1", badge(home, GMAIL));

        // Switched off in the settings: every badge goes.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent("com.dortanix.ios17.ioslauncher.change_notification").putExtra("action_data", 2));
        // The off switch goes through LocalBroadcastManager, so only receivers registered with it
        // in this process get it.
        assertNull(badge(home, WHATSAPP));
        assertNull(badge(home, GMAIL));
    }
}
