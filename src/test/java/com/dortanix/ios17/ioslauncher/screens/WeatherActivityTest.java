/*
 * Checks the weather screen against the forecast it fetches and caches: every label, list and
 * gauge must show values from the cached WeatherResponse, the sky animation must follow the
 * current weather code, and a failed first fetch with no cache must offer location settings. Each
 * test forces the default time zone to UTC, runs a local weather server and places the device at
 * Paris; tearDown undoes the zone and the server. Expected values are recomputed from the cache
 * through AppPrefs rather than written out, so they follow whatever the server returns.
 */
package com.dortanix.ios17.ioslauncher.screens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.TextView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.CompassView;
import com.dortanix.ios17.ioslauncher.custom.RangeSeekBar;
import com.dortanix.ios17.ioslauncher.host.Device;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.cloud.AnimatedEffect;
import app.cloud.LightStreak;
import app.cloud.Lightning;
import app.cloud.Sparkle;
import app.dialog2.ActionDialog;
import app.home.widget.LiveView;
import app.location.prompt.WeatherWidgetRenderer;
import app.util.AppPrefs;
import app.weather.CurrentWeather;
import app.weather.DayForecast;
import app.weather.HourForecast;
import app.weather.WeatherResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the weather screen, started as the weather widget's tap starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi", shadows = Device.Geocoding.class)
public class WeatherActivityTest {
    @Before
    public void setUp() throws Exception {
        // Paris keeps the solar time zone of the stand-in's "auto" equal to the device's.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Device.startWeatherServer();
        Device.locate(48.85, 2.35, "Paris");
    }

    @After
    public void tearDown() {
        // Passing null restores the JVM's own default zone so later test classes don't run in UTC.
        TimeZone.setDefault(null);
        Device.stopWeatherServer();
    }

