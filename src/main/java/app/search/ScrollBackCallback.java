/*
 * Runs on every offset update of a drag, so both actions may fire many times in one gesture.
 */
package app.search;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollState;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;

import app.util.UiUtils;

/**
 * Over-scroll of the search results. Pulling them down past their top closes the keyboard;
 * pushing them up past their end by a quarter of maxOffset scrolls the page back up, closed.
 */
public final class ScrollBackCallback implements IOverScrollUpdateListener {
    public final ThemeSettings page;

    public ScrollBackCallback(ThemeSettings page) {
        this.page = page;
    }

    @Override
    public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
        // A positive offset while dragging at the start side is a pull down at the top.
        if (state == IOverScrollState.STATE_DRAG_START_SIDE && offset > 0.0f) {
            if (page.searchField != null) {
                UiUtils.hideKeyboard(page.getContext(), page.searchField);
            }
        } else if (state == IOverScrollState.STATE_DRAG_END_SIDE && offset < -page.maxOffset / 4.0f) {
            // With maxOffset 594 at 1080 px, the push must pass -148.5. Later updates of the same
            // drag call hide() again, which returns at once while hiding is set.
            page.hide();
        }
    }
}
