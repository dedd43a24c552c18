/*
 * Keeps RateDialog's rating field and status label in step with the bar. At 3.5 the label asks for
 * feedback, and at 4.0 or above it shows the rating prompt.
 */
package app.dialog2;

import android.widget.RatingBar;

import com.dortanix.ios17.ioslauncher.R;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final RateDialog dialog;

    public RatingChangeListener(RateDialog rateDialog) {
        this.dialog = rateDialog;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float f, boolean b) {
        RateDialog rateDialog = this.dialog;
        rateDialog.rating = f;
        rateDialog.statusText.setText(f < 4.0f ? R.string.feedback : R.string.rating_for_me);
    }
}
