/*
 * Runs deferred tasks for several launcher screens from one Runnable class, with the type fixed at
 * construction choosing the branch run executes against target. The branches hide and show
 * keyboards, apply a category choice and broadcast it, finish the settings screen, prune
 * lock-screen wallpaper files, rebuild and save an app's default icon, remove an edit card,
 * forward popup and folder-drag events, refresh a calendar preview and scroll a photo list. Every
 * numbered branch returns, so only other types reach the file-deletion loop at the end.
 */
package androidx.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.UserHandle;

import app.callback.ActivityRef;
import app.model.AppItem;
import app.editor.EditPanel;
import app.switchwidget.SearchBarView;
import app.util.BitmapUtils;
import app.util.IconUtils;
import app.util.UiUtils;
import app.core.HomeScreenLayout;
import app.dialog2.ChoiceDialog;
import app.dialog2.RateDialog;
import app.widgets.PhotosWidgetCard;
import app.ui.popup.PopupAnimationView;
import app.home.widget.CalendarWidgetView;
import app.home.widget.FolderView;
import app.scheduler.ConfigCallbackDispatcher;
import app.iconpicker.IconPickerDialog;
import app.search.ThemeSettings;
import app.applist.AppListPresenter;
import app.ui.battery.BatteryListAdapter;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.SettingActivity;
import com.dortanix.ios17.ioslauncher.screens.WallpaperActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One Runnable for many callbacks: type picks the action and target must be of the class that case
 * casts to. Any type outside 7 to 17 treats target as an ArrayList of file paths.
 */
