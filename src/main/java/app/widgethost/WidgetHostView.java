/*
 * itemTouchResult and scrollEnabled are set from outside after construction. onInterceptTouchEvent
 * reads both on every touch event, and a null listener is simply skipped.
 */
package app.widgethost;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;

/**
 * Host view of a system app widget on the home screen. A touch that starts on the widget is
 * reported to the card around it, so the home screen knows which item the gesture is on; while
 * scrolling is off, the widget's own views get no touches.
 */
public class WidgetHostView extends AppWidgetHostView {
    public ItemTouchResult itemTouchResult;
    public boolean scrollEnabled = true;

    public WidgetHostView(Context context) {
        super(context);
    }

    public void setItemTouchResult(ItemTouchResult itemTouchResult) {
        this.itemTouchResult = itemTouchResult;
    }

    public void setScrollEna(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only the first event of a gesture triggers the report, so it fires once per gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN && itemTouchResult != null) {
            itemTouchResult.onItemTouched();
        }
        // Returning true takes the gesture away from the child views; with scrolling on, the
        // choice is left to the default intercept logic.
        return !scrollEnabled || super.onInterceptTouchEvent(event);
    }

    /**
     * Told when a touch starts on the hosted widget.
     */
    public interface ItemTouchResult {
        void onItemTouched();
    }
}
