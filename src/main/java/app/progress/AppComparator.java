/*
 * Both arguments must be AppItem, since compare casts them. The label rule is shared through
 * shownLabel.
 */
package app.progress;

import app.model.AppItem;

import java.util.Comparator;

/**
 * Orders the hidden-apps page's lists by the label each app shows (its own label unless renamed),
 * ignoring case.
 */
public final class AppComparator implements Comparator<Object> {

    @Override
    public int compare(Object first, Object second) {
        return String.CASE_INSENSITIVE_ORDER.compare(shownLabel((AppItem) first), shownLabel((AppItem) second));
    }

    public static String shownLabel(AppItem app) {
        String label = app.getLabel();
        // An empty custom label counts as none, so "" over "Mail" yields "Mail". When both are
        // missing the result is "", which sorts first.
        if (label == null || label.isEmpty()) {
            label = app.label;
        }
        return label == null ? "" : label;
    }
}
