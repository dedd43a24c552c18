package app.util;

import app.model.AppItem;

import java.util.ArrayList;

/**
 * Giao diện lắng nghe tải danh sách ứng dụng.
 */
public interface AppListListener {
    /**
     * Receives the items restored from saved entries, then the remaining apps.
     */
    void onAppsLoaded(ArrayList<AppItem> matchedApps, ArrayList<AppItem> unmatchedApps);
}
