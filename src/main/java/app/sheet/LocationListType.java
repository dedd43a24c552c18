/*
 * Carries the generic type ArrayList<LocationGroup> for Gson to deserialize.
 */
package app.sheet;

import java.util.ArrayList;

import app.location.LocationGroup;

class LocationListType extends com.google.gson.reflect.TypeToken<ArrayList<LocationGroup>> {
}
