/*
 * Carries one day's values as public boxed fields set positionally by the constructor;
 * DailyForecast.dayAt builds it from unboxed primitives, so the fields it fills start non-null,
 * though any caller may reassign them.
 */
package app.weather;

public final class DayForecast {
    public Long time;
    public Long sunset;
    public Float precipitationSum;
    public Integer weatherCode;
    public Float temperatureMax;
    public Float temperatureMin;
    public Long sunrise;
    public Float uvIndexMax;


    public DayForecast(Long time,Long sunset,Float precipitationSum,Integer weatherCode, Float temperatureMax,Float temperatureMin,Long sunrise, Float uvIndexMax)
    {
        this.time = time;
        this.sunset = sunset;
        this.precipitationSum = precipitationSum;
        this.weatherCode = weatherCode;
        this.temperatureMax = temperatureMax;
        this.temperatureMin = temperatureMin;
        this.sunrise = sunrise;
        this.uvIndexMax = uvIndexMax;
    }

}
