/*
 * Static helpers that build AppItem objects from the platform's launcher data.
 * findLauncherActivity and toAppItem resolve a single activity, using LauncherApps from API 26 and
 * a MAIN/LAUNCHER intent query below it. getCategory supplies the category for every item they
 * build. loadApps runs InstalledAppsLoader on the io scheduler and delivers its two filled lists
 * on the main thread. loadShortcuts reads up to five app shortcuts for a long-press menu.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;
import android.os.UserHandle;
import android.util.Log;

import app.callback.ActivityRef;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.handler.AppsResultHandler;
import app.model.AppItem;
import app.model2.PopupAction;
import app.model2.WidgetState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 启动器工具类。
 * 提供查找特定启动 Activity 的方法，以及加载快捷方式图标的方法。
 * 处理特定应用程序分类映射。
 */
public final class LauncherUtils {

    /**
     * 根据包名和类名查找并返回对应的应用对象项。
     * @param context 上下文
     * @param packageName 包名
     * @param className 类名
     * @return AppItem 对象，若未找到则返回 null
     */
    public static AppItem findLauncherActivity(Context context, String packageName, String className) {
        // Same search as AppLookupTask type 0, except that icons are requested at density 0, the
        // default, rather than at the screen density.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            // Profiles are walked in the order LauncherApps returns them. The first exact match
            // wins, and its profile is recorded as the item's user.
            for (UserHandle userHandle : launcherApps.getProfiles()) {
                for (LauncherActivityInfo launcherActivityInfo : launcherApps.getActivityList(null, userHandle)) {
                    String targetPackage = launcherActivityInfo.getComponentName().getPackageName();
                    String targetClass = launcherActivityInfo.getName();
                    if (targetPackage.equals(packageName) && targetClass.equals(className)) {
                        AppItem item = new AppItem(context, launcherActivityInfo.getLabel().toString(),
                                targetPackage, targetClass, launcherActivityInfo.getIcon(0),
                                (launcherActivityInfo.getApplicationInfo().flags & 1) != 0,
                                getCategory(launcherActivityInfo.getApplicationInfo(), targetPackage));
                        item.user = userHandle;
                        return item;
                    }
                }
            }
        } else {
            // Below API 26 only the current user's launchable activities are queried, and
            // toAppItem stamps each one with that user.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            if (resolveInfoList != null) {
                for (ResolveInfo resolveInfo : resolveInfoList) {
                    String targetPackage = resolveInfo.activityInfo.packageName;
                    String targetClass = resolveInfo.activityInfo.name;
                    if (targetPackage.equals(packageName) && targetClass.equals(className)) {
                        return toAppItem(context, resolveInfo);
                    }
                }
            }
        }
        // Returned when no activity matches both the package and the class.
        return null;
    }

    /**
     * 加载并解析特定包名下的应用快捷方式（如 App Shortcuts）。
     * 仅当本应用为默认桌面时加载，最多返回 5 个。
     * @param context 上下文
     * @param packageName 包名
     * @param userHandle 应用所属用户句柄
     * @return 长按菜单中的快捷方式行
     */
    public static ArrayList<PopupAction> loadShortcuts(Context context, String packageName, UserHandle userHandle) {
        ArrayList<PopupAction> shortcuts = new ArrayList<>();
        // Only the current user's shortcuts are read. A null handle or one from another profile
        // returns the empty list at once.
        if (!Process.myUserHandle().equals(userHandle)) {
            return shortcuts;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Finds the current default home activity, and shortcuts are only fetched when it belongs
        // to this app.
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo.activityInfo.packageName.equals(context.getPackageName()) && Build.VERSION.SDK_INT >= 25 && userHandle != null) {
            try {
                int shortcutsCount = 0;
                LauncherApps.ShortcutQuery shortcutQuery = new LauncherApps.ShortcutQuery().setPackage(packageName);
                // 11 combines the dynamic (1), pinned (2) and manifest (8) match flags.
                shortcutQuery.setQueryFlags(11);
                List<ShortcutInfo> shortcutInfos = ((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE)).getShortcuts(shortcutQuery, userHandle);
                if (shortcutInfos != null && shortcutInfos.size() > 0) {
                    // Walks from the last shortcut backward and stops after five have been added.
                    // With eight shortcuts, for example, indexes 7 down to 3 are kept.
                    for (int i = shortcutInfos.size() - 1; i >= 0; i--) {
                        ShortcutInfo shortcutInfo = shortcutInfos.get(i);
                        Drawable drawable = null;
                        if (Build.VERSION.SDK_INT >= 25) {
                            // The icon is loaded at the screen's density.
                            drawable = ((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE)).getShortcutIconDrawable(shortcutInfos.get(i), context.getResources().getDisplayMetrics().densityDpi);
                        }
                        shortcuts.add(new PopupAction(shortcutInfo, drawable));
                        shortcutsCount++;
                        // Breaks once the count reaches 5, which caps the menu at five rows.
                        if (shortcutsCount > 4) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure is only logged, and shortcuts added before it are still returned.
                Log.i("LoadApps", "Exception when load shortcut");
            }
        }
        return shortcuts;
    }

    /**
     * 异步加载已安装的应用列表，并利用 UI 层回调返回结果。
     * @param context 上下文
     * @param savedEntries 已保存的窗口小部件条目（用于匹配已存在的应用）
     * @param listener 回调接口
     */
    public static void loadApps(Context context, ArrayList<WidgetState> savedEntries, AppListListener listener) {
        // InstalledAppsLoader fills these lists on an io thread, and the same objects are then
        // given to AppsResultHandler on the main thread, so they are shared across those threads.
        ArrayList matchedApps = new ArrayList();
        ArrayList unmatchedApps = new ArrayList();
        Scheduler ioScheduler = Schedulers.io();
        // The callable runs on Schedulers.io(). If it has not finished within 15 seconds, the
        // Single errors and ActivityRef(11, context) receives the error; otherwise
        // AppsResultHandler receives the result on the main thread. Of the two subscribeOn calls,
        // the one nearest the source decides the thread.
        Single.fromCallable(new InstalledAppsLoader(context, savedEntries, matchedApps, unmatchedApps))
                .subscribeOn(ioScheduler)
                .timeout(15L, TimeUnit.SECONDS)
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppsResultHandler(listener, matchedApps, unmatchedApps), new ActivityRef(11, context));
    }

    /**
     * 将系统 ResolveInfo 转换为应用的自定义实体对象 AppItem。
     * @param context 上下文
     * @param resolveInfo 解析信息对象
     * @return 转换后的 AppItem 对象
     */
    public static AppItem toAppItem(Context context, ResolveInfo resolveInfo) {
        // Used on the legacy path, where the item always belongs to the calling process's user.
        String packageName = resolveInfo.activityInfo.packageName;
        AppItem item = new AppItem(context, resolveInfo.loadLabel(context.getPackageManager()).toString(),
                packageName, resolveInfo.activityInfo.name, resolveInfo.loadIcon(context.getPackageManager()),
                (resolveInfo.activityInfo.applicationInfo.flags & 1) != 0,
                getCategory(resolveInfo.activityInfo.applicationInfo, packageName));
        item.user = Process.myUserHandle();
        return item;
    }

    /**
     * 返回应用分类。Android 8.0 及以上使用系统分类，以下版本根据包名匹配静态分类。
     * @param applicationInfo 应用信息对象
     * @param packageName 包名
     * @return 应用程序分类 ID，未知时为 -1
     */
    public static int getCategory(ApplicationInfo applicationInfo, String packageName) {
        // From API 26 the manifest's category is returned as is, so the table below only serves
        // older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return applicationInfo.category;
        }
        // The values follow the ApplicationInfo.CATEGORY_* numbering: 1 audio, 2 video, 3 image, 4
        // social, 6 maps, 7 productivity and -1 undefined. For example, on API 25 an unlisted
        // package yields -1.
        switch (packageName) {
            case "vn.spaceshare.coworkingspace":
            case "com.google.android.calculator":
            case "com.google.android.dialer":
            case "com.google.android.deskclock":
            case "com.google.android.keep":
            case "com.google.android.calendar":
            case "com.google.android.apps.docs":
            case "com.google.android.apps.docs.editors.docs":
            case "com.google.android.apps.playconsole":
            case "com.google.android.googlequicksearchbox":
            case "com.google.android.apps.safetyhub":
            case "com.google.android.apps.nbu.files":
                return 7;
            case "com.zing.zalo":
                return 4;
            case "com.aicore.spectrolizer":
            case "com.google.android.apps.youtube.music":
                return 1;
            case "com.google.android.youtube":
            case "com.google.android.videos":
                return 2;
            case "com.google.android.GoogleCamera":
            case "com.google.android.apps.photos":
                return 3;
            case "com.google.android.apps.maps":
                return 6;
            case "com.google.android.apps.messaging":
            case "com.facebook.katana":
            case "com.google.android.contacts":
            case "com.google.android.gm":
            case "com.google.android.apps.tachyon":
            case "com.android.chrome":
                return 4;
            default:
                return -1;
        }
    }
}
