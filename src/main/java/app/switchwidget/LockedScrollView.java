/*
 * A horizontal scroll view with its scrollbar hidden whose onTouchEvent refuses every event, so
 * touches reaching it never scroll it.
 */
package app.switchwidget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public final class LockedScrollView extends HorizontalScrollView {
    public LockedScrollView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}
