/*
 * Checks that the launcher's automatic theme follows the local hour. With the auto_theme
 * preference on, time broadcasts at hour 20 store a dark theme and at hour 12 a light one, and the
 * home screen's dock tint and Done text colour change to match. Each test starts the home screen
 * through Home, writes preferences straight into the shared store, sets the clock with
 * Home.localHour and then sends a broadcast. Home.finish after every test tears the launcher down
 * so the next test starts fresh.
 */
package com.dortanix.ios17.ioslauncher.system;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.HomeScreenLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The auto day/night theme, driven by the time broadcasts the system sends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class ThemeSettingsTest {
    @After
    public void finish() {
        Home.finish();
    }

    /**
     * This is the preferences file the launcher reads, since the tests write auto_theme here and
     * expect theme_launcher to change in the same file.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
    }

    private static void send(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        // Gives the receivers and any work they post 100 ms to run before the assertions read the
        // result.
        Home.idle(100);
    }

    private static boolean light() {
        // Defaults to true, so a launcher that has never stored theme_launcher counts as light.
        return prefs().getBoolean("theme_launcher", true);
    }

    private static void assertDark(HomeScreenLayout home) {
        assertFalse(light());
        assertEquals(Color.parseColor("#66222222"), home.blurBar.tintPaint.getColor());
        assertEquals(Color.parseColor("#e0000000"), home.doneButton.getCurrentTextColor());
    }

    @Test
    public void autoThemeTurnsDarkAtNightAndLightByDay() {
        HomeScreenLayout home = Home.start().get().homeScreen;
        // commit writes synchronously, so the setting is in place before the broadcast is handled.
        prefs().edit().putBoolean("auto_theme", true).commit();
        Home.localHour(20);
        send(Intent.ACTION_TIME_TICK);
        assertDark(home);
        Home.localHour(12);
        send(Intent.ACTION_TIME_CHANGED);
        assertTrue(light());
        assertEquals(Color.parseColor("#55ffffff"), home.blurBar.tintPaint.getColor());
        assertEquals(Color.parseColor("#90000000"), home.doneButton.getCurrentTextColor());
    }

    @Test
    public void autoThemeWaitsForItsSettingAndForTheScreen() {
        HomeScreenLayout home = Home.start().get().homeScreen;
        Home.localHour(20);
        send(Intent.ACTION_TIME_TICK);
        // auto_theme is still off, so a night-time tick leaves the theme light.
        assertTrue(light());

        prefs().edit().putBoolean("auto_theme", true).commit();
        send(Intent.ACTION_SCREEN_OFF);
        send(Intent.ACTION_TIME_TICK);
        // While the screen is off, a tick changes nothing even with auto_theme on.
        assertTrue(light());
        send(Intent.ACTION_SCREEN_ON);
        // The check runs half a second after the screen comes on.
        Home.idle(600);
        assertDark(home);
    }
}
