/*
 * Receives the loaded contacts, appends them to both the full and the shown city lists of the
 * adapter, and then refreshes every row.
 */
package app.cityselect;

import app.util.AppLoader;

import java.util.ArrayList;

public final class CityLoadCallback implements AppLoader.AppsCallback {
    public final CityListAdapter owner;

    public CityLoadCallback(CityListAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onAppsLoaded(ArrayList contacts) {
        CityListAdapter adapter = this.owner;
        adapter.allCities.addAll(contacts);
        adapter.cities.addAll(contacts);
        adapter.notifyDataSetChanged();
    }
}
