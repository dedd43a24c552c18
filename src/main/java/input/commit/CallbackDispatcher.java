/*
 * Routes many unrelated callbacks through one small object that holds an integer kind and a target
 * chosen by whoever creates it. Each interface method casts target to the type that callback
 * expects and acts on it. Location results go to a LauncherCallback, app-list clicks move an
 * AppItem between a ProgressView's visible and hidden lists, and overscroll opens the library
 * search. accept() switches on kind to handle bitmaps, loaded apps or errors. Kind 14 nests
 * dispatchers: its target is another dispatcher whose target is the List to fill.
 */
package input.commit;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.appslist.AppListAdapter;
import app.progress.AppComparator;
import app.progress.ProgressView;
import app.calendar.CalendarPanel;
import app.cityselect.CityContactAdapter;
import app.cityselect.RouteListAdapter;
import app.core.HomeScreenLayout;
import app.core.HomeScreenLayout.LocationFallback;
import app.home.widget.PredictionWidgetView;
import app.launcher.ui.ItemClickListener;
import app.launcher2.AppLibraryLayout;
import app.location.prompt.WeatherService;
import app.model.AppItem;
import app.model2.Place;
import app.switchwidget.FolderContainer;
import app.util.AppPrefs;
import app.util.LauncherCallback;
import app.wallpaper.CategoryAdapter;
import app.widgethost.WidgetHostView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.WallpaperActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollStateListener;

/**
 * // общий обработчик обратных вызовов: поведение выбирается по kind, объект хранится в target
 **/
