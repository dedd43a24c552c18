/*
 * Maps WMO codes to localized descriptions and to icon asset names, formats temperatures in the
 * user's unit, and loads icons through a process-wide cache. Descriptions and icons use separate
 * tables, so a code can have its own text but a shared icon: 77 reads as snow grains but draws
 * snow.
 */
package app.location.prompt;

import android.content.Context;
import android.graphics.Bitmap;

import com.dortanix.ios17.ioslauncher.R;

import app.util.LockImageUtils;

import java.util.HashMap;

/**
 * Texts and icons for WMO weather codes, shared by the weather screen, its lists and the weather
 * widget. Temperatures arrive in °C; pref temp_value (true, the default, = °C) picks the unit.
 */
public final class WeatherWidgetRenderer {
    /** Decoded icons by asset name; the lists ask for the same few icons on every bind. */
    public static final HashMap<String, Bitmap> icons = new HashMap<>();

    /**
     * Codes not listed, such as 4 to 44, fall back to the unknown string.
     */
    public static String describeWeatherCode(int code, Context context) {
        int res;
        switch (code) {
            case 0: res = R.string.weather_clear_sky; break;
            case 1: res = R.string.weather_mainly_clear; break;
            case 2: res = R.string.weather_partly_cloudy; break;
            case 3: res = R.string.weather_overcast; break;
            case 45: case 48: res = R.string.weather_fog; break;
            case 51: case 53: case 55: res = R.string.weather_drizzle; break;
            case 56: case 57: res = R.string.weather_freezing_drizzle; break;
            case 61: case 63: case 65: res = R.string.weather_rain; break;
            case 66: case 67: res = R.string.weather_freezing_rain; break;
            case 71: case 73: case 75: res = R.string.weather_snow; break;
            case 77: res = R.string.weather_snow_grains; break;
            case 80: case 81: case 82: res = R.string.weather_rain_showers; break;
            case 85: case 86: res = R.string.weather_snow_showers; break;
            case 95: res = R.string.weather_thunderstorm; break;
            case 96: case 99: res = R.string.weather_thunderstorm_hail; break;
            default: res = R.string.unknown; break;
        }
        return context.getString(res);
    }

    public static String padTwoDigits(int n) {
        return LockImageUtils.padTwoDigits(n);
    }

    public static String formatTemperature(Context context, float celsius) {
        // The unit flag is reread on every call, so a change applies on the next render.
        boolean isCelsius = context.getSharedPreferences("sharedpreferences", 0).getBoolean("temp_value", true);
        // Converts before rounding, e.g. 20.6 °C gives 20.6 × 1.8 + 32 = 69.08, shown as 69°.
        // Math.round rounds halves up, so -0.5 shows as 0°.
        return Math.round(isCelsius ? celsius : celsius * 1.8f + 32f) + "°";
    }

    public static Bitmap loadWeatherIcon(int code, Context context) {
        // Always picks the day variant.
        return loadIcon(context, iconName(code, false));
    }

    /** Night (18:00 to 05:59, as LockImageUtils.isNightTime) shows the moon for clear skies. */
    public static Bitmap loadWeatherIconForHour(Context context, int code, int hour) {
        // E.g. for code 0, hour 18 or hour 5 gives clear_night, while hour 6 gives clear.
        return loadIcon(context, iconName(code, hour >= 18 || hour < 6));
    }

    public static String iconName(int code, boolean night) {
        if (code == 0) return night ? "clear_night" : "clear";
        // Codes 1 and 2 share an icon, though their descriptions differ.
        if (code == 1 || code == 2) return night ? "partly_cloudy_night" : "partly_cloudy";
        if (code == 45 || code == 48) return "fog";
        if (code >= 51 && code <= 57) return "drizzle";
        if ((code >= 61 && code <= 67) || (code >= 80 && code <= 82)) return "rain";
        if ((code >= 71 && code <= 77) || code == 85 || code == 86) return "snow";
        // Reached only after the lower ranges, so every code from 95 up, listed or not, draws a
        // thunderstorm.
        if (code >= 95) return "thunderstorm";
        // Code 3 and any other unmatched code, such as 4, draw cloudy.
        return "cloudy";
    }

    /**
     * synchronized makes the check and the put one step, so concurrent callers don't decode the
     * same icon twice.
     */
    public static synchronized Bitmap loadIcon(Context context, String name) {
        Bitmap bitmap = icons.get(name);
        if (bitmap == null) {
            bitmap = LockImageUtils.loadAssetBitmap(context, "weather/" + name + ".png");
            // Entries are never evicted, so a cached bitmap stays for the life of the process.
            icons.put(name, bitmap);
        }
        return bitmap;
    }
}
