/*
 * Builds the contacts widget's edit card: a scrollable contact list pinned to the card's bottom, a
 * header above it, and a hint text filling the space above the header. setViewWidget picks a list
 * mode from the widget's renderer type. setData then builds the adapter and drag handling for that
 * mode over the ContactsItem's contacts. commitChanges copies the adapter's non-null entries back
 * into the item and pushes them to the widget's own list, so setViewWidget must have created the
 * adapter first.
 */
package app.widgets;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cityselect.CityContactAdapter;
import app.cityselect.CityItemTouchHelper;
import app.model2.Contact;
import app.contact.LargeContactRenderer;
import app.contact.SmallContactRenderer;
import input.commit.CallbackDispatcher;
import app.util.LockImageUtils;
import app.model.ContactsItem;
import app.home.widget.ContactsWidgetView;
import app.home.widget.WobbleCardView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import java.util.ArrayList;

public final class ContactsWidgetCard extends WidgetEditor {

    public final RecyclerView contactsList;
    public final TextM headerText;
    /**
     * Null until setData runs from setViewWidget; commitChanges reads its items.
     */
    public CityContactAdapter adapter;
    public int mode;

    public ContactsWidgetCard(Context context) {
        super(context);
        this.setCardBackgroundColor(Color.WHITE);
        titleText.setTextColor(Color.parseColor("#8e8e8f"));
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        int margin = (int)(3.7f * outMetrics.widthPixels / 100f);

        contactsList = new RecyclerView(context,null);
        contactsList.setId(155);
        contactsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // List height is 49.5% of screen width, 534px on a 1080px-wide screen.
        RelativeLayout.LayoutParams cityParam = new RelativeLayout.LayoutParams(MATCH_PARENT, (int)(49.5f * outMetrics.widthPixels / 100f));
        int listMargin = (int)(3.8f * outMetrics.widthPixels / 100f);
        cityParam.setMargins(listMargin, 0, listMargin, (int) (4.4f * outMetrics.widthPixels / 100f));
        cityParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(contactsList, cityParam);


        headerText = new TextM(context);
        headerText.setId(134);
        // toUpperCase uses the default locale, so casing follows the device language.
        String defaultText = context.getString(R.string.contacts).toUpperCase();
        headerText.setText(defaultText);
        headerText.setTextColor(Color.parseColor("#98989e"));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.8f * outMetrics.widthPixels / 100f);

        RelativeLayout.LayoutParams contactParam = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        contactParam.addRule(RelativeLayout.ABOVE, contactsList.getId());
        contactParam.setMargins((int) (8.2f * outMetrics.widthPixels / 100f), 0, 0, (int) (2.2f * outMetrics.widthPixels / 100f));
        contentLayout.addView(headerText, contactParam);

        TextView  haderTextView = new TextM(context);
        haderTextView.setText(R.string.contact_content);
        haderTextView.setGravity(Gravity.CENTER_VERTICAL);
        haderTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(2.8f * outMetrics.widthPixels / 100f));
        haderTextView.setTextColor(Color.parseColor("#8e8e8f"));

        RelativeLayout.LayoutParams paramText = new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
        paramText.setMargins(margin,0,margin,0);
        // The hint stretches between the view with id 121 and the header, both resolved among
        // contentLayout's children.
        paramText.addRule(RelativeLayout.BELOW,121);
        paramText.addRule(RelativeLayout.ABOVE, headerText.getId());
        contentLayout.addView(haderTextView,paramText);
    }

    /**
     * Mode 1 leaves the list without a background; any other mode gets a grey rounded background
     * with radius 12.4% of screen width. Each call builds a new adapter over the item's current
     * contacts and replaces the previous one.
     */
    private void setData(int mode1) {
        if(mode1 != 1)  {
            contactsList.setBackground(LockImageUtils.createRoundedDrawable(Color.parseColor("#e5e5e5"), 12.4f * getResources().getDisplayMetrics().widthPixels / 100));
        }
        ArrayList<Contact> items = ((ContactsItem) widget.getApps()).getContacts();
        adapter = new CityContactAdapter(items,mode1,new CallbackDispatcher(22,this));
        contactsList.setAdapter(adapter);
        // A LinearLayoutManager with default settings lays entries out vertically.
        contactsList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Drag and swipe handling for the contact list
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new CityItemTouchHelper(adapter, contactsList));
        itemTouchHelper.attachToRecyclerView(contactsList);
    }

    @Override
    public void setViewWidget(WobbleCardView widgetView) {
        super.setViewWidget(widgetView);
        this.loadIcon(widgetView.getApps().label, R.drawable.ic_contact, R.string.contacts);
        int type;
        // The small renderer maps to mode 1 with the header hidden, the large one to mode 6, and
        // any other renderer to mode 4, both with the header shown.
        if ((((ContactsWidgetView) widgetView).getBaseViewContact()) instanceof SmallContactRenderer) {
            type = 1;
            headerText.setVisibility(View.GONE);
        } else if ((((ContactsWidgetView) widgetView).getBaseViewContact()) instanceof LargeContactRenderer) {
            type = 6;
            headerText.setVisibility(View.VISIBLE);
        } else {
            type = 4;
            headerText.setVisibility(View.VISIBLE);
        }
        this.setData(type);
    }

    @Override
    public final void commitChanges() {
        ContactsItem item = (ContactsItem) widget.getApps();
        // Empty slots in the adapter are not saved
        ArrayList<Contact> contacts = new ArrayList<>();
        // Builds a new list, so the adapter's own list keeps its empty slots; for example adapter
        // items [A, null, B] are saved as [A, B].
        for (Contact contact : adapter.items) {
            if (contact != null) {
                contacts.add(contact);
            }
        }
        item.setContacts(contacts);
        ContactsWidgetView contactsWidget = (ContactsWidgetView) widget;
        // Refreshes the widget's list from its item, which now holds the filtered contacts.
        contactsWidget.contactsList.setData((ContactsItem) contactsWidget.app);
    }
}
