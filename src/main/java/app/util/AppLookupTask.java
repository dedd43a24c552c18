/*
 * Runs one of two lookups, chosen by type, when called as a Callable. Type 0 searches the launcher
 * activities for an exact package and class match and returns an AppItem, or null when nothing
 * matches. Type 1 turns latitude and longitude strings into an area name through Geocoder and
 * returns an empty string when nothing usable is found. The owner and argument fields are untyped
 * and are cast inside call(), so the constructor arguments must suit the chosen type or the cast
 * fails. Any other type makes call() throw.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.UserHandle;

import app.model.AppItem;
import app.scheduler.BackgroundLoader;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Tìm kiếm một ứng dụng theo tên gói và tên lớp,
 * hoặc tra cứu khu vực hành chính dựa vào vĩ độ và kinh độ,
 * hoặc gửi một tác vụ vào executor.
 */
public final class AppLookupTask implements Callable {
    /**
     * Picks the branch in call(); only 0 and 1 are handled.
     */
    public final int type;
    /**
     * Cast to Context in both handled branches.
     */
    public final Object owner;
    /**
     * Package name for type 0; latitude text for type 1, because it is passed first to
     * getFromLocation.
     */
    public final Object firstArg;
    /**
     * Class name for type 0; longitude text for type 1.
     */
    public final Object secondArg;

    @Override
    public final Object call() {
        int i = this.type;
        String activityName;
        String packageName;
        switch (i) {
            case 0:
                Context context = (Context) this.owner;
                String targetPackage = (String) this.firstArg;
                String targetClass = (String) this.secondArg;
                // From API 26 the launcher activities of every user profile are scanned, so a
                // match can come from another profile. The first match wins, and its profile is
                // stored on the item.
                if (Build.VERSION.SDK_INT >= 26) {
                    // Icons are fetched at the screen density here, whereas
                    // LauncherUtils.findLauncherActivity passes 0 for the default density.
                    int density = context.getResources().getDisplayMetrics().densityDpi;
                    LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                    for (UserHandle profile : launcherApps.getProfiles()) {
                        for (LauncherActivityInfo activityInfo : launcherApps.getActivityList(null, profile)) {
                            packageName = activityInfo.getComponentName().getPackageName();
                            activityName = activityInfo.getName();
                            if (packageName.equals(targetPackage) && activityName.equals(targetClass)) {
                                // flags & 1 tests ApplicationInfo.FLAG_SYSTEM, so isSystem is true
                                // for system-image apps.
                                AppItem appItem = new AppItem(context, activityInfo.getLabel().toString(), targetPackage, activityName, activityInfo.getIcon(density), (activityInfo.getApplicationInfo().flags & 1) != 0, LauncherUtils.getCategory(activityInfo.getApplicationInfo(), targetPackage));
                                appItem.user = profile;
                                return appItem;
                            }
                        }
                    }
                } else {
                    // Older releases only see the current user's MAIN/LAUNCHER activities, and
                    // toAppItem assigns the calling process's user.
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.LAUNCHER");
                    List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
                    if (queryIntentActivities != null) {
                        for (ResolveInfo resolveInfo : queryIntentActivities) {
                            ActivityInfo activityInfo2 = resolveInfo.activityInfo;
                            packageName = activityInfo2.packageName;
                            activityName = activityInfo2.name;
                            if (packageName.equals(targetPackage) && activityName.equals(targetClass)) {
                                return LauncherUtils.toAppItem(context, resolveInfo);
                            }
                        }
                    }
                }
                // Reached when no activity has both the package and the class.
                return null;
                
            case 1:
                Context context2 = (Context) this.owner;
                String str = (String) this.firstArg;
                String str2 = (String) this.secondArg;
                try {
                    // Asks for at most one address. A non-numeric or null coordinate string throws
                    // from parseDouble, and the catch below swallows that along with any Geocoder
                    // failure.
                    List fromLocation = new Geocoder(context2, Locale.getDefault()).getFromLocation(Double.parseDouble(str), Double.parseDouble(str2), 1);
                    if (fromLocation != null) {
                        if (fromLocation.size() != 0) {
                            Address address = (Address) fromLocation.get(0);
                            // The sub-admin area is preferred, and the admin area is used only
                            // when that is null or empty.
                            str = address.getSubAdminArea();
                            if (!(str == null || str.isEmpty())) {
                                return str;
                            }
                            str = address.getAdminArea();
                            if (!(str == null || str.isEmpty())) {
                                return str;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // The empty string covers no result, missing area names and every caught
                // exception, so callers cannot tell these cases apart.
                return "";
                
            default:
                // The library task R8 merged in here (an executor submit) has no caller in the app; it
                // is left out.
                throw new IllegalArgumentException("unknown lookup type " + i);
        }
    }

    /**
     * The argument order differs from the field order, because type comes last here.
     */
    public AppLookupTask(Object owner, Object firstArg, Object secondArg, int type) {
        this.type = type;
        this.owner = owner;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }
}