    static WeatherActivity open() {
        WeatherActivity w = Robolectric.buildActivity(WeatherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class).addFlags(335577088)).setup().get();
        User.idle(100);
        return w;
    }

    static String text(WeatherActivity w, int id) {
        return ((TextView) w.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetTapOpensTheScreenFilledFromAFreshForecast() {
        Device.installApps();
        User.savedWeatherWidget();
        LauncherActivity a = User.launcher();
        User.toWidgetPage(a);
        User.tap(a.homeScreen.widgetPage.widgets.get(0));
        WeatherActivity w = User.startNext(a, WeatherActivity.class);
        // The city name appearing is taken as the sign that the fetch has finished and the screen
        // is filled, allowing up to 10 s.
        assertTrue("filled", User.waitFor(() -> "Paris".contentEquals(w.cityNameText.getText()), 10000));

        WeatherResponse weather = AppPrefs.getWeatherData(w);
        CurrentWeather now = weather.getCurrentWeather();
        DayForecast today = weather.getDailyForecasts().get(0);
        // Temperatures show rounded with a degree sign, so 18.6 reads "19°".
        assertEquals(Math.round(now.getTemperature()) + "°", w.currentTempText.getText().toString());
        assertEquals(WeatherWidgetRenderer.describeWeatherCode(now.getWeatherCode(), w), w.weatherStateText.getText().toString());
        assertEquals("H: " + Math.round(today.temperatureMax) + "° L: " + Math.round(today.temperatureMin) + "°",
                w.maxTempText.getText().toString());

        // 24 hours from the current one, and every day with its bar against the week's range.
        assertEquals(24, w.hourlyAdapter.getItemCount());
        // Hourly times are in seconds and the clock in milliseconds; reducing both to whole hours
        // checks the first item is the current hour, e.g. 7200 s and 7215000 ms both give hour 2.
        assertEquals(System.currentTimeMillis() / 3600000L, w.hourlyAdapter.items.get(0).time / 3600L);
        assertEquals(weather.getDailyForecasts().size(), w.dailyAdapter.getItemCount());
        // The week's range is the lowest minimum and highest maximum over all days, and each day's
        // bar is scaled against it.
        float low = Float.MAX_VALUE, high = -Float.MAX_VALUE;
        for (DayForecast day : weather.getDailyForecasts()) {
            low = Math.min(low, day.temperatureMin);
            high = Math.max(high, day.temperatureMax);
        }
        RangeSeekBar bar = w.dailyForecastList.getChildAt(0).findViewById(R.id.daily_temp_min_max);
        assertEquals(Math.round(today.temperatureMin), bar.min);
        assertEquals(Math.round(today.temperatureMax), bar.max);
        // The range ends are truncated with (int), while the day's own min and max are rounded.
        assertEquals((int) low, bar.rangeMin);
        assertEquals((int) high, bar.rangeMax);
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        // Samples the centre row midway between the x of the day's min and max; full alpha there
        // means the filled part of the bar is drawn between them.
        assertEquals(255, Color.alpha(drawn.getPixel((int) (bar.xOf(bar.min) + bar.xOf(bar.max)) / 2, bar.getHeight() / 2)));

        HourForecast hour = null;
        for (HourForecast h : weather.getHourlyForecasts()) {
            // Picks the hourly forecast whose whole hour matches the clock's; if none matches,
            // hour stays null and the assertions that read it throw.
            if (h.time / 3600L == System.currentTimeMillis() / 3600000L) hour = h;
        }
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        assertEquals(hhmm.format(new Date(today.sunset * 1000L)), text(w, R.id.sunset));
        // UV bands: below 3 is low, below 6 moderate, below 8 high, otherwise very high, so 5.5
        // reads moderate.
        assertEquals(w.getString(today.uvIndexMax < 3 ? R.string.low : today.uvIndexMax < 6 ? R.string.moderate
                : today.uvIndexMax < 8 ? R.string.high : R.string.very_high), text(w, R.id.uv_index_label));
        // The view with id sunrise shows cloud cover, formatted from the string resource with a
        // percent sign appended.
        assertEquals(w.getString(R.string.cloud_cover, hour.cloudCover) + "%", text(w, R.id.sunrise));
        assertEquals(hour.humidity + "%", text(w, R.id.humidity));
        assertEquals(w.getString(R.string.the_dew_point_is_right_now, Math.round(hour.dewPoint) + "°"), text(w, R.id.dew_point));
        assertEquals(Math.round(hour.feelsLike) + "°", text(w, R.id.feels_like));
        assertEquals(today.precipitationSum + " mm", text(w, R.id.rain_volume));
        assertEquals(hour.pressure + " hPa", text(w, R.id.pressure));
        // Visibility is divided by 1000 and rounded, so 24140 reads "24km".
        assertEquals(Math.round(hour.visibility / 1000f) + "km", text(w, R.id.visibility));
        CompassView compass = w.findViewById(R.id.compass_wind_view);
        assertEquals(now.getWindDirection(), compass.windDirection, 0.01);
        assertEquals(now.getWindSpeed(), compass.windSpeed, 0.01);
        // The widget on the home screen shows the same forecast.
        assertEquals("Paris", ((LiveView) a.homeScreen.widgetPage.widgets.get(0)).cityText.getText().toString());
    }

    @Test
    public void skyIsAnimatedByTheWeatherCode() throws Exception {
        open();
        // Waits for the first fetch to write "data_weather", because sky() rewrites that cached
        // JSON.
        assertTrue(User.waitFor(() -> !User.prefs().getString("data_weather", "").isEmpty(), 10000));
        // Code 95 must give exactly one lightning and 200 light streaks, and 71 gives 140
        // sparkles; each sky() call opens a new screen.
        assertEquals(1, count(sky(95), Lightning.class));
        assertEquals(200, count(sky(95), LightStreak.class));
        assertEquals(140, count(sky(71), Sparkle.class));
    }

    /** The effects the screen animates for the cached forecast with this weather code. */
    static Iterable<AnimatedEffect> sky(int code) throws Exception {
        // Changes only current_weather.weathercode in the cache, then opens a fresh screen that
        // draws its sky from it.
        JSONObject cached = new JSONObject(User.prefs().getString("data_weather", ""));
        cached.getJSONObject("current_weather").put("weathercode", code);
        User.prefs().edit().putString("data_weather", cached.toString()).commit();
        WeatherActivity w = open();
        User.idle(600);
        // Waits until the background has stopped starting and holds effects; the wait's result is
        // ignored, so on timeout the counts come from whatever list is present.
        User.waitFor(() -> !w.animBackground.started && !w.animBackground.clouds.isEmpty(), 5000);
        return w.animBackground.clouds;
    }

    static int count(Iterable<AnimatedEffect> effects, Class<?> type) {
        int n = 0;
        for (AnimatedEffect effect : effects) {
            // isInstance also counts subclasses of the given type.
            if (type.isInstance(effect)) n++;
        }
        return n;
    }

    @Test
    public void failedFetchWithNothingCachedOffersLocationSettings() {
        // Stopping the server before the screen opens makes the first fetch fail while nothing is
        // cached.
        Device.stopWeatherServer();
        WeatherActivity w = open();
        // The dialog appears only after the failed fetch, so the latest dialog is polled for up to
        // 10 s and then given time to show.
        assertTrue(User.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog, 10000));
        User.idle(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((ActionDialog) ShadowDialog.getLatestDialog()).title.equals(w.getString(R.string.turn_on_location)));
        // The loading dialog must be gone, and the failed fetch leaves the cache empty.
        assertTrue(!w.weatherLoader.loadingDialog.isShowing());
        assertEquals("", User.prefs().getString("data_weather", ""));
    }
}
