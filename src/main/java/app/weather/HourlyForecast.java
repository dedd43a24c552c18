/*
 * Holds the hourly part of a weather JSON response as parallel lists, where index i of each list
 * describes the same hour. Gson fills them by their SerializedName keys. hourAt(i) reads index i
 * from every list through valueAt, replaces missing values with zero and builds one HourForecast
 * from part of them. The time list fixes how many hours exist, and WeatherResponse walks its size,
 * calling hourAt once per index.
 */
package app.weather;

import java.util.List;

public final class HourlyForecast {
    @com.google.gson.annotations.SerializedName("winddirection_10m")
    private List<Integer> windDirection10m;
    @com.google.gson.annotations.SerializedName("relativehumidity_2m")
    private List<Integer> relativeHumidity2m;
    @com.google.gson.annotations.SerializedName("windspeed_120m")
    private List<Float> windSpeed120m;
    @com.google.gson.annotations.SerializedName("dewpoint_2m")
    private List<Float> dewPoint2m;
    @com.google.gson.annotations.SerializedName("windspeed_180m")
    private List<Float> windSpeed180m;
    @com.google.gson.annotations.SerializedName("time")
    private List<Long> time;
    @com.google.gson.annotations.SerializedName("cloudcover_mid")
    private List<Integer> cloudCoverMid;
    @com.google.gson.annotations.SerializedName("cloudcover_low")
    private List<Integer> cloudCoverLow;
    @com.google.gson.annotations.SerializedName("cloudcover_high")
    private List<Integer> cloudCoverHigh;
    @com.google.gson.annotations.SerializedName("cloudcover")
    private List<Integer> cloudCover;
    @com.google.gson.annotations.SerializedName("windspeed_10m")
    private List<Float> windSpeed10m;
    @com.google.gson.annotations.SerializedName("winddirection_120m")
    private List<Integer> windDirection120m;
    @com.google.gson.annotations.SerializedName("weathercode")
    private List<Integer> weatherCode;
    @com.google.gson.annotations.SerializedName("winddirection_80m")
    private List<Integer> windDirection80m;
    @com.google.gson.annotations.SerializedName("winddirection_180m")
    private List<Integer> windDirection180m;
    @com.google.gson.annotations.SerializedName("apparent_temperature")
    private List<Float> apparentTemperature;
    @com.google.gson.annotations.SerializedName("windspeed_80m")
    private List<Float> windSpeed80m;
    @com.google.gson.annotations.SerializedName("temperature_2m")
    private List<Float> temperature2m;
    @com.google.gson.annotations.SerializedName("pressure_msl")
    private List<Double> pressureMsl;
    @com.google.gson.annotations.SerializedName("visibility")
    private List<Float> visibility;

    public final List<Long> getTimeList() {
        return time;
    }

    // Element at index, or null when the list is missing or too short.
    public static Object valueAt(int index, List<?> list) {
        // Returns null rather than throwing for a negative index, an index at or past the end, or
        // a null list; for example, index 24 on a list of 24 hours gives null.
        if (list != null && list.size() > index && index >= 0) { return list.get(index); }
        return null;
    }

    public final HourForecast hourAt(int i) {
        // Only time is checked, and outside the try, so a null time list throws
        // NullPointerException to the caller instead of yielding null.
        if (i < 0 || i >= time.size()) return null;
        try {
            // Zero fallback used for the dew point below, equal to the 0.0f the other float
            // fallbacks use.
            float fmf = 0.0f;
            // Each cast assumes the element type Gson produced for the list's declared type; a
            // mismatch throws ClassCastException, which the catch turns into a null hour.
            Integer wd10 = (Integer) valueAt(i, windDirection10m);
            Integer rh2 = (Integer) valueAt(i, relativeHumidity2m);
            Float ws120 = (Float) valueAt(i, windSpeed120m);
            Float dp = (Float) valueAt(i, dewPoint2m);
            Float ws180 = (Float) valueAt(i, windSpeed180m);
            Long t = (Long) valueAt(i, time);
            Integer ccm = (Integer) valueAt(i, cloudCoverMid);
            Integer ccl = (Integer) valueAt(i, cloudCoverLow);
            Integer cch = (Integer) valueAt(i, cloudCoverHigh);
            Integer cc = (Integer) valueAt(i, cloudCover);
            Float ws10 = (Float) valueAt(i, windSpeed10m);
            Integer wd120 = (Integer) valueAt(i, windDirection120m);
            Integer wc = (Integer) valueAt(i, weatherCode);
            Integer wd80 = (Integer) valueAt(i, windDirection80m);
            Integer wd180 = (Integer) valueAt(i, windDirection180m);
            Float atp = (Float) valueAt(i, apparentTemperature);
            Float ws80 = (Float) valueAt(i, windSpeed80m);
            Float t2m = (Float) valueAt(i, temperature2m);
            Double pm = (Double) valueAt(i, pressureMsl);
            Float vis = (Float) valueAt(i, visibility);

            // Every value is null-checked before unboxing because a short or missing list yields
            // null from valueAt; with cloudCoverLow holding 10 entries, hourAt(12) gets 0 for it
            // while the other fields keep their data.
            int _wd10 = wd10 != null ? (int) wd10 : 0;
            int _rh2 = rh2 != null ? (int) rh2 : 0;
            float _atp = atp != null ? (float) atp : 0.0f;
            float _ws120 = ws120 != null ? (float) ws120 : 0.0f;
            float _dewPoint = dp != null ? (float) dp : fmf;
            float _ws180 = ws180 != null ? (float) ws180 : 0.0f;
            long _t = t != null ? (long) t : 0L;
            int _ccm = ccm != null ? (int) ccm : 0;
            int _ccl = ccl != null ? (int) ccl : 0;
            int _cch = cch != null ? (int) cch : 0;
            int _cc = cc != null ? (int) cc : 0;
            float _ws10 = ws10 != null ? (float) ws10 : 0.0f;
            int _wd120 = wd120 != null ? (int) wd120 : 0;
            int _wc = wc != null ? (int) wc : 0;
            int _wd80 = wd80 != null ? (int) wd80 : 0;
            int _wd180 = wd180 != null ? (int) wd180 : 0;
            float _ws80 = ws80 != null ? (float) ws80 : 0.0f;
            float _t2m = t2m != null ? (float) t2m : 0.0f;
            double _pm = pm != null ? (double) pm : 0.0;
            float _vis = vis != null ? (float) vis : 0.0f;
            // Only these nine values reach HourForecast, and they are passed in this order.
            return new HourForecast(_rh2, _atp, _dewPoint, _t, _cc, _wc, _t2m, _pm, _vis);


        } catch (Exception e) {
            // Any exception inside the try, including a failed cast, makes this hour null, and the
            // list built by WeatherResponse keeps that null at the hour's position.
            return null;
        }
    }
}
