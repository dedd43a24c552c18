/*
 * Serialises the dock and every app page with Gson into one editor and commits it at once.
 * toLayouts turns each list of icon views into ItemLayout entries through PrefsStore, and each
 * page's grid is written as it is.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.data.ItemLayout;
import app.dock.DockView;
import app.home.widget.AppIconView;
import app.home.widget.FolderView;
import app.home.widget.WobbleCardView;
import app.launcher2.PageAppsView;
import app.launcher2.PageLayout;
import app.prefsstore.PrefsStore;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Writes the home-screen layout to the "Prefe" preferences in the form PrefsStore reads back:
 * "view_bot" (the dock), "all_page" (the number of app pages), and per app page i "page_" + i
 * (its items) and "matrix_" + i (its grid).
 */
public final class LayoutSaver {

    /** A null dock leaves the saved dock as it is. Pages other than app pages are skipped. */
    public static void save(Context ctx, DockView dock, ArrayList<PageLayout> pages) {
        Gson gson = new Gson();
        SharedPreferences.Editor editor = ctx.getSharedPreferences("Prefe", Context.MODE_PRIVATE).edit();
        if (dock != null) {
            editor.putString("view_bot", gson.toJson(toLayouts(dock.getArrLauncher())));
        }
        // Counts app pages only, so the keys stay contiguous: pages [widgets, apps, apps] give
        // "page_0", "page_1" and "all_page" 2.
        int count = 0;
        for (PageLayout page : new ArrayList<>(pages)) {
            if (page instanceof PageAppsView) {
                PageAppsView appsPage = (PageAppsView) page;
                editor.putString("page_" + count, gson.toJson(toLayouts(appsPage.getArrLauncher())));
                editor.putString("matrix_" + count, gson.toJson(appsPage.getMatrixApp()));
                count++;
            }
        }
        editor.putInt("all_page", count);
        // commit writes synchronously and in one batch, so the whole layout is stored when save
        // returns.
        editor.commit();
    }

    /** Apps and folders keep their app data, widgets their item; every entry keeps its position. */
    public static ArrayList<ItemLayout> toLayouts(ArrayList<AppIconView> views) {
        ArrayList<ItemLayout> layouts = new ArrayList<>();
        // Views that are neither FolderView nor WobbleCardView add no entry, so the result can be
        // shorter than the input.
        for (AppIconView view : new ArrayList<>(views)) {
            if (view instanceof FolderView) {
                layouts.add(PrefsStore.toPageWidget((FolderView) view));
            } else if (view instanceof WobbleCardView) {
                layouts.add(PrefsStore.toPageWidgetTyped((WobbleCardView) view));
            }
        }
        return layouts;
    }
}
