/*
 * first and second carry each job's inputs and are cast according to kind, so a job built with the
 * wrong types fails with a ClassCastException when it runs. Each case returns at its end. Any kind
 * other than 6, 7 and 8 runs the background-colour load.
 */
package app.scheduler;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import app.data.ItemLayout;
import app.home.widget.WobbleCardView;
import app.prefsstore.PrefsStore;
import app.switchwidget.SwipeController;
import app.wallpaper.BackgroundAdapter;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Work handed to a thread or run at the end of an animation; kind picks the job. 6 settles a list
 * after its bounce, 7 saves the widget page, 8 sets the edited wallpaper, 9 loads the background
 * colours.
 */
public final class BackgroundLoader implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public BackgroundLoader(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6:
                // Only second is read, as the View whose translation is reset.
                SwipeController.resetTranslation((View) second);
                return;
            case 7: {
                // The widget page in the form PrefsStore.loadPageWidgets reads back.
                Context context = (Context) second;
                ArrayList<ItemLayout> layouts = new ArrayList<>();
                // A snapshot of the card list is converted, one ItemLayout per card, in list
                // order.
                for (Object widget : new ArrayList<>((ArrayList) first)) {
                    layouts.add(PrefsStore.toPageWidgetTyped((WobbleCardView) widget));
                }
                // The whole page replaces the earlier value under "page_widget" in "Prefe".
                // commit() blocks until the value is written, so the save is finished when run()
                // returns.
                context.getSharedPreferences("Prefe", Context.MODE_PRIVATE).edit()
                        .putString("page_widget", new Gson().toJson(layouts)).commit();
                return;
            }
            case 8: {
                // The editor drew the lock screen at screen size; it becomes the lock wallpaper.
                Context context = ((View) first).getContext();
                try {
                    // A null crop hint uses the whole bitmap, true allows backup, and FLAG_LOCK
                    // changes only the lock screen, leaving the home wallpaper as it is.
                    WallpaperManager.getInstance(context).setBitmap((Bitmap) second, null, true, WallpaperManager.FLAG_LOCK);
                } catch (IOException | RuntimeException e) {
                    // A failure is logged and dropped, so the caller learns nothing of it.
                    Log.w("Wallpaper", "could not set the lock wallpaper", e);
                }
                return;
            }
            default:
                // 9
                BackgroundAdapter.loadBackgrounds((BackgroundAdapter) first, (Activity) second);
        }
    }
}
