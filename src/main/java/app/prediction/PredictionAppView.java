/*
 * The view holds the shown app and the touch callback. setupApp must run before the icon appears,
 * while setItemTouch may run at any time, because the touch path checks for null.
 */
package app.prediction;

import android.content.Context;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.model.AppItem;
import app.util.BitmapUtils;
import app.widgethost.WidgetHostView;

/**
 * One app slot of the suggestion widget: the app's icon. A touch reports the widget as the
 * touched item.
 */
public final class PredictionAppView extends AppCompatImageView {
    public AppItem app;
    public WidgetHostView.ItemTouchResult itemTouch;

    public PredictionAppView(Context context) {
        super(context);
    }

    public void setItemTouch(WidgetHostView.ItemTouchResult itemTouch) {
        this.itemTouch = itemTouch;
    }

    public void setupApp(AppItem app) {
        this.app = app;
        // 15% of the screen width, the slot size PredictionWidgetView gives.
        BitmapUtils.loadIconInto(this, app, getResources().getDisplayMetrics().widthPixels * 15 / 100);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first finger down reports, once per gesture. The event still reaches the image
        // view's own handling, so click listeners keep working.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && itemTouch != null) {
            itemTouch.onItemTouched();
        }
        return super.onTouchEvent(event);
    }
}
