/*
 * Static helpers that read and write launcher settings, cached weather and location objects, a
 * ClassRef list and a map of counts, all in one private SharedPreferences file named
 * "sharedpreferences". Simple values are stored as primitives. Objects are serialised to JSON with
 * Gson and parsed back through TypeToken subclasses that keep their generic types. Object getters
 * treat an empty stored string as absent and return null, except the theme getter, which returns a
 * fresh default config. Writes use apply, so they are queued to disk without blocking the caller,
 * and the category list comes from string resources rather than storage.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import app.model2.CategoryInfo;
import app.model2.Place;
import app.model2.WidgetConfig;
import app.reflect.ClassRef;
import app.weather.WeatherResponse;

import java.util.ArrayList;
import java.util.HashMap;

public final class AppPrefs {

    public static float getIconSize(Context context) {
        // Falls back to 15 when no icon size has been saved.
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getFloat("icon_size", 15);
    }

    public static void setScreenSizes(Context context, int[] sizes) {
        // A zero entry is skipped rather than written, so {1080, 0, 72} updates the width and
        // third value and keeps any stored height; the array needs at least three elements.
        if (sizes[0] != 0)
            context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE)
                    .edit().putInt("width_s", sizes[0]).apply();
        if (sizes[1] != 0)
            context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE)
                    .edit().putInt("height_s", sizes[1]).apply();
        if (sizes[2] != 0)
            context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE)
                    .edit().putInt("noti_s", sizes[2]).apply();
    }

    public static int[] getScreenSizes(Context context) {
        // Each unset size reads back as 0, the same value setScreenSizes refuses to store, so
        // callers cannot tell "unset" from "zero".
        return new int[]{context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getInt("width_s", 0),
                context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getInt("height_s", 0),
                context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getInt("noti_s", 0)};
    }

    public static int getColorLabel(Context context) {
        // The default 0xFFFFFFFF is opaque white in ARGB.
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getInt("color_label", 0xFFFFFFFF);
    }



    public static boolean isThemeLauncher(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("theme_launcher", true);
    }

    public static boolean isShowNavigationBar(Context context) {
        return context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("show_navigation_bar", false);
    }

    public static HashMap getNotiCounts(LauncherActivity launcherActivity) {
        // Mode 0 is the value of Context.MODE_PRIVATE, so this reads the same file as every other
        // method here.
        String json = launcherActivity.getSharedPreferences("sharedpreferences", 0).getString("count_noti", "");
        if (json.isEmpty()) {
            return null;
        }
        // NotiCountTypeToken supplies HashMap<String, Integer> as the target type, so the raw map
        // holds Integer values keyed by String.
        return new Gson().fromJson(json, new NotiCountTypeToken().getType());
    }

    public static WeatherResponse getWeatherData(Context context) {
        String locationJson = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("data_weather", "");
        // Logs the raw stored JSON on every read.
        Log.i("MyShare", "getDataWeather:" + locationJson);
        if (locationJson.isEmpty())
            return null;
        // The anonymous TypeToken subclass carries the target type to Gson; a stored string that
        // is not valid JSON makes fromJson throw.
        return new Gson().fromJson(locationJson, new TypeToken<WeatherResponse>() {
        }.getType());
    }

    public static Place getLocationData(Context context) {
        String locationJson = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("location_data", "");
        if (locationJson.isEmpty())
            return null;
        return new Gson().fromJson(locationJson, new TypeToken<Place>() {
        }.getType());
    }

    public static void setWeatherData(Context context, WeatherResponse locObject) {
        Log.i("MyShare", "putDataWeather:" + System.currentTimeMillis());
        // The save time in epoch milliseconds goes under "time_weather" in a separate edit from
        // the data itself, and no method here reads it back.
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putLong("time_weather", System.currentTimeMillis()).apply();
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("data_weather", new Gson().toJson(locObject)).apply();
    }

    public static void setLocationData(Context context, Place locObject) {
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("location_data", new Gson().toJson(locObject)).apply();
    }


    public static ArrayList<ClassRef> getHiddenApps(Context context) {
        String locationJson = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getString("hide_apps", "");
        if (locationJson.isEmpty())
            return null;
        return new Gson().fromJson(locationJson, new TypeToken<ArrayList<ClassRef>>() {
        }.getType());
    }

    public static void setHiddenApps(Context context, ArrayList<ClassRef> pkgs) {
        // A null list stores the empty string, which getHiddenApps reads back as null, the same as
        // never having saved.
        if (pkgs == null) {
            context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("hide_apps", "").apply();
        } else
            context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putString("hide_apps", new Gson().toJson(pkgs)).apply();
    }

    public static WidgetConfig getSettingTheme(Context mContext) {
        String locationJson = mContext
                .getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE)
                .getString("setting_theme", "");
        // Unlike the other object getters, a missing theme yields a WidgetConfig from its
        // no-argument constructor, so callers always get a non-null result.
        if (locationJson.isEmpty())
            return new WidgetConfig();
        return new Gson().fromJson(locationJson, new TypeToken<WidgetConfig>() {
        }.getType());
    }

    /**
     * Builds a new, fixed, ordered list on each call. It starts with a suggestion entry with id
     * -2, then the platform ApplicationInfo categories from game to productivity. It ends with a
     * catch-all with id -1, which equals ApplicationInfo.CATEGORY_UNDEFINED.
     */
    public static ArrayList<CategoryInfo> getCategories(Context mContext) {
        ArrayList<CategoryInfo> arrayList = new ArrayList<>();
        arrayList.add(new CategoryInfo(-2, mContext.getString(R.string.suggest)));
        arrayList.add(new CategoryInfo(ApplicationInfo.CATEGORY_GAME, mContext.getString(R.string.game)));
        arrayList.add(new CategoryInfo(ApplicationInfo.CATEGORY_AUDIO, mContext.getString(R.string.audio)));
        arrayList.add(new CategoryInfo(ApplicationInfo.CATEGORY_VIDEO, mContext.getString(R.string.video)));
        arrayList.add(new CategoryInfo(ApplicationInfo.CATEGORY_IMAGE, mContext.getString(R.string.image)));
        arrayList.add(new CategoryInfo(ApplicationInfo.CATEGORY_SOCIAL, mContext.getString(R.string.social)));
        arrayList.add(new CategoryInfo(ApplicationInfo.CATEGORY_NEWS, mContext.getString(R.string.news)));
        arrayList.add(new CategoryInfo(ApplicationInfo.CATEGORY_MAPS, mContext.getString(R.string.maps)));
        arrayList.add(new CategoryInfo(ApplicationInfo.CATEGORY_PRODUCTIVITY, mContext.getString(R.string.productivity)));
        arrayList.add(new CategoryInfo(-1, mContext.getString(R.string.others)));
        return arrayList;
    }
}
