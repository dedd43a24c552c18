/*
 * Each click builds a new free-form recognition request, with the search string as its prompt, and
 * starts it from the page's context.
 */
package app.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import com.dortanix.ios17.ioslauncher.R;

/**
 * The search page's microphone: asks the system speech recognizer for the query. The activity
 * gets the answer as request 1 and puts its first result in the search field.
 */
public final class MicClickListener implements View.OnClickListener {
    /**
     * The activity must test for this same code when the result comes back.
     */
    public static final int REQUEST_SPEECH = 1;
    public final ThemeSettings page;

    public MicClickListener(ThemeSettings page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        Context context = page.getContext();
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, context.getString(R.string.search));
        // The cast sits inside the try too, so a page context that is not an Activity also ends in
        // the error toast rather than a crash.
        try {
            ((Activity) context).startActivityForResult(intent, REQUEST_SPEECH);
        } catch (Exception e) {
            // No recognizer on the device.
            Toast.makeText(context, R.string.search_error, Toast.LENGTH_SHORT).show();
        }
    }
}
