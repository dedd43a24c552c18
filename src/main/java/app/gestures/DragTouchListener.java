/*
 * Marks a city row as the dragged one on touch-down, then leaves the rest of the gesture to the
 * list.
 */
package app.gestures;

import android.view.MotionEvent;
import android.view.View;

import app.widgets.CityItemView;
import app.widgets.CityListLayout;

/**
 * Kind 2: a press on a city row's handle starts dragging that row. The event is not consumed, so
 * the list itself receives the moves and the release.
 */
public final class DragTouchListener implements View.OnTouchListener {
    public final int kind;
    public final CityItemView item;

    public DragTouchListener(int kind, CityItemView item) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only a row whose drag listener is a CityListLayout starts a drag; presses on other rows
        // pass through unchanged.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && item.dragListener instanceof CityListLayout) {
            CityListLayout list = (CityListLayout) item.dragListener;
            list.draggedItem = item;
            list.dragging = true;
            // Draws the row above its siblings while it moves.
            item.bringToFront();
        }
        return false;
    }
}
