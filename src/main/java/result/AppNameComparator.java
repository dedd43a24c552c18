/*
 * Orders app items alphabetically by label, ignoring case, by lowercasing both labels before
 * comparing; each argument must be an AppItem.
 */
package result;

import app.model.AppItem;
import app.model.BaseItem;

import java.util.Comparator;

public final class AppNameComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        BaseItem baseItem = (AppItem) obj;
        BaseItem baseItem2 = (AppItem) obj2;
        return (baseItem.label.toLowerCase()).compareTo(baseItem2.label.toLowerCase());
    }
}
