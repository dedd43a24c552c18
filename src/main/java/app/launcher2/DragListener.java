/*
 * Accepts every drag event on its view by returning true, without acting on it.
 */
package app.launcher2;

import android.view.DragEvent;
import android.view.View;

public final class DragListener implements View.OnDragListener {

    @Override
    public final boolean onDrag(View view, DragEvent event) {
        return true;
    }
}
