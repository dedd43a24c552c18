/*
 * Tests the launcher refreshing the forecast when the screen comes on, the cache that refresh
 * writes and the weather widget that shows it. setUp installs apps, starts the local weather
 * server and saves a weather widget; each test starts the launcher and calls
 * User.screenOnAndWaitForFetch with the previous "time_weather" value (-1 when none) and a
 * timeout, treating true as a new fetch. The preferences hold the place, the forecast JSON under
 * "data_weather" and its fetch time under "time_weather", and tests rewrite that time to make an
 * hour pass.
 */
package com.dortanix.ios17.ioslauncher.screens;

import com.dortanix.ios17.ioslauncher.host.Device;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.home.widget.LiveView;
import app.location.prompt.WeatherWidgetRenderer;
import app.model2.Place;
import app.util.AppPrefs;
import app.weather.WeatherResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: the launcher's hourly weather refresh (screen on) and the weather widget showing it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi", shadows = Device.Geocoding.class)
public class WeatherRefreshTest {
    @Before
    public void setUp() throws Exception {
        Device.installApps();
        Device.startWeatherServer();
        User.savedWeatherWidget();
    }

    @After
    public void tearDown() {
        Device.stopWeatherServer();
    }

    @Test
    public void screenOnFetchesForecastCachesItAndWidgetShowsIt() throws Exception {
        Device.locate(48.85, 2.35, "Paris");
        LauncherActivity a = User.launcher();
        LiveView widget = (LiveView) a.homeScreen.widgetPage.widgets.get(0);
        // Before any fetch the widget shows a placeholder city.
        assertEquals("--", widget.cityText.getText().toString());

        assertTrue("forecast fetched", User.screenOnAndWaitForFetch(-1, 8000));
        Place place = AppPrefs.getLocationData(a);
        assertEquals("Paris", place.placeName);
        // The place keeps its coordinates as strings, so latitude reads back as "48.85".
        assertEquals("48.85", place.latitude);
        JSONObject cached = new JSONObject(User.prefs().getString("data_weather", ""));
        assertEquals(48.85, cached.getDouble("latitude"), 0.01);
        assertEquals(2.35, cached.getDouble("longitude"), 0.01);

        WeatherResponse weather = AppPrefs.getWeatherData(a);
        assertEquals("Paris", widget.cityText.getText().toString());
        assertEquals(WeatherWidgetRenderer.formatTemperature(a, weather.getCurrentWeather().getTemperature()),
                widget.tempText.getText().toString());
        assertEquals(WeatherWidgetRenderer.describeWeatherCode(weather.getCurrentWeather().getWeatherCode(), a),
                widget.stateText.getText().toString());
        // The widget's range has no space after each colon, unlike the weather screen's label, and
        // formats both values through formatTemperature.
        assertEquals("H:" + WeatherWidgetRenderer.formatTemperature(a, weather.getDaily().getTemperatureMaxes().get(0))
                + " L:" + WeatherWidgetRenderer.formatTemperature(a, weather.getDaily().getTemperatureMins().get(0)),
                widget.rangeText.getText().toString());
    }

    @Test
    public void refreshRunsAtMostHourlyAndAFailedFetchKeepsTheCache() {
        Device.locate(48.85, 2.35, "Paris");
        LauncherActivity a = User.launcher();
        assertTrue(User.screenOnAndWaitForFetch(-1, 8000));
        // The first fetch time and cache; passing the time back lets the next call tell whether a
        // new fetch wrote a new time.
        long first = User.prefs().getLong("time_weather", -1);
        String cached = User.prefs().getString("data_weather", "");

        // Within the hour the screen coming on fetches nothing.
        assertFalse(User.screenOnAndWaitForFetch(first, 2000));

        // An hour later it fetches again.
        long hourAgo = System.currentTimeMillis() - 3600000L - 1000L;
        // One hour and one second ago is past the hourly limit, so the screen coming on must fetch
        // again.
        User.prefs().edit().putLong("time_weather", hourAgo).commit();
        assertTrue(User.screenOnAndWaitForFetch(hourAgo, 8000));

        // The service is down: the fetch fails, the cached forecast and its time stay.
        Device.stopWeatherServer();
        // Puts the old time and cache back first, so a failed fetch shows up as neither of them
        // changing.
        User.prefs().edit().putLong("time_weather", hourAgo).putString("data_weather", cached).commit();
        assertFalse(User.screenOnAndWaitForFetch(hourAgo, 2000));
        assertEquals(cached, User.prefs().getString("data_weather", ""));
        assertEquals("Paris", ((LiveView) a.homeScreen.widgetPage.widgets.get(0)).cityText.getText().toString());
    }

    @Test
    public void withoutLocationTheSavedPlaceIsFetched() throws Exception {
        // No location permission: the place saved by an earlier refresh is used.
        AppPrefs.setLocationData(RuntimeEnvironment.getApplication(), new Place("Lyon", "45.76", "4.84"));
        LauncherActivity a = User.launcher();
        assertTrue(User.screenOnAndWaitForFetch(-1, 8000));
        // The fetched response's timezone equals the saved place name, showing the request used
        // the saved place.
        assertEquals("Lyon", AppPrefs.getWeatherData(a).getTimezone());
        assertEquals(45.76, new JSONObject(User.prefs().getString("data_weather", "")).getDouble("latitude"), 0.01);
        assertEquals("Lyon", ((LiveView) a.homeScreen.widgetPage.widgets.get(0)).cityText.getText().toString());
    }
}
