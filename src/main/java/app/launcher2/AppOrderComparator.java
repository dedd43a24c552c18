/*
 * Orders AppIconView objects for sorting: larger item areas come first, and equal areas go by
 * ascending loc; both arguments are cast to AppIconView.
 */
package app.launcher2;

import app.home.widget.AppIconView;

import java.util.Comparator;

public final class AppOrderComparator implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        AppIconView v1 = (AppIconView) obj1;
        AppIconView v2 = (AppIconView) obj2;
        if (v1.getApps().getArea() == v2.getApps().getArea())
            return v1.getLoc() - v2.getLoc();
        else
            return v2.getApps().getArea() - v1.getApps().getArea();
    }
}
