/*
 * Grid item keeping an ordered list of contacts. The list object is never replaced, so getContacts
 * hands out the live list that add, set and trim modify.
 */
package app.model;

import java.util.ArrayList;
import java.util.Iterator;

import com.google.gson.annotations.SerializedName;
import app.model2.Contact;

public final class ContactsItem extends GridItem {
    @SerializedName("arrContact")
    private final ArrayList<Contact> contacts = new ArrayList<>();

    public ContactsItem(String label) {
        super(2, System.currentTimeMillis(), label);
    }

    public final void addContact(Contact contact) {
        contacts.add(contact);
    }

    public final ArrayList<Contact> getContacts() {
        return contacts;
    }

    public final Contact getFirstContact() {
        if (contacts.isEmpty()) {
            return null;
        }
        return contacts.get(0);
    }

    /**
     * Cuts the list to fit the item's area. Area 4 (the default two by two) keeps only the first
     * contact, area 8 keeps the first four in order, and any other area leaves the list alone. For
     * example, six contacts at area 8 leave contacts one to four.
     */
    public final void trimContacts() {
        if (contacts.isEmpty()) {
            return;
        }
        int area = getArea();
        if (area != 4) {
            if (getArea() != 8 || contacts.isEmpty()) {
                return;
            } else {
                ArrayList arrayList = new ArrayList(0);
                Iterator it = contacts.iterator();
                int i = 0;
                while (true) {
                    if (!it.hasNext() || i >= 4) {
                        break;
                    }

                    i++;
                    arrayList.add(it.next());
                }
                contacts.clear();
                contacts.addAll(arrayList);
                return;
            }
        }
        if (contacts.isEmpty()) {
            return;
        }
        Contact contact = contacts.get(0);
        contacts.clear();
        contacts.add(contact);
    }

    /**
     * Copies the argument before clearing, so passing the list returned by getContacts keeps its
     * contents; clearing first would empty the source too.
     */
    public final void setContacts(ArrayList<Contact> list) {
        ArrayList<Contact> copy = new ArrayList<>(list);
        contacts.clear();
        contacts.addAll(copy);
    }
}
