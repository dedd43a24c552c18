package app.weather;

/**
 * Fields are never assigned inside this class. Any field not filled from outside reads as its Java
 * default of 0.
 */
public final class CurrentWeather {
    @y7.a_2("winddirection")
    private int windDirection;
    @y7.a_2("time")
    private long time;
    @y7.a_2("windspeed")
    private float windSpeed;
    @y7.a_2("weathercode")
    private int weatherCode;
    @y7.a_2("temperature")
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
