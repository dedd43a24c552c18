/*
 * Checks what happens on leaving the settings main list, and checks the cross-promotion banner
 * card. Back first shows the rate dialog: low stars lead to mail, high stars to the store,
 * cancelling just leaves, and once the app is rated back finishes at once. Banners come from the
 * cross_data value, supplied here through RemoteConfigHolder.instance and Firebase Remote Config
 * defaults. A banner for an installed app launches it, and any other banner shows an offer dialog.
 */
package com.dortanix.ios17.ioslauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.SettingActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.banner.BannerCardView;
import app.crosspromo.RemoteConfigHolder;
import app.dialog.CrossDialog;
import app.dialog2.RateDialog;

/** Job: the rate dialog on leaving the settings, and the cross-promotion banners. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class RateAndBannerTest extends ScreenTest {

    @After
    public void tearDown() {
        // RemoteConfigHolder.instance is static, so it is cleared after each test to keep one
        // test's config out of the next.
        RemoteConfigHolder.instance = null;
    }

    @Test
    public void fromHomeLeavingAsksForARatingAndLowStarsWriteMail() {
        SettingActivity a = Screen.fromHome();
        RateDialog rate = leave(a);
        // Three stars lead to an ACTION_SENDTO mailto intent, mark the app rated and let the
        // activity finish.
        rate(rate, 3);
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertTrue(Screen.prefs().getBoolean("is_rate_app", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void highStarsOpenTheStoreLaterAndOnceRatedBackJustLeaves() {
        SettingActivity a = Screen.start();
        RateDialog rate = leave(a);
        // Cancel finishes the activity without marking the app rated, so the next visit asks
        // again.
        Screen.tap(rate.findViewById(R.id.tv_cancel));
        Screen.idle(200);
        assertTrue(a.isFinishing());
        assertFalse(Screen.prefs().getBoolean("is_rate_app", false));

        a = Screen.start();
        rate = leave(a);
        rate(rate, 5);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + Screen.OWN, store.getDataString());

        a = Screen.start();
        // No cross_data is set in this test, so the card holds no banners.
        assertTrue("no banner without remote data", Screen.find(a.getWindow().getDecorView(), BannerCardView.class, 0).banners.isEmpty());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Once the app is rated, back finishes straight away, and the latest dialog is still the
        // one from before.
        assertSame("no new dialog", rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannersFromRemoteConfigOpenAnInstalledAppOrOfferTheOther() {
        RemoteConfigHolder.instance = new RemoteConfigHolder();
        // Defaults are set in place of a fetch, and the two JSON entries become two banners in
        // order.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("cross_data",
                "[{\"id\":\"com.spotify.music\",\"name\":\"Spotify\",\"imageUrl\":\"\",\"url\":\"https://play.example/spotify\"},"
                        + "{\"id\":\"com.example.puzzle\",\"name\":\"Puzzle\",\"imageUrl\":\"\",\"url\":\"https://play.example/puzzle\"}]"));
        SettingActivity a = Screen.start();
        BannerCardView card = Screen.find(a.getWindow().getDecorView(), BannerCardView.class, 0);
        assertEquals(2, card.banners.size());

        Screen.tap(card.banners.get(0));
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The first entry's package is installed on the test device, so its banner launches that
        // package.
        assertEquals("com.spotify.music", launch.getComponent().getPackageName());

        // The second package is not installed, so a CrossDialog titled with its name offers it,
        // and continue opens its url.
        Screen.tap(card.banners.get(1));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof CrossDialog && offer.isShowing());
        assertEquals(a.getString(R.string.dialog_title, "Puzzle"), ((TextView) offer.findViewById(R.id.title)).getText().toString());
        Screen.tap(offer.findViewById(R.id.continue_button));
        assertEquals("https://play.example/puzzle", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** Back on the main list: the rate dialog shows. */
    private static RateDialog leave(SettingActivity a) {
        a.onBackPressed();
        Screen.idle(300);
        RateDialog rate = (RateDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertFalse(a.isFinishing());
        return rate;
    }

    /** Sets the stars as a finger does and taps the action button. */
    private static void rate(RateDialog rate, int stars) {
        RatingBar bar = rate.findViewById(R.id.rate_bar);
        // Taps the middle of the chosen star. With five stars, 3 stars give (3 - 0.5) / 5 = 0.5 of
        // the bar's width, away from star edges, so the rating comes out exact.
        Screen.tapAt(bar, (stars - 0.5f) / bar.getNumStars(), 0.5f);
        assertEquals(stars, bar.getRating(), 0.01f);
        Screen.tap(rate.findViewById(R.id.tv_create));
        Screen.idle(200);
    }
}
