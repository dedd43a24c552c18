package app.cityselect;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClickHandler;
import app.location.CityEntry;
import input.commit.CallbackDispatcher;

import java.util.ArrayList;

/**
 * Only visibleItems is bound and counted; the row count is its size.
 */
public final class RouteListAdapter extends RecyclerView.e_2 {
    public final ArrayList<CityEntry> allItems = new ArrayList<>();
    public final ArrayList<CityEntry> visibleItems = new ArrayList<>();
    public final RouteListener listener;

    public RouteListAdapter(CallbackDispatcher listener) {
        this.listener = listener;
    }

    @Override
    public int a() {
        return visibleItems.size();
    }

    @Override
    public void e(RecyclerView.b0_2 holder, int position) {
        RouteViewHolder routeHolder = (RouteViewHolder) holder;
        CityEntry item = visibleItems.get(position);
        // Shown as "name, region"; a null field is printed as the text "null" by string
        // concatenation.
        routeHolder.routeView.setTextCity(item.name + ", " + item.region);
    }

    @Override
    public RecyclerView.b0_2 f(RecyclerView parent, int viewType) {
        CityView cityView = new CityView(parent.getContext());
        return new RouteViewHolder(cityView);
    }

    public final class RouteViewHolder extends RecyclerView.b0_2 {
        public CityView routeView;

        public RouteViewHolder(CityView itemView) {
            super(itemView);
            routeView = itemView;
            // Every row gets its own ClickHandler bound to this holder.
            itemView.setOnClickListener(new ClickHandler(21, this));
        }
    }

    public interface RouteListener {

    }
}
