/*
 * Handles a tap on a city row: it takes the contact at the row's current position and reaches the
 * ContactsSheet through the list adapter's listener. It then writes that contact into the card's
 * adapter at the slot index held in the card's mode, and closes the sheet.
 */
package app.cityselect;

import android.view.View;

import app.callback.ActivityRef;
import app.model2.Contact;
import app.sheet.ContactsSheet;
import app.widgets.ContactsWidgetCard;

public final class CityClickListener implements View.OnClickListener {
    public final CityListAdapter.CityViewHolder holder;

    public CityClickListener(CityListAdapter.CityViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        CityListAdapter.CityViewHolder holder = this.holder;
        CityListAdapter adapter = holder.listAdapter;
        CityListAdapter.CityListener listener = adapter.contactAdapter;
        // The position is read at tap time, so the listener picks whichever contact is bound to
        // this row now.
        Contact item = adapter.cities.get(holder.getAdapterPosition());
        // The adapter's listener must be an ActivityRef whose target is a ContactsSheet; otherwise
        // these casts throw ClassCastException.
        ActivityRef ref = (ActivityRef) listener;
        ContactsSheet sheet = (ContactsSheet) ref.target;
        ContactsWidgetCard factory = sheet.card;
        CityContactAdapter contactAdapter = factory.adapter;
        int position = factory.mode;
        // Replace the contact in the slot being edited
        contactAdapter.items.remove(position);
        contactAdapter.items.add(position, item);
        contactAdapter.notifyItemRangeChanged(position, 1);
        sheet.close();
    }
}
