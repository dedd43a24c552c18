/*
 * Backs a fixed-length list of contact slots, one per column, filled in order from the given list.
 * Rows are inflated from a layout, sized from the screen width, and bound to the slot at their
 * position. The slot list is public: CityClickListener replaces entries in it and the drag helper
 * swaps them. pendingUpdate lets a drag flag that every row needs rebinding.
 */
package app.cityselect;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.widgets.editwidget.edit.ViewItemContact;

import app.dialog.ClickDispatcher;
import app.model2.Contact;
import app.util.LockImageUtils;
import input.commit.CallbackDispatcher;

import java.util.ArrayList;

public final class CityContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<Contact> items = new ArrayList<>();
    /**
     * getItemCount returns this value rather than items.size(), so items must always hold exactly
     * this many entries.
     */
    public final int count;
    public final ContactListener listener;
    /**
     * Set when a drag has swapped slots; CityTouchListener clears it when it rebinds all rows on
     * finger release.
     */
    public boolean pendingUpdate;

    public CityContactAdapter(ArrayList cities, int columnCount, CallbackDispatcher clickDispatcher) {
        this.count = columnCount;
        // One slot per column; slots without a contact stay empty
        for (int i = 0; i < columnCount; i++) {
            // Example: three columns and two cities give slots [city0, city1, null]; cities beyond
            // the column count are dropped.
            items.add(i < cities.size() ? (Contact) cities.get(i) : null);
        }
        listener = clickDispatcher;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder contactHolder = (ContactViewHolder) holder;
        contactHolder.contactView.setItemContact(items.get(position));
        // Only the last slot hides its divider; with count 3, position 2 has none and positions 0
        // and 1 show one.
        contactHolder.divider.setVisibility(position >= count - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ContactViewHolder(inflater.inflate(R.layout.item_contact, parent, false));
    }

    public final class ContactViewHolder extends RecyclerView.ViewHolder {
        public final CityContactAdapter outer = CityContactAdapter.this;

        public ViewItemContact contactView;
        public View divider;

        public ContactViewHolder(View itemView) {
            super(itemView);
            int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            divider = itemView.findViewById(R.id.v_divider);
            contactView = itemView.findViewById(R.id.v_contact);
            // Row height is 12.3% of screen width; for example, 1080 px gives 132.84, truncated to
            // 132 px.
            int contactHeight = (int) (screenWidth * 12.3F / 100.0F);
            contactView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contactHeight));
            // A single slot gets a rounded background whose corner radius is 12.4% of screen
            // width, and its secondary view is hidden.
            if (count == 1) {
                contactView.setBackground(LockImageUtils.createRoundedDrawable(Color.parseColor("#e5e5e5"), screenWidth * 12.4F / 100.0F));
                contactView.secondaryView.setVisibility(View.GONE);
            }
            contactView.setOnClickListener(new ClickDispatcher(20, this));
        }
    }

    public interface ContactListener {

    }
}
