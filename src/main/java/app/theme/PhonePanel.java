/*
 * A dimmed full-size backdrop that holds one list, which starts out shrunk to nothing and
 * invisible. close animates the list back to that state, then calls PhoneResultListener.onDismiss,
 * which takes the panel off the page.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortanix.ios17.ioslauncher.R;

import app.util.AppPrefs;
import app.util.BitmapUtils;

/**
 * Panel over the search page listing a contact's phone numbers; the caller fills content and
 * grows it from the contact's message button. A tap outside the list closes it.
 */
public final class PhonePanel extends RelativeLayout {
    public final LinearLayout content;
    public PhoneResultListener showPhoneResult;

    public PhonePanel(Context context) {
        super(context);
        int width = getResources().getDisplayMetrics().widthPixels;
        setBackgroundColor(Color.parseColor("#33000000"));
        // The backdrop itself is clickable, so any tap that misses the list closes the panel.
        setOnClickListener(v -> close());
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Taps on the list must not reach the panel behind it.
        content.setClickable(true);
        int color = getResources().getColor(AppPrefs.isThemeLauncher(context) ? R.color.bg_search : R.color.bg_search_dark);
        // The corner radius is 17% of the width: 183 px at 1080 px.
        content.setBackground(BitmapUtils.createRoundedDrawable(color, width * 17 / 100));
        // Clips the list's rows to the rounded outline of its background.
        content.setClipToOutline(true);
        // 60% of the width, so the 53% pivot the caller sets lies inside the list.
        addView(content, new RelativeLayout.LayoutParams(width * 60 / 100, -2));
        // Scale 0 and alpha 0: nothing shows until the caller animates the list open.
        content.setScaleX(0.0f);
        content.setScaleY(0.0f);
        content.setAlpha(0.0f);
    }

    public void setShowPhoneResult(PhoneResultListener listener) {
        this.showPhoneResult = listener;
    }

    /** Shrinks the list back into its pivot, then lets the listener remove the panel. */
    public void close() {
        // Runs for 250 ms; with no listener the list hides but the panel stays on screen.
        content.animate().scaleX(0.0f).scaleY(0.0f).alpha(0.0f).setDuration(250L).withEndAction(() -> {
            if (showPhoneResult != null) {
                showPhoneResult.onDismiss();
            }
        }).start();
    }
}
