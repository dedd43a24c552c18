/*
 * Plain mutable data holder for one city; it has no logic, and any field may be null.
 */
package app.location;

/**
 * One city of a LocationGroup in assets/data/locations.json: {"name", "timeZone", "alias"}.
 * timeZone is an IANA zone id such as "Asia/Tokyo"; alias holds other spellings for the search.
 */
public final class City {
    public String name;
    public String timeZone;
    public String alias;
}
