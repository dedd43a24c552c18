/*
 * A vertical two-line row with sizes taken from the screen width, acting as its own click
 * listener. setPhone must run before a tap, since onClick sends to the stored number. After the
 * send attempt, the click walks up the view tree to the nearest PhonePanel and closes it.
 */
package app.contacts;

import android.content.Context;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.model2.LabeledValue;
import app.theme.PhonePanel;
import app.util.UiUtils;

/**
 * One phone number in the search page's number panel: its kind above the number. A tap opens a
 * message to that number and closes the panel.
 */
public final class ContactPhoneView extends LinearLayout implements View.OnClickListener {
    public final TextM typeView;
    public final TextM numberView;
    public String number;

    public ContactPhoneView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int width = getResources().getDisplayMetrics().widthPixels;
        int pad = width * 4 / 100;
        setPadding(pad, 0, pad, 0);
        typeView = new TextM(context);
        // Semi-transparent white, so the kind reads as secondary to the number.
        typeView.setTextColor(Color.parseColor("#aaffffff"));
        typeView.setTextSize(0, width * 3.2f / 100.0f);
        addView(typeView, -1, -2);
        numberView = new TextM(context);
        numberView.setTextColor(Color.WHITE);
        numberView.setTextSize(0, width * 4.2f / 100.0f);
        numberView.setSingleLine();
        numberView.setEllipsize(TextUtils.TruncateAt.END);
        addView(numberView, -1, -2);
        setOnClickListener(this);
    }

    /** phone holds the number as label and the ContactsContract phone type as weight. */
    public void setPhone(LabeledValue phone) {
        number = phone.label;
        numberView.setText(phone.label);
        // For a custom type the empty string passed here is the label, so custom numbers show no
        // kind.
        typeView.setText(ContactsContract.CommonDataKinds.Phone.getTypeLabel(getResources(), phone.weight, ""));
    }

    @Override
    public void onClick(View v) {
        // Sending comes first, and any exception is swallowed so the panel still closes.
        try {
            UiUtils.sendSms(getContext(), number);
        } catch (Exception ignored) {
            // No messaging app.
        }
        // Stops at the first PhonePanel ancestor; with none, the row stays as it is after sending.
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof PhonePanel) {
                ((PhonePanel) parent).close();
                return;
            }
        }
    }
}
