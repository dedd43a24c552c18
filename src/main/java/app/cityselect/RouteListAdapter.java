/*
 * Shows LocationEntry items in CityView rows, each labelled with its city name and group name
 * joined by a comma. Only visibleItems is counted and bound; allItems is kept beside it. Nothing
 * here fills either list, so the caller must add entries and notify the adapter. Each row's click
 * goes to a ClickHandler built with that row's holder.
 */
package app.cityselect;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClickHandler;
import app.location.LocationEntry;
import input.commit.CallbackDispatcher;

import java.util.ArrayList;

public final class RouteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<LocationEntry> allItems = new ArrayList<>();
    public final ArrayList<LocationEntry> visibleItems = new ArrayList<>();
    /**
     * Assigned from the CallbackDispatcher passed in, so that dispatcher type must implement
     * RouteListener.
     */
    public final RouteListener listener;

    public RouteListAdapter(CallbackDispatcher listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RouteViewHolder routeHolder = (RouteViewHolder) holder;
        LocationEntry item = visibleItems.get(position);
        // Shown as "city, country".
        routeHolder.routeView.setTextCity(item.cityName + ", " + item.groupName);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CityView cityView = new CityView(parent.getContext());
        return new RouteViewHolder(cityView);
    }

    public final class RouteViewHolder extends RecyclerView.ViewHolder {
        /**
         * Exposes the owning adapter from the holder to whatever handles the row's click.
         */
        public final RouteListAdapter adapter = RouteListAdapter.this;
        public CityView routeView;

        public RouteViewHolder(CityView itemView) {
            super(itemView);
            routeView = itemView;
            itemView.setOnClickListener(new ClickHandler(21, this));
        }
    }

    public interface RouteListener {

    }
}
