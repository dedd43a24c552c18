/*
 * Tests the settings main list, whose rows are found by ids equal to their title resources. It
 * checks the requests the rows start: the home-role request or the system home settings, the
 * notification-listener settings, link intents and the store. It also checks the state they keep:
 * the badge and animation preferences, the notification service start and a local
 * change_notification broadcast.
 */
package com.dortanix.ios17.ioslauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.role.RoleManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.SettingActivity;
import com.dortanix.ios17.ioslauncher.service.NotificationServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.launcher.ui.SettingsItemView;
import app.tooltip.TooltipOverlay;

/** Job: the settings main list: default launcher, notification badges, animation, links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class MainListTest extends ScreenTest {

    @Test
    public void fromHomeMakeDefaultAsksForTheHomeRole() {
        // Committed as false before Screen.fromHome, which writes apply_policy only when it is
        // absent, so this visit shows the first-visit tooltip.
        Screen.prefs().edit().putBoolean("apply_policy", false).commit();
        SettingActivity a = Screen.fromHome();
        // The first visit points at the row with a tooltip over the window; a tap closes it.
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // The tooltip is the decor view's last child, lying over the whole window.
        View tooltip = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(tooltip instanceof TooltipOverlay);
        Screen.tap(a.findViewById(R.string.make_default));
        // The first tap only closes the tooltip: the overlay is gone and no activity was started.
        assertEquals(-1, decor.indexOfChild(tooltip));
        assertNull(shadowOf(a).getNextStartedActivity());
        Screen.tap(a.findViewById(R.string.make_default));
        // While the home role is available but not held, the row asks RoleManager for it with a
        // for-result request.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.intent.getAction());
        assertEquals(RoleManager.ROLE_HOME, request.intent.getStringExtra(Intent.EXTRA_ROLE_NAME));
        // Once the role is held, the row opens the system's default-home settings instead.
        shadowOf(a.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_HOME);
        Screen.tap(a.findViewById(R.string.make_default));
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void badgesWithoutAccessOpenListenerSettingsThenTurnOnWhenGranted() {
        SettingActivity a = Screen.start();
        SettingsItemView badges = a.findViewById(R.string.notification_badges);
        // Without listener access the toggle starts the listener settings for a result and writes
        // no preference yet.
        Screen.tap(badges.toggle);
        Screen.idle(400);
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.getAction());
        assertFalse(Screen.prefs().contains("ena_notification_badges"));
        // Back from the system screen without access: the switch falls back off.
        shadowOf(a).receiveResult(settings, 0, null);
        Screen.idle(400);
        assertFalse(badges.toggle.on);
        Screen.tap(badges.toggle);
        Screen.idle(400);
        settings = shadowOf(a).getNextStartedActivityForResult().intent;
        // Back with access granted: the switch's change is carried out.
        grantAccess();
        // Both results carry code 0 and no data, so the outcome depends only on whether listener
        // access is granted when the result comes back.
        shadowOf(a).receiveResult(settings, 0, null);
        Screen.idle(400);
        assertTrue(badges.toggle.on);
        assertTrue(Screen.prefs().getBoolean("ena_notification_badges", false));
        // Turning badges on also starts NotificationServices with 6 in data_id_notification.
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(NotificationServices.class.getName(), service.getComponent().getClassName());
        assertEquals(6, service.getIntExtra("data_id_notification", -1));
    }

    @Test
    public void badgesOffWithAccessSendsTheChange() {
        grantAccess();
        Screen.prefs().edit().putBoolean("ena_notification_badges", true).commit();
        List<Intent> received = new ArrayList<>();
        // The receiver is registered before the activity starts so that no local broadcast is
        // missed. It collects change_notification intents.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.dortanix.ios17.ioslauncher.change_notification"));
        SettingActivity a = Screen.start();
        SettingsItemView badges = a.findViewById(R.string.notification_badges);
        assertTrue(badges.toggle.on);
        Screen.tap(badges.toggle);
        Screen.idle(400);
        assertFalse(Screen.prefs().getBoolean("ena_notification_badges", true));
        assertEquals(1, received.size());
        // Turning badges off with access already granted sends one change_notification with
        // action_data 2 and starts no activity.
        assertEquals(2, received.get(0).getIntExtra("action_data", -1));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void animationToggleSavesAndLinksOpen() {
        SettingActivity a = Screen.start();
        SettingsItemView anim = a.findViewById(R.string.animation);
        assertTrue("animations are on by default", anim.toggle.on);
        Screen.tap(anim.toggle);
        Screen.idle(400);
        // ena_app_anim is read with default true, so only a saved false passes.
        assertFalse(Screen.prefs().getBoolean("ena_app_anim", true));

        // Each link row must start a VIEW intent whose data begins with the given prefix.
        Screen.tap(a.findViewById(R.string.face));
        assertLink(a, "https://www.facebook.com/");
        Screen.tap(a.findViewById(R.string.discord));
        assertLink(a, "https://discord.gg/");
        Screen.tap(a.findViewById(R.string.policy));
        assertLink(a, "https://");
        Screen.tap(a.findViewById(R.string.download_other_app));
        assertLink(a, "market://dev");
        // Rate Us: five stars at first, so the store; the list stays open.
        Screen.tap(a.findViewById(R.string.rate_star));
        // The rate dialog starts at five stars, so its action button opens the store page of the
        // launcher's own package.
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_create));
        assertLink(a, "market://details?id=" + Screen.OWN);
        assertFalse(a.isFinishing());
    }

    private static void assertLink(SettingActivity a, String prefix) {
        // A link may be started from the application context or from the activity, so both queues
        // are read. Each getNextStartedActivity call removes the intent it returns, which keeps
        // later checks apart.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (link == null) {
            link = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString(), link.getDataString().startsWith(prefix));
    }

    private static void grantAccess() {
        // Lists the launcher's NotificationServices as an enabled listener in the secure setting,
        // written as package/class. The badge toggle then treats access as granted.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
                Screen.OWN + "/" + NotificationServices.class.getName());
    }
}
