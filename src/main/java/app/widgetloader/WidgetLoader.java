/*
 * run groups the provider infos by package and looks up each package's label, icon and category
 * only once. It then sorts the groups and puts the null row in front. The package-manager work
 * runs on the calling thread; only the swap of picker.items and message 1 are posted to the
 * handler, so this class writes the picker's list on the handler's thread alone.
 */
package app.widgetloader;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import app.core.HomeScreenLayout;
import app.model.AppItem;
import app.ui.widgetpicker.WidgetPickerView;
import app.util.LauncherUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import widget.WidgetGroup;

/**
 * Kind 2 builds the widget picker's rows on a worker thread: the launcher's own widgets first
 * (the null row), then one row per app that offers widgets, sorted by app name. The handler is
 * told when the list is ready.
 */
public final class WidgetLoader implements Runnable {
    public final WidgetPickerView picker;
    public final List<AppWidgetProviderInfo> providers;
    public final HomeScreenLayout homeScreen;
    public final Handler handler;
    public final int kind;

    public WidgetLoader(WidgetPickerView picker, List<AppWidgetProviderInfo> providers, HomeScreenLayout homeScreen, Handler handler, int kind) {
        this.picker = picker;
        this.providers = providers;
        this.homeScreen = homeScreen;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Context context = homeScreen.getContext();
        PackageManager packageManager = context.getPackageManager();
        // One entry per package, and insertion order keeps the providers' order within each group.
        LinkedHashMap<String, WidgetGroup> groups = new LinkedHashMap<>();
        for (AppWidgetProviderInfo info : providers) {
            String packageName = info.provider.getPackageName();
            WidgetGroup group = groups.get(packageName);
            // A later provider from the same package joins the existing group without another
            // package lookup.
            if (group != null) {
                group.providerInfos.add(info);
                continue;
            }
            // Defaults for when the package cannot be found: the package name as label, no icon,
            // category 0.
            String label = packageName;
            android.graphics.drawable.Drawable icon = null;
            int category = 0;
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
                label = packageManager.getApplicationLabel(appInfo).toString();
                icon = packageManager.getApplicationIcon(appInfo);
                category = LauncherUtils.getCategory(appInfo, packageName);
            } catch (PackageManager.NameNotFoundException ignored) {
                // The provider's package name stands in for its label.
            }
            // The group's AppItem takes the class name of the first provider seen for that
            // package.
            groups.put(packageName, new WidgetGroup(new AppItem(context, label, packageName, info.provider.getClassName(), icon, category), info));
        }
        ArrayList<WidgetGroup> rows = new ArrayList<>(groups.values());
        // Case is ignored, so 'clock' sorts before 'Maps'; fallback labels that are package names
        // sort in among the others.
        Collections.sort(rows, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.provider.getLabel(), b.provider.getLabel()));
        // Added after sorting so the null row stays at index 0.
        rows.add(0, null);
        handler.post(() -> {
            picker.items.clear();
            picker.items.addAll(rows);
            handler.sendEmptyMessage(1);
        });
    }
}
