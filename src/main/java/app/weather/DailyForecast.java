/*
 * Holds the daily part of a weather JSON response as parallel lists, one per measure, where index
 * i of every list describes the same day. Gson fills the lists through their SerializedName keys.
 * dayAt(i) reads index i from each list through valueAt, replaces any missing value with zero and
 * packs a selection of them into one DayForecast. The time list alone sets the number of days, so
 * the other lists may be shorter or absent without error.
 */
package app.weather;

import java.util.List;

public final class DailyForecast {
    @com.google.gson.annotations.SerializedName("sunset")
    private List<Long> sunset;
    @com.google.gson.annotations.SerializedName("time")
    private List<Long> time;
    @com.google.gson.annotations.SerializedName("apparent_temperature_max")
    private List<Float> apparentTemperatureMax;
    @com.google.gson.annotations.SerializedName("apparent_temperature_min")
    private List<Float> apparentTemperatureMin;
    @com.google.gson.annotations.SerializedName("precipitation_sum")
    private List<Float> precipitationSum;
    @com.google.gson.annotations.SerializedName("precipitation_hours")
    private List<Float> precipitationHours;
    @com.google.gson.annotations.SerializedName("weathercode")
    private List<Integer> weatherCode;
    @com.google.gson.annotations.SerializedName("temperature_2m_min")
    private List<Float> temperatureMin;
    @com.google.gson.annotations.SerializedName("temperature_2m_max")
    private List<Float> temperatureMax;
    @com.google.gson.annotations.SerializedName("sunrise")
    private List<Long> sunrise;
    @com.google.gson.annotations.SerializedName("uv_index_max")
    private List<Float> uvIndexMax;
    @com.google.gson.annotations.SerializedName("uv_index_clear_sky_max")
    private List<Float> uvIndexClearSkyMax;
    @com.google.gson.annotations.SerializedName("windspeed_10m_max")
    private List<Float> windSpeedMax;
    @com.google.gson.annotations.SerializedName("windgusts_10m_max")
    private List<Float> windGustsMax;
    @com.google.gson.annotations.SerializedName("winddirection_10m_dominant")
    private List<Float> windDirectionDominant;

    public final List<Float> getTemperatureMaxes() {
        return temperatureMax;
    }

    public final List<Float> getTemperatureMins() {
        return temperatureMin;
    }

    public final List<Long> getTimeList() {
        return time;
    }

    // Element at index, or null when the list is missing or too short.
    public static Object valueAt(int index, List<?> list) {
        // Checks index >= 0 and size > index before get, so no IndexOutOfBoundsException escapes;
        // for example, index 3 on a list of size 3 gives null.
        if (list != null && list.size() > index && index >= 0) { return list.get(index); }
        return null;
    }

    public final DayForecast dayAt(int i) {
        // Bounds come from time alone, and this check sits before the try, so time must be
        // non-null here or a NullPointerException reaches the caller.
        if (i < 0 || i >= time.size()) return null;
        try {
            // Each cast matches the list's declared element type; if an element had another
            // runtime type, the ClassCastException would be caught below and the whole day would
            // become null.
            Long t = (Long) valueAt(i, time);
            Long ss = (Long) valueAt(i, sunset);
            Float atMin = (Float) valueAt(i, apparentTemperatureMin);
            Float atMax = (Float) valueAt(i, apparentTemperatureMax);
            Float ps = (Float) valueAt(i, precipitationSum);
            Float wg = (Float) valueAt(i, windGustsMax);
            Integer wcCode = (Integer) valueAt(i, weatherCode);
            Float tMax = (Float) valueAt(i, temperatureMax);
            Float tMin = (Float) valueAt(i, temperatureMin);
            Float wd = (Float) valueAt(i, windDirectionDominant);
            Float ph = (Float) valueAt(i, precipitationHours);
            Long sr = (Long) valueAt(i, sunrise);
            Float wsMax = (Float) valueAt(i, windSpeedMax);
            Float uvMax = (Float) valueAt(i, uvIndexMax);
            Float uycMax = (Float) valueAt(i, uvIndexClearSkyMax);

            // Unboxing a null would throw, so each value falls back to zero first; for example, if
            // sunset has only two entries, dayAt(2) gives a sunset of 0.
            long _time = t != null ? (long) t : 0L;
            long _sunset = ss != null ? (long) ss : 0L;
            float _atMin = atMin != null ? (float) atMin : 0.0f;
            float _atMax = atMax != null ? (float) atMax : 0.0f;
            float _ps = ps != null ? (float) ps : 0.0f;
            float _wg = wg != null ? (float) wg : 0.0f;
            int _wcCode = wcCode != null ? (int) wcCode : 0;
            float _tMax = tMax != null ? (float) tMax : 0.0f;
            float _tMin = tMin != null ? (float) tMin : 0.0f;
            float _wd = wd != null ? (float) wd : 0.0f;
            float _ph = ph != null ? (float) ph : 0.0f;
            long _sr = sr != null ? (long) sr : 0L;
            float _wsMax = wsMax != null ? (float) wsMax : 0.0f;
            float _uvMax = uvMax != null ? (float) uvMax : 0.0f;
            float _uycMax = uycMax != null ? (float) uycMax : 0.0f;

            // Arguments are positional: time, sunset, precipitation sum, weather code, max and min
            // temperature, sunrise, UV max; the Long times or the Floats could be swapped without
            // a compile error.
            return new DayForecast(_time, _sunset, _ps, _wcCode, _tMax, _tMin, _sr, _uvMax);

        } catch (Exception e) {
            return null;
        }
    }
}
