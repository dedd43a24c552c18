/*
 * Mutable holder with one public field per hourly value; the constructor copies its arguments in
 * and checks or converts nothing.
 */
package app.weather;

/**
 * Plain holder for one hour, built by HourlyForecast.hourAt with 0 for absent values.
 */
public final class HourForecast {
    public int humidity;
    public float feelsLike;
    public float dewPoint;
    public long time;
    public int cloudCover;
    public int weatherCode;
    public float temperature;
    public double pressure;
    public float visibility;

    /**
     * Arguments are positional and neighbours share types, such as feelsLike and dewPoint or
     * cloudCover and weatherCode, so a swapped pair still compiles; keep call sites in this order.
     */
    public HourForecast(int humidity, float feelsLike, float dewPoint, long time, int cloudCover, int weatherCode, float temperature, double pressure, float visibility) {
        this.humidity = humidity;
        this.feelsLike = feelsLike;
        this.dewPoint = dewPoint;
        this.time = time;
        this.cloudCover = cloudCover;
        this.weatherCode = weatherCode;
        this.temperature = temperature;
        this.pressure = pressure;
        this.visibility = visibility;
    }
}
