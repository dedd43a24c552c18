/*
 * Callback whose onSelected handler ignores every position it receives.
 */
package app.widgets;

import listener.Callback;

public final class WidgetPageListener implements Callback {

    @Override
    public final void onSelected(int position) {
    }
}
