/*
 * Lists cities from a Contact list, showing each display name in a CityView, or a fallback string
 * when the name is null or empty. Construction starts AppLoader.loadApps with a CityLoadCallback,
 * which later fills the lists and refreshes the view; until then the list is empty. Taps go
 * through CityClickListener to the ActivityRef held in contactAdapter.
 */
package app.cityselect;

import android.content.Context;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;

import app.callback.ActivityRef;
import app.model2.Contact;
import app.util.AppLoader;

import java.util.ArrayList;

public final class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<Contact> allCities = new ArrayList<>();
    /**
     * Binding and counting read only this list; allCities keeps the full loaded set beside it.
     */
    public final ArrayList<Contact> cities = new ArrayList<>();
    /**
     * Holds the ActivityRef passed in, stored as a CityListener; CityClickListener casts it back
     * to ActivityRef to reach the sheet.
     */
    public final CityListener contactAdapter;

    public CityListAdapter(Context context, ActivityRef activityRef) {
        contactAdapter = activityRef;
        AppLoader.loadApps(context, new CityLoadCallback(this));
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityViewHolder cityHolder = (CityViewHolder) holder;
        Contact city = cities.get(position);
        cityHolder.cityView.setTextCity(city.getDisplayName() != null && !city.getDisplayName().isEmpty() ? city.getDisplayName() : cityHolder.cityView.getContext().getString(R.string.unknown));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CityView cityView = new CityView(parent.getContext());
        return new CityViewHolder(cityView);
    }

    public final class CityViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets CityClickListener reach the owning adapter's lists and listener from the holder.
         */
        public final CityListAdapter listAdapter = CityListAdapter.this;
        public CityView cityView;

        public CityViewHolder(CityView itemView) {
            super(itemView);
            cityView = itemView;
            itemView.setOnClickListener(new CityClickListener(this));
        }
    }

    public interface CityListener {

    }
}
