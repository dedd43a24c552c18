/*
 * One Runnable whose kind selects between two blocking jobs, reporting through a Handler so
 * results reach the thread that owns it. first and second are untyped and cast in run according to
 * kind, so a caller must pair them exactly as that kind expects.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.ImageView;

import app.model.AppFolder;
import app.model.AppItem;
import app.model2.Contact;
import app.util.BitmapUtils;

import java.util.ArrayList;

/**
 * Loads on a worker thread and signals a Handler of the calling thread when done. Kind 1 fills
 * the list with the contacts that have a phone number (first: a Context, second: the list);
 * kind 2 draws a folder's preview for an ImageView (first: the view, second: the AppFolder) and
 * sends it as message 1.
 */
public final class FolderLoader implements Runnable {
    public final Object first;
    public final Object second;
    public final Handler handler;
    public final int kind;

    public FolderLoader(Object first, Object second, Handler handler, int kind) {
        this.first = first;
        this.second = second;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                loadContacts((Context) first, (ArrayList<Contact>) second);
                // Kind 1 sends only an empty message 1; the results are in the caller's list,
                // which was filled in place.
                handler.sendEmptyMessage(1);
                return;
            default: {
                // 2
                ImageView view = (ImageView) first;
                // Copies the folder's items before composing, so the drawing works on a snapshot
                // of the list.
                ArrayList<AppItem> apps = new ArrayList<>(((AppFolder) second).items);
                // An empty folder sends a null bitmap, which leaves the receiver with no preview
                // to show.
                Bitmap preview = apps.isEmpty() ? null : BitmapUtils.composeIcons(view.getContext(), apps.toArray(new AppItem[0]));
                handler.sendMessage(handler.obtainMessage(1, preview));
            }
        }
    }

    /** Starred contacts first, then by name. Without the contacts permission the list stays empty. */
    public static void loadContacts(Context context, ArrayList<Contact> result) {
        // Columns are read back by index in this projection order: 0 is the id, 1 the display
        // name, 2 the photo URI.
        String[] projection = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI};
        // try-with-resources closes the cursor even when reading throws; query may return null,
        // which the loop condition handles.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection,
                ContactsContract.Contacts.HAS_PHONE_NUMBER + " = ?", new String[]{"1"},
                ContactsContract.Contacts.STARRED + " DESC, " + ContactsContract.Contacts.DISPLAY_NAME + " COLLATE NOCASE ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                result.add(new Contact(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } catch (RuntimeException e) {
            Log.w("Contacts", "contacts could not be read", e);
        }
    }
}
