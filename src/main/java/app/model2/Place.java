/*
 * Gson-mapped named location whose latitude and longitude are kept as strings under the keys lat
 * and lon.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public final class Place {

    @SerializedName("lat") public String latitude;
    @SerializedName("lon") public String longitude;
    @SerializedName("name") public String placeName;

    public Place(String placeName, String latitude, String longitude) {
        this.placeName = placeName;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