public final class CallbackDispatcher implements Consumer,
        ActivityResultCallback,
        ItemClickListener, CategoryAdapter.CategorySelectListener, com.google.android.gms.tasks.OnSuccessListener, IOverScrollStateListener,
        WidgetHostView.ItemTouchResult, RouteListAdapter.RouteListener, CityContactAdapter.ContactListener {

    /**
     * Chooses the branch in accept(); the other callbacks ignore it. Each kind
     * expects a specific target type, and a mismatch fails with ClassCastException.
     */
    public final int kind;
    /**
     * The object the callbacks act on; the caller must pass the type that the callback in use
     * casts to, such as a FolderContainer for kind 10.
     */
    public final Object target;

    @Override
    public final void onSuccess(Object object) {
        LauncherCallback callback = (LauncherCallback) this.target;
        Location location = (Location) object;
        // A null location ends with onComplete; otherwise latitude and longitude are sent as
        // decimal strings, and a pair where both read as zero is reported as null.
        if (location == null) {
            callback.onComplete();
        } else {
            String[] locationData = new String[2];

            // Concatenation uses the double's default text form, so 0.0 becomes "0.0" and 48.85
            // becomes "48.85"; the zero tests below compare against those strings.
            locationData[0] = "" + location.getLatitude();
            locationData[1] = "" + location.getLongitude();

            int i2;
            if (
                    locationData[0].equals("0.0") ||
                            locationData[0].equals("0")
            ) {
                i2 = 1;
            } else {
                i2 = 0;
            }

            boolean b = false;

            // Only a position with both coordinates zero counts as unknown: latitude 0.0 with
            // longitude 12.5 still reaches onPackagesSelected as {"0.0", "12.5"}.
            if (i2 != 0) {
                String str = locationData[1];
                if (str.equals("0.0") || str.equals("0")) {
                    b = true;
                }
                if (b) {
                    callback.onPackagesSelected(null);
                    return;
                }
            }
            callback.onPackagesSelected(locationData);
        }
    }

    @Override
    public final void onItemClick() {
        AppListAdapter.AppViewHolder viewHolder = (AppListAdapter.AppViewHolder) this.target;
        AppListAdapter adapter = viewHolder.outer;
        // While animating is true, further clicks are dropped; the flag is set here and
        // resetFlagTask is posted to run 210 ms later.
        if (!adapter.animating) {
            adapter.animating = true;
            adapter.handler.postDelayed(adapter.resetFlagTask, 210L);
            int v = viewHolder.getAdapterPosition();

            // Rows are a header at 0, visible apps from 1, a second header at shownApps.size() +
            // 1, then hidden apps. With 3 visible apps, row 2 is visible index 1, row 4 is the
            // header and gives hidden index -1, which is ignored, and row 5 is hidden index 0.
            if (v < viewHolder.outer.shownApps.size() + 1) {
                int index = v - 1;
                if (index >= 0 && !viewHolder.outer.shownApps.isEmpty()) {
                    AppListAdapter current = viewHolder.outer; // текущий адаптер, из которого берем данные
                    AppItem item = current.shownApps.get(index); // само приложение, которое нажали

                    // скрываем
                    ProgressView progress = (ProgressView) current.listener;
                    progress.hiddenList.add(item); // добавили приложение в список скрытых

                    Collections.sort(progress.hiddenList, new AppComparator());
                    // The insert row is the item's place in the freshly sorted hidden list plus
                    // the visible count plus the two header rows. visibleList still holds the item
                    // here, so with 4 visible apps and sorted index 1 the row is 7.
                    int pos = progress.hiddenList.indexOf(item) + progress.visibleList.size() + 2;
                    progress.adapter.notifyItemInserted(pos); // анимируем появление

                    progress.visibleList.remove(item); // убрали из видимых
                    // This is reported after the insert, using the row v that was tapped.
                    progress.adapter.notifyItemRangeRemoved(v, 1); // анимируем удаление из списка

                    progress.updateHeaders();
                    // передаём новое состояние приложения
                    progress.saveHiddenState(item.getPackageName(), item.getClassName(), true);
                }
            } else {
                // The hidden index skips the visible rows and both headers: with 3 visible apps,
                // row 6 is hidden index 1.
                int index = v - (viewHolder.outer.shownApps.size() + 2);
                if (index >= 0 && !viewHolder.outer.hiddenApps.isEmpty()) {
                    AppListAdapter current = viewHolder.outer;
                    AppItem item = current.hiddenApps.get(index); // само приложение, которое нажали

                    // показываем    // убираем из списка скрытых
                    ProgressView progress = (ProgressView) current.listener;
                    // The item leaves hiddenList by equality, and its row v is reported removed
                    // before the append below.
                    progress.hiddenList.remove(item);
                    // обновить список
                    progress.adapter.notifyItemRangeRemoved(v, 1);

                    // добавили в список видимых
                    progress.visibleList.add(item);
                    // обновить список
                    // Taken after the add, so it equals the appended item's row. Growing from 3 to
                    // 4 visible apps gives row 4.
                    int pos = progress.visibleList.size();
                    progress.adapter.notifyItemInserted(pos);

                    progress.updateHeaders();
                    // передаём новое состояние приложения
                    progress.saveHiddenState(item.getPackageName(), item.getClassName(), false);
                }
            }
        }
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            case 10: {
                FolderContainer folderContainer = (FolderContainer) this.target;

                Bitmap bitmap = (Bitmap) object;

                // This is cleared before the null check, so a load with a null bitmap still ends
                // loading while the current image stays.
                folderContainer.loading = false;

                if (bitmap != null) {
                    folderContainer.setImageBitmap(bitmap);
                }
                return;
            }
            case 14: {
                // The target here is another dispatcher whose own target is the List that receives
                // each non-null AppItem.
                CallbackDispatcher resultDispatcher = (CallbackDispatcher) this.target;
                AppItem app = (AppItem) object;
                if (app != null) {
                    List list = (List) resultDispatcher.target;
                    list.add(app);  // добавляем загруженное приложение в список
                }
                return;
            }
            case 16: {
                LocationFallback fallback = (LocationFallback) this.target;
                // The error itself is not inspected: a saved Place, if any, refreshes the weather
                // for its coordinates, and the location prompt is shown in both cases.
                Throwable th = (Throwable) object;

                View anchorView = fallback.outer;
                int flag = HomeScreenLayout.DEFAULT_FLAG;
                // при ошибке берём сохранённое местоположение и обновляем погоду
                Place locationData = AppPrefs.getLocationData(anchorView.getContext());
                if (locationData != null) {
                    WeatherService.refreshWeather(
                            anchorView.getContext(),
                            null,
                            locationData.latitude,
                            locationData.longitude,
                            locationData.placeName
                    );
                }

                Toast.makeText(fallback.outer.getContext(), R.string.turn_on_location, Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                // Every kind other than 10, 14 and 16 lands here, and on an error the calendar's
                // events are replaced by an empty list.
                CalendarPanel calendarPanel = (CalendarPanel) this.target;
                Throwable th = (Throwable) object;
                int i4 = CalendarPanel.DEFAULT_FLAG;
                calendarPanel.getClass();
                calendarPanel.events = new ArrayList();
                return;
            }
        }
    }

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The result is forwarded to the WallpaperActivity target whatever the kind.
     */
    @Override
    public final void onActivityResult(Object p0) {
        ((WallpaperActivity) this.target).handleActivityResult((ActivityResult) p0);
    }

    /**
     * Kind 18: a touch began on one of the suggestion widget's app slots, so the widget reports
     * itself as the touched item, as its own onTouchEvent does.
     */
    @Override
    public final void onItemTouched() {
        PredictionWidgetView widget = (PredictionWidgetView) this.target;
        // With no listener set, the touch is dropped.
        if (widget.itemTouchListener != null) {
            widget.itemTouchListener.onItemSelected(widget);
        }
    }

    @Override
    public final void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
        AppLibraryLayout library = (AppLibraryLayout) this.target;
        int i = AppLibraryLayout.DEFAULT_FLAG;
        library.getClass();
        // A pull down past the top of the tiles (drag state 1), once released (bounce back, 3),
        // opens the library search, but only while the page rests in place (translationX under 10).
        if (oldState == 1 && newState == 3 && library.getTranslationX() < 10) {
            library.searchBar.showSearch();
        }
    }
}
