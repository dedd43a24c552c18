package app.cityselect;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.Collections;

public final class CityItemTouchHelper extends ItemTouchHelper.Callback {
    public final CityContactAdapter adapter;

    public CityItemTouchHelper(CityContactAdapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;

        // This replaces any touch listener already set on recyclerView.
        recyclerView.setOnTouchListener(new CityTouchListener(adapter));
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Slots are dragged up and down; there is no swipe.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    /**
     * Swaps the two slots. The rows are rebound on release (CityTouchListener), so the last slot
     * hides its divider again.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPos = from.getAdapterPosition();
        int toPos = to.getAdapterPosition();
        Collections.swap(adapter.items, fromPos, toPos);
        adapter.notifyItemMoved(fromPos, toPos);
        adapter.pendingUpdate = true;
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
