/*
 * Shows up to three contacts whose names match the search query, under a Contacts header in a
 * rounded box. Without the contacts permission the box holds a button that requests it through
 * Dexter, and the answer calls reload. Once permission is granted, reload empties the contact list
 * and loads contacts asynchronously; onAppsLoaded appends them and runs filter again with the
 * stored query, so a query typed before loading ends still applies.
 */
package result;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.karumi.dexter.Dexter;
import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextB;
import com.dortanix.ios17.ioslauncher.custom.TextL;

import app.model2.Contact;
import app.contacts.ContactItemView;
import app.util.AppPrefs;
import app.util.AppLoader;
import app.util.BitmapUtils;

import java.text.Normalizer;
import java.util.ArrayList;

public final class ContactResultsView extends LinearLayout {
    public final ContactItemView[] contactViews;
    public final TextL permissionButton;
    public final ArrayList<Contact> contacts = new ArrayList<>();
    public final LinearLayout contactsContainer;
    public String query;

    public ContactResultsView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        final Resources resources = getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        final int SCREEN_WIDTH = metrics.widthPixels;

        final TextB labelView = new TextB(context);
        labelView.setPadding((int) (4.5f * SCREEN_WIDTH / 100.0f), (int) (1.5f * SCREEN_WIDTH / 100.0f), (int) (4.5f * SCREEN_WIDTH / 100.0f), SCREEN_WIDTH * 2 / 100);
        labelView.setTextColor(Color.WHITE);
        labelView.setText(R.string.contacts);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SCREEN_WIDTH * 5 / 100);
        labelView.setSingleLine();
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        addView(labelView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        contactsContainer = new LinearLayout(context);
        contactsContainer.setOrientation(VERTICAL);
        applyTheme(AppPrefs.isThemeLauncher(context));
        LayoutParams contactsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        int split = SCREEN_WIDTH / 50;
        contactsParams.setMargins(split, 0, split, 0);

        addView(contactsContainer, contactsParams);

        // edge is a twenty-fifth of screen width, 43 px on a 1080 px screen; it is the button's
        // outer margin and twice its padding.
        int edge = SCREEN_WIDTH / 25;
        permissionButton = new TextL(context);
        permissionButton.setTextColor(Color.WHITE);
        permissionButton.setGravity(Gravity.CENTER_HORIZONTAL);
        permissionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, SCREEN_WIDTH * 5 / 100);
        permissionButton.setBackgroundResource(R.drawable.bg_button_blue);
        permissionButton.setText(R.string.contact_permission);
        // Only a tap on this button asks for READ_CONTACTS; the answer comes back through
        // ContactPermissionListener.
        permissionButton.setOnClickListener(view -> Dexter.withContext(getContext())
                .withPermission(Manifest.permission.READ_CONTACTS)
                .withListener(new ContactPermissionListener(this))
                .check());
        permissionButton.setPadding(edge / 2, edge / 2, edge / 2, edge / 2);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(edge, edge, edge, edge);
        // The button is placed inside the box above the rows, so it shares the box background.
        contactsContainer.addView(permissionButton, params);

        contactViews = new ContactItemView[3];
        for (int i = 0; i < 3; i++) {
            contactViews[i] = new ContactItemView(context);
            contactViews[i].setContact(null);
            contactViews[i].infoView.setVisibility(GONE);
            // Each row is 23% of screen width tall and starts empty with its info view hidden.
            contactsContainer.addView(contactViews[i], LayoutParams.MATCH_PARENT, SCREEN_WIDTH * 23 / 100);
        }
    }

    public final void reload(final boolean resetQuery) {
        // With resetQuery the stored query is cleared and the section hidden; with false, as after
        // a permission answer, the old query is kept and applied again once loading ends.
        if (resetQuery) {
            query = "";
            setVisibility(GONE);
        }

        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
            permissionButton.setVisibility(GONE);
            // Clearing before loading keeps onAppsLoaded from appending to an old list.
            contacts.clear();

            AppLoader.loadApps(getContext(), ContactResultsView.this::onAppsLoaded);
        } else {

            permissionButton.setVisibility(VISIBLE);
            // Without permission the rows are hidden so only the button shows in the box.
            for (ContactItemView temp : this.contactViews) {
                temp.setVisibility(GONE);
            }
        }
    }

    public final void applyTheme(final boolean launcherTheme) {

        if (launcherTheme) {
            contactsContainer.setBackground(BitmapUtils.createRoundedDrawable(getResources().getColor(R.color.bg_search), getResources().getDisplayMetrics().widthPixels * 17 / 100));
        } else {
            contactsContainer.setBackground(BitmapUtils.createRoundedDrawable(getResources().getColor(R.color.bg_search_dark), getResources().getDisplayMetrics().widthPixels * 17 / 100));
        }

    }


    private void onAppsLoaded(final ArrayList<Contact> data) {
        // Applies the stored query again, which may be null or empty and then hides the section.
        contacts.addAll(data);
        filter(query);
    }

    public final void filter(final String query) {
        // The query is stored first so a later load can apply it again.
        this.query = query;
        if (query != null && !query.isEmpty()) {

            // A visible permission button means contacts cannot be read, so the section is shown
            // for the button alone and no matching runs.
            if (permissionButton.getVisibility() != GONE) {
                setVisibility(VISIBLE);
                return;
            }

            int index = 0;
            for (Contact contact : contacts) {
                String n = contact.getDisplayName();

                // strip diacritics so accented names also match plain queries
                final String normalized = Normalizer.normalize(n, Normalizer.Form.NFD).replaceAll("\\p{M}", "");

                // Only the name is stripped of accents, not the query: "jose" matches "José", and
                // "José" still matches through the plain lowercase check.
                if (contact.getDisplayName().toLowerCase().contains(query.toLowerCase()) || (normalized != null && normalized.toLowerCase().contains(query.toLowerCase()))) {

                    if (getVisibility() == GONE) setVisibility(VISIBLE);

                    contactViews[index].setContact(contact);
                    index++;
                }

                // Stops at three, the number of rows; any later matches are not shown.
                if (index == 3) break;
            }
            if (index == 0) {
                setVisibility(GONE);
            } else {
                // Rows after the last match are cleared; with two matches only row 2 gets null.
                for (int i = index; i < 3; i++) {
                    contactViews[i].setContact(null);
                }
            }

        } else {
            setVisibility(GONE);
        }
    }

    public void setContactResult(final ContactResultCallback contactResult) {
        // Hands the same callback to each of the three rows.
        for (ContactItemView contactView : contactViews) {
            contactView.setContactResult(contactResult);
        }
    }

    /** The search page's handle, read by a contact row's message button (ClickDispatcher 18). */
    public interface ContactResultCallback {
    }

}
