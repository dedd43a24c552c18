/*
 * Comparator for lists of AppItem that compares the label each item shows, got from
 * AppComparator.shownLabel, with String.CASE_INSENSITIVE_ORDER; any other element type fails its
 * cast with ClassCastException.
 */
package app.sort;

import app.model.AppItem;
import app.progress.AppComparator;

import java.util.Comparator;

/**
 * Orders apps by label, ignoring case, as the app lists show them. Kind 1 is the icon picker list.
 */
public final class LabelComparator implements Comparator<Object> {
    /**
     * Stored tag; compare gives the same order whatever its value.
     */
    public final int kind;

    public LabelComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        // The label shown: the renamed one, else the app's own.
        return String.CASE_INSENSITIVE_ORDER.compare(AppComparator.shownLabel((AppItem) first), AppComparator.shownLabel((AppItem) second));
    }
}
