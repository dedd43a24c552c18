package app.model2;

import app.meta.FieldName;

public final class Place {

    @FieldName("lat") public String latitude;
    @FieldName("lon") public String longitude;
    @FieldName("name") public String placeName;

    /**
     * The name comes first, then latitude and longitude, all kept as strings.
     */
    public Place(String placeName, String latitude, String longitude) {
        this.placeName = placeName;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
