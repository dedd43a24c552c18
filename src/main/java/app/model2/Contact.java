package app.model2;

import app.meta.FieldName;

public final class Contact {

    @FieldName("id") private final String contactId;
    @FieldName("name") private final String displayName;
    @FieldName("photo") private final String photoUrl;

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
