/*
 * Builds AppItem entries for the launcher activities of one package and adds them to a list the
 * caller passes in, running as a Callable. On API 26 and above it goes through LauncherApps for
 * every user profile. Below that it queries the package manager for the package's MAIN/LAUNCHER
 * activities. In both paths a category saved in PrefsStore for the same package and class replaces
 * the computed one. Items of this app's own package are inserted at the front of the list.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.UserHandle;

import app.data.ItemRecord;
import app.model.AppItem;
import app.prefsstore.PrefsStore;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class AppListLoader implements Callable {
    public final ArrayList apps;
    public final Context context;
    public final String packageName;

    public AppListLoader(Context context, String str, ArrayList arrayList) {
        this.context = context;
        this.packageName = str;
        this.apps = arrayList;
    }

    @Override
    public final Object call() {
        Context context = this.context;
        String str = this.packageName;
        ArrayList arrayList = this.apps;
        // Saved categories are loaded once per call and then matched against every activity found.
        ArrayList<ItemRecord> loadCategories = PrefsStore.loadCategories(context);
        if (Build.VERSION.SDK_INT >= 26) {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            for (UserHandle userHandle : launcherApps.getProfiles()) {
                // Each profile is queried separately, so an app installed for a work profile and
                // for the main user gives one item per profile.
                for (LauncherActivityInfo launcherActivityInfo : launcherApps.getActivityList(str, userHandle)) {
                    String className = launcherActivityInfo.getName();
                    // The package string passed in, not the activity's own package, is stored on
                    // the item; the icon is requested at density 0.
                    AppItem appItem = new AppItem(context, launcherActivityInfo.getLabel().toString(), str, className, launcherActivityInfo.getIcon(0), LauncherUtils.getCategory(launcherActivityInfo.getApplicationInfo(), str));
                    appItem.user = userHandle;
                    // Only the first saved record with the same package and class name applies. A
                    // null or empty saved list keeps the category from LauncherUtils.getCategory.
                    if (loadCategories != null && loadCategories.size() > 0) {
                        for (ItemRecord itemRecord : loadCategories) {
                            if (itemRecord.pkg.equals(str) && itemRecord.className.equals(className)) {
                                appItem.setCategory(itemRecord.category);
                                break;
                            }
                        }
                    }
                    // The launcher's own activities go to index 0, so several of them end up in
                    // reverse of their order in the query.
                    if (str.equals(context.getPackageName())) {
                        arrayList.add(0, appItem);
                    } else {
                        arrayList.add(appItem);
                    }
                }
            }
        } else {
            // Below API 26, packageName's launcher activities are listed, all under the current
            // user.
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setPackage(str);
            for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 0)) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                String pkg = activityInfo.packageName;
                String className = activityInfo.name;
                AppItem appItem = new AppItem(context, resolveInfo.loadLabel(context.getPackageManager()).toString(), pkg, className, resolveInfo.loadIcon(context.getPackageManager()), LauncherUtils.getCategory(resolveInfo.activityInfo.applicationInfo, pkg));
                // Everything found in this branch is tagged with the calling process's user.
                appItem.user = android.os.Process.myUserHandle();
                if (loadCategories != null && loadCategories.size() > 0) {
                    for (ItemRecord itemRecord2 : loadCategories) {
                        if (itemRecord2.pkg.equals(pkg) && itemRecord2.className.equals(className)) {
                            appItem.setCategory(itemRecord2.category);
                            break;
                        }
                    }
                }
                if (pkg.equals(context.getPackageName())) {
                    arrayList.add(0, appItem);
                } else {
                    arrayList.add(appItem);
                }
            }
        }
        // Always returns true; the results are in the caller's list, not in the return value.
        return Boolean.valueOf(true);
    }
}
