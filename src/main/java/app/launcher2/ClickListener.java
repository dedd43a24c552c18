/*
 * Routes a click to the WidgetPageView: action 0 enters edit mode, and any other action value
 * exits it.
 */
package app.launcher2;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    public final WidgetPageView target;
    public final int action;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                target.enterEditMode();
                break;
            default:
                target.exitEditMode();
                break;
        }
    }

    public ClickListener(WidgetPageView target, int action) {
        this.action = action;
        this.target = target;
    }
}
