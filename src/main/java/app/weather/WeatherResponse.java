/*
 * Top-level Gson model of a weather response, holding location, timezone data and the current,
 * daily and hourly sections. getDailyForecasts and getHourlyForecasts turn the column-style daily
 * and hourly lists into one object per day or hour by index.
 */
package app.weather;

import java.util.ArrayList;

public final class WeatherResponse {
    @com.google.gson.annotations.SerializedName("hourly")
    private HourlyForecast hourly;
    @com.google.gson.annotations.SerializedName("latitude")
    private double latitude;
    @com.google.gson.annotations.SerializedName("longitude")
    private double longitude;
    @com.google.gson.annotations.SerializedName("elevation")
    private int elevation;
    @com.google.gson.annotations.SerializedName("current_weather")
    private CurrentWeather currentWeather;
    @com.google.gson.annotations.SerializedName("utc_offset_seconds")
    private int utcOffsetSeconds;
    @com.google.gson.annotations.SerializedName("timezone")
    private String timezone;
    @com.google.gson.annotations.SerializedName("daily")
    private DailyForecast daily;

    public final CurrentWeather getCurrentWeather() {
        return currentWeather;
    }

    public final DailyForecast getDaily() {
        return daily;
    }

    public final HourlyForecast getHourly() {
        return hourly;
    }

    public final String getTimezone() {
        return timezone;
    }

    public final int getUtcOffsetSeconds() {
        return utcOffsetSeconds;
    }

    public final ArrayList<DayForecast> getDailyForecasts() {
        ArrayList<DayForecast> list = new ArrayList<>();
        // One entry per time value, so the result length matches daily's time list, for example 7
        // entries for 7 days; an entry is null where dayAt failed, and daily must be non-null.
        for (int i = 0; i < daily.getTimeList().size(); i++) {
            list.add(daily.dayAt(i));
        }
        return list;
    }

    public final ArrayList<HourForecast> getHourlyForecasts() {
        ArrayList<HourForecast> list = new ArrayList<>();
        for (int i = 0; i < hourly.getTimeList().size(); i++) {
            list.add(hourly.hourAt(i));
        }
        return list;
    }

    /**
     * Replaces the timezone Gson read from the JSON; no other field has a setter.
     */
    public final void setTimezone(String str) {
        this.timezone = str;
    }
}
