/*
 * Holder for a view and its text; a null text shows as an empty bubble.
 */
package app.tooltip;

import android.view.View;

/**
 * The view a tooltip points at and the text it shows there.
 */
public final class TooltipTarget {
    public final View view;
    public final String text;

    public TooltipTarget(View view, String text) {
        this.view = view;
        this.text = text;
    }
}
