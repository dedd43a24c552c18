/*
 * Holds the current-conditions object of a weather JSON response. Gson fills each field from the
 * JSON key named in its SerializedName annotation. There are no setters, so values come only from
 * deserialization, and a key absent from the JSON leaves its field at zero.
 */
package app.weather;

public final class CurrentWeather {
    @com.google.gson.annotations.SerializedName("winddirection")
    private int windDirection;
    @com.google.gson.annotations.SerializedName("time")
    private long time;
    @com.google.gson.annotations.SerializedName("windspeed")
    private float windSpeed;
    @com.google.gson.annotations.SerializedName("weathercode")
    private int weatherCode;
    @com.google.gson.annotations.SerializedName("temperature")
    private float temperature;

    public final float getTemperature() {
        return temperature;
    }

    public final long getTime() {
        return time;
    }

    public final int getWeatherCode() {
        return weatherCode;
    }

    public final int getWindDirection() {
        return windDirection;
    }

    public final float getWindSpeed() {
        return windSpeed;
    }
}
