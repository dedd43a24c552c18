/*
 * A RelativeLayout row built in code, with sizes taken as percentages of the screen width. The
 * initials circle and the photo share one position and size, and the photo is added later so it
 * covers the circle whenever it is visible. The name is laid out between the circle and the action
 * column through view ids. setContact fills the row or hides it, and both click listeners are
 * given this view along with their number.
 */
package app.contacts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.adapters.ActionClickListener;
import app.dialog.ClickDispatcher;
import app.model2.Contact;

import result.ContactResultsView;

/**
 * One contact of the search results: photo (or initials), name, and a message button. A tap on
 * the row opens the contact (ActionClickListener 15); the button, the anchor, sends a message or
 * lists the numbers (ClickDispatcher 18). A slot without a contact is hidden.
 */
public final class ContactItemView extends RelativeLayout {
    public Contact contact;
    public ContactResultsView.ContactResultCallback callback;
    public final ImageView photoView;
    public final TextM initialsView;
    public final TextM nameView;
    /** The actions at the row's end, shown only with a contact. */
    public final LinearLayout infoView;
    /** The message button, where the number panel grows from. */
    public final ImageView anchor;

    public ContactItemView(Context context) {
        super(context);
        int width = getResources().getDisplayMetrics().widthPixels;
        // At 1080 px: a 151 px round photo 49 px from the start, a 108 px message button.
        int photoSize = width * 14 / 100;
        int margin = (int) (width * 4.5f / 100.0f);

        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#8E8E93"));
        initialsView = new TextM(context);
        // The id lets nameParams place the name END_OF this view.
        initialsView.setId(31);
        initialsView.setBackground(circle);
        initialsView.setGravity(Gravity.CENTER);
        initialsView.setTextColor(Color.WHITE);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so sizes are raw pixels: 5.5% of 1080 px is 59.4
        // px.
        initialsView.setTextSize(0, width * 5.5f / 100.0f);
        RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(photoSize, photoSize);
        circleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        circleParams.setMargins(margin, 0, 0, 0);
        addView(initialsView, circleParams);

        photoView = new ImageView(context);
        // Hidden until setContact finds a photo URL; the initials circle underneath shows
        // otherwise.
        photoView.setVisibility(GONE);
        RelativeLayout.LayoutParams photoParams = new RelativeLayout.LayoutParams(photoSize, photoSize);
        photoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        photoParams.setMargins(margin, 0, 0, 0);
        addView(photoView, photoParams);

        infoView = new LinearLayout(context);
        // The id lets nameParams place the name START_OF the action column.
        infoView.setId(32);
        infoView.setOrientation(LinearLayout.HORIZONTAL);
        infoView.setGravity(Gravity.CENTER_VERTICAL);
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT: as wide as the button and as tall as the
        // row.
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(-2, -1);
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        infoParams.setMargins(0, 0, margin, 0);
        addView(infoView, infoParams);
        anchor = new ImageView(context);
        anchor.setImageResource(R.drawable.ic_message);
        anchor.setOnClickListener(new ClickDispatcher(18, this));
        // A square button 10% of the screen width, 108 px at 1080 px.
        infoView.addView(anchor, width * 10 / 100, width * 10 / 100);

        nameView = new TextM(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setTextSize(0, width * 4.5f / 100.0f);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setPadding(margin, 0, margin, 0);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(-1, -2);
        nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Anchored to both sides, the full-width name shrinks to the gap between circle and
        // actions and ends in an ellipsis instead of overlapping them.
        nameParams.addRule(RelativeLayout.END_OF, initialsView.getId());
        nameParams.addRule(RelativeLayout.START_OF, infoView.getId());
        addView(nameView, nameParams);

        setOnClickListener(new ActionClickListener(15, this));
    }

    /** Shows the contact, or hides the slot for null. */
    public void setContact(Contact contact) {
        this.contact = contact;
        if (contact == null) {
            // GONE, not INVISIBLE, so an empty slot takes no space in its parent.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        infoView.setVisibility(VISIBLE);
        // A null name becomes empty, which gives blank text and empty initials.
        String name = contact.getDisplayName() != null ? contact.getDisplayName() : "";
        nameView.setText(name);
        initialsView.setText(initials(name));
        if (contact.getPhotoUrl() != null && !contact.getPhotoUrl().isEmpty()) {
            photoView.setVisibility(VISIBLE);
            // The circle crop makes the photo round like the initials circle it covers.
            Glide.with(getContext()).load(contact.getPhotoUrl()).apply(RequestOptions.circleCropTransform()).into(photoView);
        } else {
            photoView.setVisibility(GONE);
            // Clears the previous bitmap so an earlier contact's photo is not left in the hidden
            // view.
            photoView.setImageDrawable(null);
        }
    }

    public void setContactResult(ContactResultsView.ContactResultCallback callback) {
        this.callback = callback;
    }

    /** First letters of the first two words, e.g. "Anna Maria Lopez" gives "AM". */
    private static String initials(String name) {
        // codePointAt keeps a letter outside the Basic Multilingual Plane whole; an empty name
        // splits to one empty word and gives an empty string.
        StringBuilder out = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (!word.isEmpty() && out.length() < 2) {
                out.appendCodePoint(word.codePointAt(0));
            }
        }
        return out.toString().toUpperCase();
    }
}
