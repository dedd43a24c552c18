package app.sort;

import app.model.AppItem;

import java.util.Comparator;

/**
 * Orders apps by label, ignoring case, as the app lists show them. Kind 1 is the icon picker list.
 */
public final class LabelComparator implements Comparator<Object> {
    public final int kind;

    public LabelComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        String a = ((AppItem) first).getLabel();
        String b = ((AppItem) second).getLabel();
        return String.CASE_INSENSITIVE_ORDER.compare(a == null ? "" : a, b == null ? "" : b);
    }
}
