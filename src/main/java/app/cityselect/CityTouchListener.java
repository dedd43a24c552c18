/*
 * Watches touches on the slot list. When a finger lifts after a drag has set pendingUpdate, it
 * clears the flag and rebinds every slot, so each divider matches the slot's new position.
 */
package app.cityselect;

import android.view.MotionEvent;
import android.view.View;

public final class CityTouchListener implements View.OnTouchListener {
    public final CityContactAdapter adapter;

    public CityTouchListener(CityContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            CityContactAdapter contactAdapter = adapter;
            if (contactAdapter.pendingUpdate) {
                contactAdapter.pendingUpdate = false;
                int size = contactAdapter.items.size();
                contactAdapter.notifyItemRangeChanged(0, size);
            }
        }
        // Returning false leaves the event to the RecyclerView and its drag helper.
        return false;
    }
}
