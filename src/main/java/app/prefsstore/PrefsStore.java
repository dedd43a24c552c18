/*
 * Converts home-screen items between live views or models and Gson-serializable layouts, and reads
 * saved layouts from the "Prefe" preferences file. Each loader returns an empty list or a blank
 * matrix when its key is missing or parsing throws. takeMatchingApp and buildFolderFromList
 * rebuild items from saved AppInfo by consuming matches from a pool of loaded apps, while
 * toPageWidget, toPageWidgetTyped and toAppInfo go the other way.
 */
package app.prefsstore;

import android.content.Context;
import android.content.SharedPreferences;

import app.data.AppInfo;
import app.data.FolderInfo;
import app.data.ItemLayout;
import app.data.ItemRecord;

import app.home.widget.FolderView;
import app.home.widget.WobbleCardView;

import app.dock.DockView;

import app.model.AppBgItem;
import app.model.AppFolder;
import app.model.AppItem;
import app.model.AvatarItem;
import app.model.BackgroundItem;
import app.model.BaseItem;
import app.model.CalendarItem;
import app.model.ContactsItem;
import app.model.PhotoSlideItem;
import app.model.SpacerItem;
import app.model.WorldClockItem;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

public final class PrefsStore {

    /**
     * Builds a fresh AppItem from appInfo, then overwrites its icon, system flag, user, image,
     * label and category with those of the first loaded item that has the same package and class
     * name. The match is removed from loaded so it cannot serve a second entry; null means no
     * loaded app matched.
     */
    public static AppItem takeMatchingApp(AppInfo appInfo, ArrayList<AppItem> loaded) {
        AppItem it = new AppItem(appInfo);
        Iterator it2 = loaded.iterator();
        while (it2.hasNext()) {
            AppItem appItem = (AppItem) it2.next();
            if (appItem.getPackageName().equals(it.getPackageName()) && appItem.getClassName().equals(it.getClassName())) {
                it.icon = appItem.icon != null ? appItem.icon : null;
                it.setSystem(appItem.isSystem());
                it.user = appItem.user;
                it.setImage(appItem.getImage());
                it.label = appItem.label;
                it.setCategory(appItem.getCategory());
                it2.remove();
                return it;
            }
        }
        return null;
    }
    public static AppFolder buildFolderFromList(FolderInfo folderInfo, ArrayList<AppItem> loaded) {
        AppFolder folder = new AppFolder(folderInfo.label);
        Iterator<AppInfo> iter = folderInfo.apps.iterator();
        while (iter.hasNext()) {
            // Saved apps with no loaded counterpart are skipped, and if none remain the folder is
            // dropped by returning null. A duplicated entry matches only if loaded holds a second
            // copy.
            AppItem apps = takeMatchingApp(iter.next(), loaded);
            if (apps != null)
                folder.items.add(apps);
        }
        if (folder.items.size() == 0)
            return null;
        return folder;
    }

    public static ArrayList<ItemRecord> loadCategories(Context ctx) {
        try {
            // Mode 0 is Context.MODE_PRIVATE. An empty default skips Gson entirely, and any
            // exception, such as malformed JSON, falls through to an empty list.
            SharedPreferences sp = ctx.getSharedPreferences("Prefe", 0);
            String json = sp.getString("all_category", "");
            if (json.isEmpty() == false) {
                return new Gson().fromJson(json, new TypeToken<ArrayList<ItemRecord>>() {
                }.getType());
            }
        } catch (Exception e) {
            // fall through
        }
        return new ArrayList<>();
    }

    public static ArrayList<ItemLayout> loadPageWidgets(Context ctx) {
        try {
            SharedPreferences sp = ctx.getSharedPreferences("Prefe", 0);
            String json = sp.getString("page_widget", "");
            if (!json.isEmpty()) {
                return new Gson().fromJson(json, new TypeToken<ArrayList<ItemLayout>>() {
                }.getType());
            }
        } catch (Exception e) {
            // fall through
        }
        return new ArrayList<>();
    }

    public static ArrayList loadViewBottom(Context ctx) {
        try {
            SharedPreferences sp = ctx.getSharedPreferences("Prefe", 0);
            String json = sp.getString("view_bot", "");
            if (json.isEmpty() == false) {
                return new Gson().fromJson(json, new TypeToken<ArrayList<ItemLayout>>() {
                }.getType());
            }
        } catch (Exception e) {
            // fall through
        }
        return new ArrayList<>();
    }

