/*
 * Immutable Gson-mapped contact with an id, a display name and a photo string stored under the
 * keys id, name and photo, read only through getters.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public final class Contact {

    @SerializedName("id") private final String contactId;
    @SerializedName("name") private final String displayName;
    @SerializedName("photo") private final String photoUrl;

    public Contact(String contactId, String displayName, String photoUrl) {
        this.contactId = contactId;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public final String getContactId() {
        return this.contactId;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getPhotoUrl() {
        return this.photoUrl;
    }
}
