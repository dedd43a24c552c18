/*
 * Plain data holder for one country and its cities; cities starts as an empty list.
 */
package app.location;

import java.util.ArrayList;

/**
 * One country of assets/data/locations.json: {"name", "code", "cities": [...]}.
 */
public final class LocationGroup {
    public String name;
    public String code;
    public ArrayList<City> cities = new ArrayList<>();
}
