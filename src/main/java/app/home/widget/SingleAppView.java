/*
 * A FolderView whose AppItem always shows the bitmap from LockImageUtils.createCalendarIcon, at
 * 15% of the screen width, instead of the app's own icon. Any other item goes through
 * FolderView.setApps. The AppItem path sets the label from the base label and skips the badge
 * update. onHighlightChanged redraws the bitmap only when z is true.
 */
package app.home.widget;

import android.content.Context;

import app.model.AppItem;
import app.model.BaseItem;
import app.util.LockImageUtils;

public final class SingleAppView extends FolderView {

    @Override
    public void setApps(BaseItem app) {
        if ((app instanceof AppItem)) {
            this.app = app;
            labelView.setText(app.label);
            iconView.setImageBitmap(LockImageUtils.createCalendarIcon((getResources().getDisplayMetrics().widthPixels * 15) / 100, getContext()));
        } else {
            super.setApps(app);
        }
    }

    public SingleAppView(Context context) {
        super(context);
    }

    @Override
    public final void onHighlightChanged(boolean z) {
        if (z) {
            iconView.setImageBitmap(LockImageUtils.createCalendarIcon((getResources().getDisplayMetrics().widthPixels * 15) / 100, getContext()));
        }
    }
}
