/*
 * Immutable row that joins a city's fields with its group's name and code, so a flat list can be
 * filtered and shown without walking the groups. After construction every field is non-null.
 */
package app.location;

/**
 * A city flattened with its group, as listed and searched by LocationSearchSheet.
 */
public final class LocationEntry {
    public final String groupName;
    public final String groupCode;
    public final String cityName;
    public final String timeZone;
    public final String alias;

    public LocationEntry(String groupName, String groupCode, String cityName, String timeZone, String alias) {
        // Missing JSON values become empty strings, so the search can call toLowerCase on each.
        this.groupName = groupName != null ? groupName : "";
        this.groupCode = groupCode != null ? groupCode : "";
        this.cityName = cityName != null ? cityName : "";
        this.timeZone = timeZone != null ? timeZone : "";
        this.alias = alias != null ? alias : "";
    }
}
