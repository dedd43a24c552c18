package app.cityselect;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.n;

public final class CityItemTouchHelper extends n.d {
    public final CityContactAdapter adapter;

    public CityItemTouchHelper(CityContactAdapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;

        // This replaces any touch listener already set on recyclerView.
        recyclerView.setOnTouchListener(new CityTouchListener(adapter));
    }
}
