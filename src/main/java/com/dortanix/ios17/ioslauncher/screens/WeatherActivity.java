/*
 * Shows the cached weather forecast on one screen: current conditions, a horizontal list of up to
 * 24 hourly entries, a vertical daily list, and detail cards for sunset, UV, cloud cover,
 * humidity, dew point, feels-like, rain, pressure, visibility and wind. onCreate binds the views,
 * then either asks for location permission through Dexter or goes straight to loadWeather.
 * loadWeather chooses between a location-based refresh through LocationChecker and showWeather,
 * which reads the cached response from AppPrefs and fills every view. The hourly and daily
 * adapters are created once in onCreate and refilled in place on each showWeather call. onDestroy
 * releases the background cloud effects and the loader's dialog.
 */
package com.dortanix.ios17.ioslauncher.screens;

import app.callback.ActivityRef;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DailyAdapter;
import app.adapters.HourlyAdapter;
import app.cloud.AnimatedEffect;
import app.location.prompt.LocationChecker;
import app.location.prompt.WeatherWidgetRenderer;
import app.util.AppPrefs;
import app.weather.DayForecast;
import app.weather.HourForecast;
import app.weather.WeatherResponse;

import androidx.core.content.ContextCompat;

import com.karumi.dexter.Dexter;
import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.CompassView;
import com.dortanix.ios17.ioslauncher.custom.SunsetView;
import com.dortanix.ios17.ioslauncher.views.background.ViewAnimBg;

import app.logging.ErrorLogger;

import app.launcher.settings.WeatherPermissionListener;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Locale;

public class WeatherActivity extends AppCompatActivity {

    /**
     * Each adapter exposes a mutable items list that showWeather clears and refills, and each is
     * bound to its RecyclerView only after that list is filled.
     */
    public HourlyAdapter hourlyAdapter;
    public DailyAdapter dailyAdapter;

    public RecyclerView hourForecastList;

    public RecyclerView dailyForecastList;
    public ViewAnimBg animBackground;

    public TextView weatherDetailsText;
    public TextView currentTempText;
    public TextView weatherStateText;
    public TextView currentStateText;
    public TextView maxTempText;
    public TextView cityNameText;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        ErrorLogger.logScreen(this,"weather");
        // FLAG_LAYOUT_NO_LIMITS lets the window draw past the screen insets, so the animated
        // background can reach under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        cityNameText = findViewById(R.id.city_name);
        animBackground = findViewById(R.id.viewAnim);

        weatherDetailsText = findViewById(R.id.weather_details);
        currentTempText = findViewById(R.id.current_temp);
        weatherStateText = findViewById(R.id.weather_state);
        maxTempText = findViewById(R.id.max_temp);
        currentStateText = findViewById(R.id.current_state);

