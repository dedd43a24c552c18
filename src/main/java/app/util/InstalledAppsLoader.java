/*
 * Gathers every launcher activity on the device into AppItems, then splits them against the saved
 * WidgetState entries. Apps that match a saved entry by class and package are rebuilt from that
 * entry and added to matchedApps in saved-entry order. All other apps go to unmatchedApps. Results
 * are written into the two lists passed to the constructor, which the caller owns and reads after
 * call() completes; the return value is only Boolean.TRUE.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.UserHandle;

import app.model.AppItem;
import app.model2.WidgetState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Tải danh sách ứng dụng đã cài đặt trên thiết bị.
 * Duyệt qua các hồ sơ người dùng (UserProfile) và ánh xạ chúng thành đối tượng AppItem.
 * Đồng thời so sánh với danh sách widget đã lưu để phục hồi trạng thái ứng dụng.
 */
public final class InstalledAppsLoader implements Callable {
    public final Context context;
    /**
     * Holds WidgetState objects, and each one is cast without a check.
     */
    public final ArrayList savedEntries;
    public final ArrayList matchedApps;
    public final ArrayList unmatchedApps;

    public InstalledAppsLoader(Context context, ArrayList savedEntries, ArrayList matchedApps, ArrayList unmatchedApps) {
        this.context = context;
        this.savedEntries = savedEntries;
        this.matchedApps = matchedApps;
        this.unmatchedApps = unmatchedApps;
    }

    @Override
    public Object call() {
        Context context = this.context;
        ArrayList apps = new ArrayList();

        // On API 26+ all profiles are walked and this app's own activities are kept. The older
        // path lists only the current user and skips this app's package.
        if (Build.VERSION.SDK_INT >= 26) {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            for (UserHandle user : launcherApps.getProfiles()) {
                for (LauncherActivityInfo activityInfo : launcherApps.getActivityList(null, user)) {
                    String packageName = activityInfo.getComponentName().getPackageName();
                    String className = activityInfo.getName();
                    boolean isSystem = (activityInfo.getApplicationInfo().flags & 1) != 0;
                    String label = activityInfo.getLabel().toString();
                    // Density 0 asks for the default-density icon.
                    Drawable icon = activityInfo.getIcon(0);
                    int category = LauncherUtils.getCategory(activityInfo.getApplicationInfo(), packageName);
                    AppItem appItem = new AppItem(context, label, packageName, className, icon, isSystem, category);
                    appItem.user = user;
                    apps.add(appItem);
                }
            }
        } else {
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 0)) {
                String packageName = resolveInfo.activityInfo.packageName;
                if (!packageName.equals(context.getPackageName())) {
                    AppItem appItem = new AppItem(context, resolveInfo.loadLabel(context.getPackageManager()).toString(), packageName, resolveInfo.activityInfo.name, resolveInfo.loadIcon(context.getPackageManager()), (resolveInfo.activityInfo.applicationInfo.flags & 1) != 0, LauncherUtils.getCategory(resolveInfo.activityInfo.applicationInfo, packageName));
                    appItem.user = android.os.Process.myUserHandle();
                    apps.add(appItem);
                }
            }
        }

        // Each saved entry scans the remaining apps and removes every match, so an app is claimed
        // only once. With two saved entries for the same activity, only the first produces a
        // restored item. One entry that matches the same activity in two profiles yields two
        // restored items. Saved entries with no installed match are dropped.
        for (Object objEntry : savedEntries) {
            WidgetState entry = (WidgetState) objEntry;
            Iterator iterator = apps.iterator();
            while (iterator.hasNext()) {
                AppItem appItem = (AppItem) iterator.next();
                if (entry.className.equals(appItem.getClassName()) && entry.packageName.equals(appItem.getPackageName())) {
                    AppItem restored = new AppItem(entry);
                    // When appIconChange is 0, the live launcher icon replaces the icon built from
                    // the entry; any other value keeps the entry's icon.
                    if (entry.appIconChange == 0) {
                        restored.icon = appItem.icon;
                    }
                    matchedApps.add(restored);
                    // Removing through the iterator stops later saved entries from matching this
                    // app and avoids a ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }

        if (apps.size() > 0) {
            unmatchedApps.addAll(apps);
        }

        return Boolean.TRUE;
    }
}
