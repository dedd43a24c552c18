/*
 * Builds one editor row in code, sizing the photo, the name and the handle as fractions of the
 * screen width so that the row scales with the display. setItemContact fills an existing row from
 * a Contact or resets it for an empty slot. Glide loads a circle-cropped photo when the contact
 * has a URL. Otherwise the row falls back to the ic_contact drawable.
 */
package com.dortanix.ios17.ioslauncher.widgets.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.model2.Contact;

/**
 * One slot of the contacts editor card: round photo, name, and a reorder handle (secondaryView).
 * Tapping the row picks the contact for that slot; an empty slot shows a blank photo and no name.
 */
public final class ViewItemContact extends LinearLayout {
    public final ImageView avatarView;
    public final TextM nameView;
    public final View secondaryView;

    public ViewItemContact(Context context) {
        this(context, null);
    }

    public ViewItemContact(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Every size below is a percentage of the screen width, truncated to whole pixels. At 1080
        // px this gives a 91 px photo and a 47 px margin.
        int width = getResources().getDisplayMetrics().widthPixels;
        int avatarSize = (int) (8.5f * width / 100f);
        int margin = (int) (4.4f * width / 100f);

        avatarView = new ImageView(context);
        LayoutParams avatarParams = new LayoutParams(avatarSize, avatarSize);
        avatarParams.setMargins(margin, 0, 0, 0);
        addView(avatarView, avatarParams);

        nameView = new TextM(context);
        nameView.setTextColor(Color.BLACK);
        // The size is given in raw pixels, so at 1080 px the text is 43.2 px.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.0f * width / 100f);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        // A width of 0 with weight 1 gives the name whatever the photo and the handle leave over.
        // A long name is then cut with an ellipsis instead of pushing the handle out of the row.
        LayoutParams nameParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        // The margin is halved on both sides of the name, so the gap is 23 px at 1080 px, against
        // the full 47 px to the left of the photo.
        nameParams.setMargins(margin / 2, 0, margin / 2, 0);
        addView(nameView, nameParams);

        ImageView handle = new ImageView(context);
        handle.setImageResource(R.drawable.ic_menu);
        handle.setColorFilter(Color.parseColor("#8e8e93"));
        // At 1080 px the handle is 133 px wide and has 33 px of padding on each side, which
        // shrinks the icon while keeping the touch area large.
        int handleSize = (int) (12.4f * width / 100f);
        int padding = handleSize / 4;
        handle.setPadding(padding, padding, padding, padding);
        secondaryView = handle;
        // The handle fills the row's height and has a fixed width.
        addView(handle, handleSize, LayoutParams.MATCH_PARENT);
    }

    public void setItemContact(Contact contact) {
        // A null contact marks an empty slot: the name is cleared and the photo becomes the
        // placeholder drawable.
        if (contact == null) {
            nameView.setText("");
            avatarView.setImageResource(R.drawable.ic_contact);
            return;
        }
        nameView.setText(contact.getDisplayName());
        // An empty URL is treated the same as a null one and gets the placeholder.
        if (contact.getPhotoUrl() != null && !contact.getPhotoUrl().isEmpty()) {
            Glide.with(avatarView).load(contact.getPhotoUrl()).circleCrop().into(avatarView);
        } else {
            // Clearing cancels any earlier Glide load into this view. Without it, a row reused for
            // a contact with no photo could later receive the previous contact's picture over the
            // placeholder.
            Glide.with(avatarView).clear(avatarView);
            avatarView.setImageResource(R.drawable.ic_contact);
        }
    }
}
