package com.dortanix.ios17.ioslauncher.screens;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.host.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class ProbeWeatherTest {
    @After
    public void tearDown() { Device.stopWeatherServer(); }

    @Test
    public void probe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.installApps();
        Device.startWeatherServer();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(48.85); loc.setLongitude(2.35); loc.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(loc);
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        assertTrue(Device.idleUntil(() -> !a.homeScreen.locked, 20000));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        boolean got = Device.idleUntil(() -> app.getSharedPreferences("sharedpreferences", 0).getLong("time_weather", -1) > 0, 15000);
        System.out.println("GOT " + got + " " + app.getSharedPreferences("sharedpreferences", 0).getAll().keySet());
        System.out.println("LOC " + app.getSharedPreferences("sharedpreferences", 0).getString("location_data", null));
        String w = app.getSharedPreferences("sharedpreferences", 0).getString("data_weather", "");
        System.out.println("W " + w.substring(0, Math.min(600, w.length())));
        WeatherActivity wa = Robolectric.buildActivity(WeatherActivity.class, new Intent(app, WeatherActivity.class).addFlags(335577088)).setup().get();
        Device.idleUntil(() -> false, 1500);
        System.out.println("CITY " + wa.cityNameText.getText() + " T " + wa.currentTempText.getText() + " S " + wa.weatherStateText.getText() + " HL " + wa.maxTempText.getText()
            + " hours " + wa.hourlyAdapter.getItemCount() + " days " + wa.dailyAdapter.getItemCount());
        for (int id : new int[]{R.id.sunset, R.id.uv_index_label, R.id.sunrise, R.id.cloud, R.id.humidity, R.id.dew_point, R.id.feels_like, R.id.rain_volume, R.id.pressure, R.id.visibility}) {
            System.out.println(app.getResources().getResourceEntryName(id) + " = " + ((TextView) wa.findViewById(id)).getText());
        }
        System.out.println(Start.screenshot(wa, "weather"));
    }
}
