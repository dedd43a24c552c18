/*
 * Plain data class that Gson reads and writes; getTimeZone turns the stored zone id into a
 * java.util.TimeZone.
 */
package app.timezone;

import com.google.gson.annotations.SerializedName;

/**
 * A world-clock city: country, IANA zone id, offset text such as "+0900", and the city's name.
 * WorldClockItem saves four of these as JSON.
 */
public final class TimeZoneInfo {
    /**
     * Fixed JSON keys, so saved data stays readable if a field is renamed.
     */
    @SerializedName("countryCode")
    public String countryCode;
    @SerializedName("countryName")
    public String countryName;
    @SerializedName("zoneId")
    public String zoneId;
    @SerializedName("offset")
    public String offset;
    @SerializedName("cityName")
    public String cityName;

    public TimeZoneInfo(String countryCode, String countryName, String zoneId, String offset, String cityName) {
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.zoneId = zoneId;
        this.offset = offset;
        this.cityName = cityName;
    }

    /**
     * Field-by-field copy; the fields are Strings, which cannot change, so the copy is
     * independent.
     */
    public TimeZoneInfo(TimeZoneInfo other) {
        this(other.countryCode, other.countryName, other.zoneId, other.offset, other.cityName);
    }

    public final java.util.TimeZone getTimeZone() {
        // An id the platform does not know gives GMT rather than an error.
        return java.util.TimeZone.getTimeZone(zoneId);
    }
}