public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    public DispatchRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 7: {
                SearchBarView searchBarView = (SearchBarView) this.target;
                UiUtils.hideKeyboard(searchBarView.getContext(), searchBarView.searchInput);
                return;
            }
            case 8: {
                ChoiceDialog choiceDialog = (ChoiceDialog) this.target;
                int selectedId = choiceDialog.selectedId;
                // The dialog's callback must be a ConfigCallbackDispatcher whose target is an
                // AppListPresenter and whose payload is an AppItem, or these casts throw
                // ClassCastException.
                ConfigCallbackDispatcher configCallbackDispatcher = (ConfigCallbackDispatcher) choiceDialog.callback;
                AppListPresenter appListPresenter = (AppListPresenter) configCallbackDispatcher.target;
                AppItem appItem = (AppItem) configCallbackDispatcher.payload;
                // Choosing the category the item already has updates nothing and sends no
                // broadcast. The dialog is cancelled in both cases.
                if (selectedId != appItem.getCategory()) {
                    appItem.setCategory(selectedId);
                    BatteryListAdapter adapter = appListPresenter.adapter;
                    int index = adapter.items.indexOf(appItem);
                    adapter.notifyItemRangeChanged(index, 1);
                    String packageName = appItem.getPackageName();
                    String className = appItem.getClassName();
                    // The broadcast names the app by package and class name and carries the new
                    // selection, with notification id 3.
                    Intent intent = new Intent("com.dortanix.ios17.ioslauncher.setting_change");
                    intent.putExtra("data_id_notification", 3);
                    intent.putExtra("data_pkg", packageName);
                    intent.putExtra("data_class_name", className);
                    intent.putExtra("data_show_app", selectedId);
                    appListPresenter.getContext().sendBroadcast(intent);
                }
                choiceDialog.cancel();
                return;
            }
            case 9: {
                ((SettingActivity) ((ActivityRef) ((RateDialog) this.target).callback).target).finish();
                return;
            }
            case 10: {
                WallpaperActivity.WallpaperHolder holder = (WallpaperActivity.WallpaperHolder) this.target;
                String dir = BitmapUtils.wallpaperLockDir(holder.getContext());
                // list returns null for a missing or unreadable directory, and then no file is
                // touched.
                String[] files = new File(dir).list();
                if (files != null && files.length != 0) {
                    files:
                    for (String fileName : files) {
                        // Only items of type 5 or 1 with a non-empty background path list protect
                        // files. For any other item, every file in the directory is deleted.
                        if (holder.item.getItemBackground() != null && holder.item.getItemBackground().path != null && !holder.item.getItemBackground().path.isEmpty()
                                && (holder.item.getType() == 5 || holder.item.getType() == 1)) {
                            Iterator<String> iterator = holder.item.getItemBackground().path.iterator();
                            while (iterator.hasNext()) {
                                String path = iterator.next();
                                // Matching is by substring. For example, a stored path
                                // "/x/lock/a.png" contains "a.png", so the file a.png is kept.
                                if (path != null && path.contains(fileName)) {
                                    // a file that is still in use is kept
                                    continue files;
                                }
                            }
                        }
                        new File(dir + "/" + fileName).delete();
                    }
                }
                return;
            }
            case 11: {
                IconPickerDialog iconPickerDialog = (IconPickerDialog) this.target;
                // The flag is set before any work, so it is true even when no new icon ends up
                // saved.
                iconPickerDialog.iconChanged = true;
                // A previously saved custom icon file is deleted and its path cleared before any
                // replacement is made.
                if (iconPickerDialog.selectedIcon.getPathIcon() != null && !iconPickerDialog.selectedIcon.getPathIcon().isEmpty()) {
                    new File(iconPickerDialog.selectedIcon.getPathIcon()).delete();
                    iconPickerDialog.selectedIcon.setPathIcon(null);
                }
                iconPickerDialog.selectedIcon.setAppIconChange(0);
                // With getImage equal to 0, no icon is rebuilt and the handler is simply notified.
                if (iconPickerDialog.selectedIcon.getImage() != 0) {
                    Bitmap bitmap = null;
                    Context context = iconPickerDialog.getContext();
                    String targetPackage = iconPickerDialog.selectedIcon.getPackageName();
                    String targetClass = iconPickerDialog.selectedIcon.getClassName();
                    // look up the launcher icon of the selected app; bitmap stays null when it is not found
                    lookup: {
                        Drawable icon;
                        boolean isOwnApp;
                        found: {
                            // On API 26 and higher, LauncherApps is searched across all user
                            // profiles. Older versions ask the package manager for MAIN/LAUNCHER
                            // activities instead.
                            if (Build.VERSION.SDK_INT >= 26) {
                                LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                                for (UserHandle handle : launcherApps.getProfiles()) {
                                    for (LauncherActivityInfo info : launcherApps.getActivityList(null, handle)) {
                                        String packageName = info.getComponentName().getPackageName();
                                        String name = info.getName();
                                        if (packageName.equals(targetPackage) && name.equals(targetClass)) {
                                            icon = info.getIcon(0);
                                            // Marks a match in this launcher's own package for
                                            // createIconBitmap.
                                            isOwnApp = packageName.equals("com.dortanix.ios17.ioslauncher");
                                            break found;
                                        }
                                    }
                                }
                                break lookup;
                            }
                            Intent intent = new Intent("android.intent.action.MAIN", null);
                            intent.addCategory("android.intent.category.LAUNCHER");
                            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
                            if (list == null) {
                                break lookup;
                            }
                            for (ResolveInfo info : list) {
                                ActivityInfo activityInfo = info.activityInfo;
                                String packageName = activityInfo.packageName;
                                String name = activityInfo.name;
                                if (packageName.equals(targetPackage) && name.equals(targetClass)) {
                                    icon = info.loadIcon(context.getPackageManager());
                                    isOwnApp = packageName.equals("com.dortanix.ios17.ioslauncher");
                                    break found;
                                }
                            }
                            break lookup;
                        }
                        // This line is reached only through break found, so icon and isOwnApp are
                        // always assigned here.
                        bitmap = IconUtils.createIconBitmap(context, icon, isOwnApp);
                    }
                    // When no match was found, the bundled ic_android drawable is used, so an icon
                    // is still written.
                    Bitmap iconBitmap = bitmap == null
                            ? BitmapFactory.decodeResource(iconPickerDialog.getResources(), R.drawable.ic_android) : bitmap;
                    // The file name is "icon" plus System.currentTimeMillis() plus ".png". Each
                    // change therefore writes a new file rather than overwriting an older one.
                    String path = BitmapUtils.iconDir(iconPickerDialog.getContext()) + "/icon" + System.currentTimeMillis() + ".png";
                    // pathIcon is set only when saving succeeds. On failure it stays as left
                    // above.
                    if (BitmapUtils.saveBitmap(path, iconBitmap)) {
                        iconPickerDialog.selectedIcon.setPathIcon(path);
                    }
                }
                // Message 1 is sent on every path of this branch, after the file work, so the
                // handler sees the final pathIcon.
                iconPickerDialog.handler.sendEmptyMessage(1);
                return;
            }
            case 12: {
                EditPanel editPanel = (EditPanel) this.target;
                // Detaches the card from its container and records the panel as hidden.
                editPanel.container.removeView(editPanel.card);
                editPanel.hidden = true;
                return;
            }
            case 13: {
                ((HomeScreenLayout.HomeActionListener) ((PopupAnimationView) this.target).actionResult).onAction();
                return;
            }
            case 14: {
                FolderView folderView = (FolderView) this.target;
                // Passes the folder itself, so the listener knows which folder's drag is starting.
                folderView.itemTouchListener.onFolderDragStart(folderView);
                return;
            }
            case 15: {
                ((CalendarWidgetView.DateChangeReceiver) this.target).owner.refreshPreview();
                return;
            }
            case 16: {
                ThemeSettings themeSettings = (ThemeSettings) this.target;
                UiUtils.showKeyboard(themeSettings.getContext(), themeSettings.searchField);
                return;
            }
            case 17: {
                PhotosWidgetCard photosWidgetCard = (PhotosWidgetCard) this.target;
                // Scrolls to the last index of photoPaths, e.g. 2 for three paths, or 0 when the list
                // is empty.
                photosWidgetCard.photoList.smoothScrollToPosition(Math.max(0, photosWidgetCard.photoPaths.size() - 1));
                return;
            }
        }
        // Fallback for every other type: each path whose file exists is deleted, and missing files
        // are skipped.
        ArrayList arrayList = (ArrayList) this.target;
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            File file = new File((String) iterator.next());
            if (!file.exists()) continue;
            file.delete();
        }
    }
}
