/*
 * Builds a forecast request from a base URL and coordinates, downloads it with HttpURLConnection
 * and parses it with Gson into a WeatherResponse. refreshWeather ties these steps together on a
 * new thread named weather. Any exception while building the URL, requesting or parsing is logged
 * and treated like an unusable body. The cache is written only on success, so a failed fetch
 * leaves the previous forecast in place.
 */
package app.location.prompt;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;

import app.util.AppPrefs;
import app.weather.WeatherResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches the Open-Meteo forecast of a place off the main thread, caches it through AppPrefs
 * (data_weather, time_weather) with the place name as its timezone (the weather screen shows it as
 * the city), then answers the handler, if any: what 1 with the WeatherResponse, 2 on failure.
 * The base URL is the pref "weather_base_url" (prefs "sharedpreferences"), else the system
 * property "weather.base.url", else the public service.
 */
public final class WeatherService {
    /**
     * Read before the system property, so a stored value always overrides it.
     */
    public static final String KEY_BASE_URL = "weather_base_url";
    public static final String DEFAULT_BASE_URL = "https://api.open-meteo.com";
    /**
     * Hourly variables to request. They go into the URL unencoded, which works because they
     * contain only letters, digits, underscores and commas.
     */
    public static final String HOURLY = "temperature_2m,relativehumidity_2m,dewpoint_2m,apparent_temperature,"
            + "weathercode,pressure_msl,visibility,cloudcover,cloudcover_low,cloudcover_mid,cloudcover_high,"
            + "windspeed_10m,windspeed_80m,windspeed_120m,windspeed_180m,"
            + "winddirection_10m,winddirection_80m,winddirection_120m,winddirection_180m";
    /**
     * Daily variables, added to the URL the same way.
     */
    public static final String DAILY = "weathercode,temperature_2m_max,temperature_2m_min,"
            + "apparent_temperature_max,apparent_temperature_min,sunrise,sunset,uv_index_max,"
            + "uv_index_clear_sky_max,precipitation_sum,precipitation_hours,windspeed_10m_max,"
            + "windgusts_10m_max,winddirection_10m_dominant";

    public static void refreshWeather(Context context, final Handler handler, final String lat, final String lon,
                                      final String placeName) {
        // Only the application context is kept, so the thread doesn't hold an activity while the
        // request runs.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when anything throws, and the check below counts that as a failure.
                WeatherResponse response = null;
                try {
                    response = fetch(forecastUrl(getBaseUrl(appContext), lat, lon));
                } catch (Exception e) {
                    Log.w("WeatherService", "forecast failed: " + e);
                }
                // A body without current weather or daily data can't be shown, so it fails too.
                boolean ok = response != null && response.getCurrentWeather() != null && response.getDaily() != null;
                if (ok) {
                    // Without a place name the response keeps the timezone the server returned,
                    // since the request asks for timezone=auto.
                    if (placeName != null) {
                        response.setTimezone(placeName);
                    }
                    // Written before the handler is told, so a receiver that reads prefs already
                    // sees the new forecast.
                    AppPrefs.setWeatherData(appContext, response);
                }
                if (handler != null) {
                    // Message 1 carries the response as obj and message 2 carries null; either one
                    // runs on the handler's own thread.
                    handler.obtainMessage(ok ? 1 : 2, ok ? response : null).sendToTarget();
                }
            }
        }, "weather").start();
    }

    public static String getBaseUrl(Context context) {
        // The system property is only the default of the pref lookup, so it applies only while the
        // key is absent.
        String fallback = System.getProperty("weather.base.url", DEFAULT_BASE_URL);
        return context.getSharedPreferences("sharedpreferences", 0).getString(KEY_BASE_URL, fallback);
    }

    /** Times as unix seconds, days and hours in the place's own time zone. */
    public static String forecastUrl(String baseUrl, String lat, String lon) throws Exception {
        // lat and lon are URL-encoded and the base is used as given; e.g. lat 35.68 and lon 139.69
        // give /v1/forecast?latitude=35.68&longitude=139.69&current_weather=true followed by the
        // variable lists.
        return baseUrl + "/v1/forecast?latitude=" + URLEncoder.encode(lat, "UTF-8")
                + "&longitude=" + URLEncoder.encode(lon, "UTF-8")
                + "&current_weather=true&hourly=" + HOURLY + "&daily=" + DAILY
                + "&timeformat=unixtime&timezone=auto";
    }

    public static WeatherResponse fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 10 s to connect and 15 s for each read, so a stalled server ends in a
        // SocketTimeoutException that refreshWeather catches.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            // Any status other than 200 fails here, before the body is read.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads 8 KB at a time into memory until the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8; Gson returns null for an empty body, which
            // refreshWeather treats as a failure.
            return new Gson().fromJson(body.toString("UTF-8"), WeatherResponse.class);
        } finally {
            // disconnect runs on success and on every exception, releasing the connection.
            connection.disconnect();
        }
    }
}
