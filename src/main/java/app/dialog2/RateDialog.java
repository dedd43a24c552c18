/*
 * Shows a rating prompt built from the dialog_rate layout, with a rating bar, a status label and a
 * cancel view. RatingChangeListener writes each new bar value into the public rating field and
 * switches the label at the 4.0 threshold, the same test onCreate uses for the starting value.
 * sendFeedbackEmail and openStoreRating both set the is_rate_app flag in shared preferences before
 * they launch their intent, so the flag is set even when no app can handle that intent.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dortanix.ios17.ioslauncher.R;

import app.dialog.ClickDispatcher;
import app.adapters.ClickHandler;

public final class RateDialog extends Dialog {
    public static final int DEFAULT_VALUE;
    public interface RateCallback {}

    public RateCallback callback;
    public TextView statusText;
    public float rating;

    static {
        DEFAULT_VALUE = 0;
    }

    public RateDialog(Context context) {
        super(context, R.style.Theme_Dialog);
    }

    public RateDialog(Context context, RateCallback listener){
        super(context, R.style.Theme_Dialog);
        this.callback = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.rate_bar);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        // Starts at 5.0, so the label first shows the rating prompt because 5.0 is not below 4.0.
        // The bar itself is not set here.
        rating = 5.0f;
        statusText = (TextView) findViewById(R.id.tv_create);
        statusText.setOnClickListener(new ClickDispatcher(8, this));
        findViewById(R.id.tv_cancel).setOnClickListener(new ClickHandler(7, this));
        statusText.setText(rating < 4.0f ? R.string.feedback : R.string.rating_for_me);
    }

    public final void sendFeedbackEmail() {
        getContext().getSharedPreferences("sharedpreferences", 0).edit().putBoolean("is_rate_app", true).apply();
        Context context = getContext();
        String[] strArr = new String[]{"support@mail.example"};
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra("android.intent.extra.EMAIL", strArr);
        intent.putExtra("android.intent.extra.SUBJECT", "Quick reply for Launcher iOS app");
        try {
            // If no mail app can take the SENDTO intent, the user sees a short toast instead of a
            // crash.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e){
            Toast.makeText(context, context.getString(R.string.app_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    public final void openStoreRating() {
        getContext().getSharedPreferences("sharedpreferences", 0).edit().putBoolean("is_rate_app", true).apply();
        String packageName = getContext().getPackageName();
        // Built from the running package name, so the store opens this app's own details page.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
        intent.addFlags(335577088);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A failure here is only logged. Unlike the email path, the user sees no message.
            e.printStackTrace();
        }
    }
}