    public static int[][] loadMatrix(int i, Context ctx) {
        try {
            SharedPreferences sp = ctx.getSharedPreferences("Prefe", 0);
            // Each matrix has its own key, so i = 2 reads "matrix_2"; the fallback is a 4-row by
            // 6-column array of zeros.
            String json = sp.getString("matrix_" + i, "");
            if (json.isEmpty() == false) {
                return new Gson().fromJson(json, new MatrixTypeToken().getType());
            }
        } catch (Exception e) {
            // fall through
        }
        return new int[4][6];
    }

    public static ArrayList loadPage(int i, Context ctx) {
        try {
            SharedPreferences sp = ctx.getSharedPreferences("Prefe", 0);
            // Pages use the same per-index key scheme, e.g. "page_0", and the named
            // WidgetListTypeToken gives the same list type as the anonymous tokens above.
            String json = sp.getString("page_" + i, "");
            if (json.isEmpty() == false) {
                return new Gson().fromJson(json, new WidgetListTypeToken().getType());
            }
        } catch (Exception e) {
            // fall through
        }
        return new ArrayList<>();
    }

    public static ItemLayout toPageWidget(FolderView folderView) {
        ItemLayout w = new ItemLayout();
        w.positionX = folderView.getTranX();
        w.positionY = folderView.getTranY();
        // Any item that isn't an AppFolder must be an AppItem, or the cast in the else branch
        // throws ClassCastException. Folder contents are converted to AppInfo in their list order.
        boolean isFolder = folderView.getApps() instanceof AppFolder;
        BaseItem apps = folderView.getApps();
        if (isFolder) {
            AppFolder folder = (AppFolder) apps;
            FolderInfo fi = new FolderInfo();
            fi.label = folder.label;
            ArrayList<AppInfo> lst = new ArrayList<>();
            Iterator<AppItem> iter = folder.items.iterator();
            while (iter.hasNext()) {
                lst.add(toAppInfo(iter.next()));
            }
            fi.apps = lst;
            w.folder = fi;
        } else {
            w.app = toAppInfo((AppItem) apps);
        }
        return w;

    }

    public static ItemLayout toPageWidgetTyped(WobbleCardView wobbleCardView) {
        ItemLayout layout = new ItemLayout();
        layout.positionX = wobbleCardView.getTranX();
        layout.positionY = wobbleCardView.getTranY();
        // At most one field is filled, chosen by the first runtime type that matches in this
        // order; an item of none of these types yields a layout holding only its position.
        if (wobbleCardView.getApps() instanceof AvatarItem) {
            layout.battery = (AvatarItem) wobbleCardView.getApps();
        } else if (wobbleCardView.getApps() instanceof CalendarItem) {
            layout.calendar = (CalendarItem) wobbleCardView.getApps();
        } else if (wobbleCardView.getApps() instanceof WorldClockItem) {
            layout.clock = (WorldClockItem) wobbleCardView.getApps();
        } else if (wobbleCardView.getApps() instanceof PhotoSlideItem) {
            layout.photo = (PhotoSlideItem) wobbleCardView.getApps();
        } else if (wobbleCardView.getApps() instanceof AppBgItem) {
            layout.system = (AppBgItem) wobbleCardView.getApps();
        } else if (wobbleCardView.getApps() instanceof ContactsItem) {
            layout.contact = (ContactsItem) wobbleCardView.getApps();
        } else if (wobbleCardView.getApps() instanceof SpacerItem) {
            layout.weather = (SpacerItem) wobbleCardView.getApps();
        } else if (wobbleCardView.getApps() instanceof BackgroundItem) {
            layout.suggestion = (BackgroundItem) wobbleCardView.getApps();
        }
        return layout;
    }

    /**
     * Copies the package and class name that takeMatchingApp later matches on, plus the label,
     * icon path and icon-change value.
     */
    public static AppInfo toAppInfo(AppItem appItem) {
        AppInfo appInfo = new AppInfo();
        appInfo.label = appItem.getLabel();
        appInfo.pkg = appItem.getPackageName();
        appInfo.pathIcon = appItem.getPathIcon();
        appInfo.className = appItem.getClassName();
        appInfo.iconChange = appItem.getAppIconChange();
        return appInfo;
    }

    /**
     * Returns at once; BackgroundJob runs with lst, ctx, callback and 3 on a new thread, so its
     * work does not block the caller.
     */
    public static void loadAppsAsync(Context ctx, DockView callback, ArrayList lst) {
        new Thread(new androidx.emoji2.text.BackgroundJob(lst, ctx, callback, 3)).start();
    }
}