        hourForecastList = findViewById(R.id.hour_forecast);
        hourForecastList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        dailyForecastList = findViewById(R.id.daily_forecast);
        dailyForecastList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        hourlyAdapter = new HourlyAdapter(this);
        dailyAdapter = new DailyAdapter(this);
        // checkSelfPermission returns 0 when a permission is granted, so the request runs only
        // when neither fine nor coarse location is granted, and holding either one is enough to
        // load directly. On the request path the result goes to WeatherPermissionListener, and
        // this method loads nothing itself.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            Dexter.withContext(this)
                    .withPermissions( "android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION")
                    .withListener(new WeatherPermissionListener(this))
                    .check();
        } else {
            loadWeather();
        }
    }
    /**
     * Stays null until loadWeather runs, which is why onDestroy checks it before dismissing its
     * dialog.
     */
    public LocationChecker weatherLoader;
    public final void loadWeather() {
        // A new loader is built on every call, and its locator field is read right away to see
        // whether it already holds a response.
        weatherLoader = new LocationChecker(this,new ActivityRef(10,this));
        boolean shouldUpdateWeather = false;
        WeatherResponse weatherData = weatherLoader.locator;
        // only refresh when nothing is loaded and the last update is at least an hour old
        if (weatherData == null) {
            long currentTime = System.currentTimeMillis();
            // A missing timestamp reads as -1, which makes the difference far larger than an hour
            // and forces a refresh. Example: data saved at 10:00 and opened at 10:30 gives
            // 1,800,000 ms, under 3,600,000, so the cached data is shown instead.
            long lastWeatherTime = getSharedPreferences("sharedpreferences", MODE_PRIVATE).getLong("time_weather", -1);
            if (currentTime - lastWeatherTime >= 60 * 60 * 1000) {
                shouldUpdateWeather = true;
            }
        }
        if (shouldUpdateWeather) {
            // On this path showWeather is not called here; the work passes to LocationChecker.
            weatherLoader.checkLocationEnabled();
        } else {
           showWeather();
        }

    }

    public final void showWeather() {
        WeatherResponse weatherData = AppPrefs.getWeatherData(WeatherActivity.this);
        // With nothing cached, the views keep their layout defaults and no adapter is attached.
        if(weatherData == null) return;
        // The timezone string from the response fills the city title; a null one leaves the title
        // unchanged.
        String name = weatherData.getTimezone();
        if(name != null){
            cityNameText.setText(name);
        }
        animBackground.setDataWeather(weatherData);
        String val = Math.round(weatherData.getCurrentWeather().getTemperature()) + "°";
        String state = WeatherWidgetRenderer.describeWeatherCode(weatherData.getCurrentWeather().getWeatherCode(),getApplicationContext());
        // The details line takes the weather description, the wind speed truncated to an int, and
        // today's high and low rounded from the first daily entries; a max of 24.6 and a min of
        // 13.4 give 25 and 13.
        weatherDetailsText.setText(getString(R.string.description_weather,WeatherWidgetRenderer.describeWeatherCode(weatherData.getCurrentWeather().getWeatherCode(),getApplicationContext()),(int) (weatherData.getCurrentWeather().getWindSpeed()),Math.round(weatherData.getDaily().getTemperatureMaxes().get(0)),Math.round(weatherData.getDaily().getTemperatureMins().get(0))));
        currentTempText.setText(val);
        weatherStateText.setText(state);
        currentStateText.setText(val+" | "+state);
        maxTempText.setText("H: " + Math.round(weatherData.getDaily().getTemperatureMaxes().get(0))+"° L: "+Math.round(weatherData.getDaily().getTemperatureMins().get(0))+"°");

        // keep at most 24 hourly entries, starting from the current hour
        hourlyAdapter.items.clear();
        // This counts hours since the epoch from milliseconds, while each entry's time is in
        // seconds divided by 3600, so entries inside the current hour are kept. Example: now at
        // 1,700,000,000,000 ms is hour 472222, and an entry at 1,699,999,200 s is also hour 472222
        // and stays, while an entry one hour earlier is skipped.
        hourlyAdapter.currentHour = System.currentTimeMillis() / 3600000L;
        for (HourForecast hourly : weatherData.getHourlyForecasts()) {
            if (hourly.time / 3600L < hourlyAdapter.currentHour) {
                continue;
            }
            // The size check comes before the add, so the list holds exactly 24 items whenever
            // more qualify.
            if (hourlyAdapter.items.size() == 24) {
                break;
            }
            hourlyAdapter.items.add(hourly);
        }

        // track the lowest and highest temperature over all days
        dailyAdapter.items.clear();
        dailyAdapter.items.addAll(weatherData.getDailyForecasts());
        for (DayForecast day : dailyAdapter.items) {
            // A value of 0.0F means not yet set, so the first day fills both bounds and later days
            // only widen them: daily mins of 12, 9 and 11 leave minTemperature at 9. The bounds
            // are not reset here, so values from an earlier call on the same adapter carry over.
            if (dailyAdapter.minTemperature == 0.0F || dailyAdapter.minTemperature > day.temperatureMin) {
                dailyAdapter.minTemperature = day.temperatureMin;
            }
            if (dailyAdapter.maxTemperature == 0.0F || dailyAdapter.maxTemperature < day.temperatureMax) {
                dailyAdapter.maxTemperature = day.temperatureMax;
            }
        }
        // The adapters are set only after their lists and the daily bounds are ready.
        hourForecastList.setAdapter(hourlyAdapter);
        dailyForecastList.setAdapter(dailyAdapter);
        // Any failure in the detail cards, such as a list too short for an index used below, is
        // logged and leaves the remaining cards as they were. The header and both lists are
        // already filled by this point.
        try{

            Calendar calendar = Calendar.getInstance();
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

            DayForecast dayForecast = weatherData.getDailyForecasts().get(0);
            // The hourly entry is picked by its position, which equals the local hour of day
            // (index 14 at 14:35). This differs from the epoch-hour filter used for the list
            // above.
            HourForecast hourlyForecast = weatherData.getHourlyForecasts().get(currentHour);
            long sunriseTimestamp = dayForecast.sunrise;
            long sunsetTimestamp = dayForecast.sunset;
            long timestamp = weatherData.getCurrentWeather().getTime();
            // This is the fraction of daylight elapsed, with all three times in epoch seconds:
            // sunrise 06:00, sunset 18:00 and now 12:00 give 0.5. Before sunrise the value is
            // negative, and after sunset it is above 1. Because the numerator is cast to float,
            // equal sunrise and sunset times yield infinity or NaN rather than an exception.
            float value = (float)(timestamp - sunriseTimestamp)/(sunsetTimestamp - sunriseTimestamp);
            SunsetView sunriseSunsetView = findViewById(R.id.sunrise_sunset_view);
            sunriseSunsetView.setSunriseSunsetTime(value);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // java.time is available only from API 26, hence the Calendar fallback below. Both
                // branches print the sunset as 24-hour HH:mm in the device's default zone.
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH).withZone(ZoneId.systemDefault());

                // Lấy thời gian từ timestamp
                Instant instantSunset = Instant.ofEpochSecond(sunsetTimestamp);

                // Hiển thị thời gian lặn
                TextView txtSunset = findViewById(R.id.sunset);
                txtSunset.setText(formatter.format(instantSunset));
            }else{
                Calendar calendar2 = Calendar.getInstance();

                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                calendar2.setTimeInMillis(sunriseTimestamp * 1000);
                calendar2.setTimeInMillis(sunsetTimestamp * 1000);

                String sunsetTimeString = sdf.format(calendar2.getTime());

                TextView txtSunset = findViewById(R.id.sunset);
                txtSunset.setText(sunsetTimeString);
            }



            SeekBar uvIndexInd = findViewById(R.id.uv_index_bar);
            // The bar spans 0 to 11 and shows the rounded daily max: 7.4 gives progress 7 and, by
            // the thresholds below, the high label.
            uvIndexInd.setMax(11);
            uvIndexInd.setProgress(Math.round(dayForecast.uvIndexMax));
            TextView uvIndexName = findViewById(R.id.uv_index_label);
            if(dayForecast.uvIndexMax < 3)  uvIndexName.setText(getString(R.string.low));
            else if(dayForecast.uvIndexMax < 6)  uvIndexName.setText(getString(R.string.moderate));
            else if(dayForecast.uvIndexMax < 8)  uvIndexName.setText(getString(R.string.high));
            else if(dayForecast.uvIndexMax < 11)  uvIndexName.setText(getString(R.string.very_high));
            else   uvIndexName.setText(getString(R.string.extremely_high));
            TextView cloud = findViewById(R.id.sunrise);
            // The view with id sunrise shows the cloud cover of the selected hour, and the view
            // with id cloud shows the raw UV max.
            cloud.setText(getString(R.string.cloud_cover,hourlyForecast.cloudCover)+"%");

            TextView txtCloudValue = findViewById(R.id.cloud);
            txtCloudValue.setText(dayForecast.uvIndexMax+"");

            TextView descriptionText = findViewById(R.id.description_cloud);
            // The description uses coarser bands than the label: under 3, under 8, and 8 or more.
            if(dayForecast.uvIndexMax < 3) descriptionText.setText(getString(R.string.uv_des_low));
            else if(dayForecast.uvIndexMax < 8) descriptionText.setText(getString(R.string.uv_des_mid));
            else descriptionText.setText(getString(R.string.uv_des_high));


            TextView humidityText = findViewById(R.id.humidity);
            humidityText.setText(hourlyForecast.humidity+"%");

            TextView dewPointText = findViewById(R.id.dew_point);
            dewPointText.setText(getString(R.string.the_dew_point_is_right_now,Math.round(hourlyForecast.dewPoint)+"°"));

            TextView feelsLikeText = findViewById(R.id.feels_like);
            feelsLikeText.setText(Math.round(hourlyForecast.feelsLike)+"°");

            TextView rainVolumeText = findViewById(R.id.rain_volume);
            rainVolumeText.setText(dayForecast.precipitationSum+" mm");

            TextView pressure = findViewById(R.id.pressure);
            pressure.setText(hourlyForecast.pressure+" hPa");

            TextView visibility = findViewById(R.id.visibility);
            // Visibility is divided by 1000 and rounded, so 9600 becomes 10km.
            visibility.setText(Math.round(hourlyForecast.visibility/1000.0F)+"km");

            CompassView compassWindView = findViewById(R.id.compass_wind_view);
            compassWindView.windSpeed = weatherData.getCurrentWeather().getWindSpeed();
            compassWindView.windDirection = weatherData.getCurrentWeather().getWindDirection();
            // The compass fields are assigned directly, so invalidate is needed before it redraws
            // with the new wind values.
            findViewById(R.id.compass_wind_view).invalidate();
        }catch (Exception e){
            Log.e("Weather",e.toString());
        }

        }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each cloud effect of the background is recycled when the screen is destroyed.
        for (AnimatedEffect cloud : animBackground.clouds) {
            cloud.recycle();
        }
        // This is null when loadWeather never ran, as on the permission-request path.
        if(weatherLoader != null) weatherLoader.dismissLoadingDialog();
    }

}
