package input.commit;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.RecyclerView;

import app.appslist.AppListAdapter;
import app.appspicker.AppItemComparator;
import app.appspicker.ProgressView;
import app.calendar.CalendarPanel;
import app.cityselect.CityContactAdapter;
import app.cityselect.RouteListAdapter;
import app.core.HomeScreenLayout;
import app.core.HomeScreenLayout.LocationFallback;
import app.gesture.StateListener;
import app.launcher.ui.ItemClickListener;
import app.launcher2.AppLibraryLayout;
import app.loader.AppLoader;
import app.loader.AppRegistry;
import app.location.prompt.WeatherService;
import app.model.AppItem;
import app.model2.Place;
import app.style.BaseStyleView;
import app.style.StyleView;
import app.switchwidget.BitmapLoader;
import app.switchwidget.FolderContainer;
import app.util.AppPrefs;
import app.util.LauncherCallback;
import app.wallpaper.CategoryAdapter;

import b5.i_2;
import b5.j_2;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.WallpaperActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;

import l0.b0_2;

import l3.s_2;

import input.commit.e_2;
import input.commit.f_2;

import app.scheduler.n;
import app.scheduler.p_2;

import v6.j0_2;

/**
 * // общий обработчик обратных вызовов: поведение выбирается по kind, объект хранится в target
 **/
public final class CallbackDispatcher implements e_2,
        t3.b_2.a_2,
        u6.b_2,
        b5.a_2,
        b5.d,
        za.b_2,
        ActivityResultCallback,
        ItemClickListener, CategoryAdapter.CategorySelectListener, b5.f_2, StateListener,
        AppLoader.Listener, BitmapLoader.Listener, RouteListAdapter.RouteListener, CityContactAdapter.ContactListener {

    /**
     * Chooses the branch in a(), accept() and k(); the other callbacks ignore it. Each kind
     * expects a specific target type, and a mismatch fails with ClassCastException.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void d(Object object) {
        // A null location means no fix, so onComplete runs and onPackagesSelected is never called.
        LauncherCallback callback = (LauncherCallback) this.target;
        Location location = (Location) object;
        if (location == null) {
            callback.onComplete();
        } else {
            String[] locationData = new String[2];

            // Doubles are compared as strings, so 0.0 becomes "0.0". Only the exact text "0.0" or
            // "0" counts as zero.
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

            // Only when both coordinates are zero is the result null. For example, latitude 0.0
            // with longitude 12.5 still passes through as {"0.0", "12.5"}.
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
    public final void setFilter(String args) {
        BaseStyleView styleView = (StyleView) this.target;
        int i3 = StyleView.DEFAULT_FLAG;
        styleView.filter = args;
    }

    @Override
    public final void onItemClick() {
        AppListAdapter.AppViewHolder viewHolder = (AppListAdapter.AppViewHolder) this.target;
        AppListAdapter adapter = viewHolder.outer;
        // Ignores taps until resetFlagTask clears the flag 210 ms later, so a double tap cannot
        // move the same row twice.
        if (!adapter.animating) {
            adapter.animating = true;
            adapter.handler.postDelayed(adapter.resetFlagTask, 210L);
            int v = viewHolder.d();

            // The row layout is: row 0, then shown apps at 1..size, then one extra row, then
            // hidden apps. With 3 shown apps, rows 1..3 are shown apps, row 4 yields index -1 and
            // is ignored, and hidden apps start at row 5.
            if (v < viewHolder.outer.shownApps.size() + 1) {
                int index = v - 1;
                if (index >= 0 && !viewHolder.outer.shownApps.isEmpty()) {
                    AppListAdapter current = viewHolder.outer; // текущий адаптер, из которого берем данные
                    AppListAdapter.Listener listener = current.listener;
                    AppItem item = current.shownApps.get(index); // само приложение, которое нажали

                    // скрываем
                    ProgressView progress = (ProgressView) listener;
                    progress.hiddenList.add(item); // добавили приложение в список скрытых

                    Collections.sort(progress.hiddenList, new AppItemComparator());
                    RecyclerView.Adapter adapter2 = progress.adapter;
                    // pos is computed while the item is still in visibleList, matching the layout
                    // before row v is taken out. For example, with 3 visible apps and the item
                    // sorting to hidden index 0, pos is 0+3+2=5. Row v is handled only after that.
                    int pos = progress.hiddenList.indexOf(item) + progress.visibleList.size() + 2;
                    adapter2.a.e(pos); // анимируем появление

                    progress.visibleList.remove(item); // убрали из видимых
                    progress.adapter.a.f(v, 1); // анимируем удаление из списка

                    progress.updateHeaders();
                    // передаём новое состояние приложения
                    String packageName = item.getPackageName();
                    String className = item.getClassName();
                    progress.saveHiddenState(packageName, className, true);
                }
            } else {
                int index = v - (viewHolder.outer.shownApps.size() + 2);
                if (index >= 0 && !viewHolder.outer.hiddenApps.isEmpty()) {
                    AppListAdapter current = viewHolder.outer;
                    AppListAdapter.Listener listener = current.listener;
                    AppItem item = current.hiddenApps.get(index); // само приложение, которое нажали

                    // показываем    // убираем из списка скрытых
                    ProgressView progress = (ProgressView) listener;
                    // The item leaves hiddenList before row v is handled and before visibleList
                    // grows, keeping the two calls consistent.
                    progress.hiddenList.remove(item);
                    // обновить список
                    progress.adapter.a.f(v, 1);

                    // добавили в список видимых
                    progress.visibleList.add(item);
                    // обновить список
                    RecyclerView.Adapter adapter2 = progress.adapter;
                    // Taken after the add, so it equals the appended item's row. Growing from 3 to
                    // 4 visible apps gives row 4.
                    int pos = progress.visibleList.size();
                    adapter2.a.e(pos);

                    progress.updateHeaders();
                    // передаём новое состояние приложения
                    String packageName = item.getPackageName();
                    String className = item.getClassName();
                    progress.saveHiddenState(packageName, className, false);
                }
            }
        }
    }

    /**
     * Returns true only when the content is consumed here; on false, ContentCommitConnection
     * passes the commit to the wrapped connection.
     */
    public final boolean commitContentInternal(f_2 contentInfo, int flags, Bundle opts) {
        View view = (View) this.target;

        // Bit 1 is InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION. Only when it is set on
        // API 25+ is the call below made and the raw InputContentInfo added to the extras.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                contentInfo.a.d();
            } catch (Exception exception) {
                Log.w(
                        "InputConnectionCompat",
                        "Can't insert content from IME; requestPermission() failed",
                        exception
                );
                // Returning false leaves the commit to the wrapped connection instead of inserting
                // content without access.
                return false;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) contentInfo.a.b();
            // The caller's Bundle is copied, never modified; a null Bundle gets a fresh one.
            if (opts == null) {
                opts = new Bundle();
            } else {
                // копируем переданные дополнительные параметры
                opts = new Bundle(opts);
            }
            // кладём InputContentInfo в дополнительные параметры
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }

        ClipData clipData = new ClipData(
                contentInfo.a.a(),
                new ClipData.Item(contentInfo.a.c())
        );

        l0.c_2.b_2 builder;
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new l0.c_2.a_2(clipData, 2);
        } else {
            builder = new l0.c_2.c_3(clipData, 2);
        }
        builder.a(contentInfo.a.e());

        builder.setExtras(opts);

        // The content counts as consumed only when this call returns null.
        return b0_2.j(view, builder.build()) == null;
    }

    @Override
    public final Object a() {
        int i2 = this.kind;

        switch (i2) {
            case 1: {
                return ((s3.d) this.target).c();
            }
            case 2: {
                ((n) this.target).i.v();
                return null;
            }
            case 3: {
                return ((s3.c_2) this.target).l();
            }
            default: {
                p_2 launcherViewModel = (p_2) this.target;
                for (s_2 job : launcherViewModel.b.r()) {
                    launcherViewModel.c.b(job, 1);
                }
                return null;
            }
        }
    }

    @Override
    public final void accept(Object object) {
        int i2 = this.kind;

        switch (i2) {
            case 10: {
                CallbackDispatcher dispatcher10 = this;
                FolderContainer folderContainer10 = (FolderContainer) dispatcher10.target;

                Bitmap bitmap = (Bitmap) object;

                // The flag is cleared even when no bitmap arrived. A null result keeps the current
                // image.
                folderContainer10.loading = false;

                if (bitmap != null) {
                    folderContainer10.setImageBitmap(bitmap);
                }
                return;
            }
            case 14: {
                CallbackDispatcher dispatcher14 = (CallbackDispatcher) this.target;
                AppItem workId = (AppItem) object;
                if (workId != null) {
                    List list = (List) dispatcher14.target;
                    HashSet registered = AppRegistry.entries;
                    list.add(workId);  // добавляем загруженное приложение в список
                }
                return;
            }
            // Failure path. The saved place is used when present, and the location prompt toast is
            // shown either way.
            case 16: {
                LocationFallback locationFallback16 = (LocationFallback) this.target;
                Throwable th = (Throwable) object;

                View anchorView = locationFallback16.outer;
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

                Toast.makeText(locationFallback16.outer.getContext(), R.string.turn_on_location, Toast.LENGTH_SHORT).show();
                return;
            }
            // Every kind other than 10, 14 and 16 lands here; a failure leaves an empty event list
            // rather than stale entries.
            default: {
                CallbackDispatcher dispatcher17 = this;
                CalendarPanel launcherSettings17 = (CalendarPanel) dispatcher17.target;
                Throwable th = (Throwable) object;
                int i4 = CalendarPanel.DEFAULT_FLAG;
                launcherSettings17.getClass();
                launcherSettings17.events = new ArrayList();
                return;
            }
        }
    }

    public CallbackDispatcher(int i2, Object t) {
        this.kind = i2;
        this.target = t;
    }

    @Override
    public final void onActivityResult(Object p0) {
        ((WallpaperActivity) this.target).handleActivityResult((ActivityResult) p0);
    }

    /**
     * The target's lock makes the instanceof check, the record and the hand-off one step for other
     * code locking the same object.
     */
    @Override
    public final void c(u6.a_2 event) {
        // если текущий обработчик — u6.c_2, дополнительно сохраняем событие в список, затем передаём его дальше
        synchronized ((r6.a_2) this.target) {
            if (((r6.a_2) this.target).b instanceof u6.c_2) {
                ((r6.a_2) this.target).c.add(event);
            }
            ((r6.a_2) this.target).b.c(event);
        }
    }

    @Override
    public final void i(i_2 p0) {
        ((ScheduledFuture) this.target).cancel(false);
    }

    @Override
    public final Object k(i_2 task) {
        try {
            int kind = this.kind;

            switch (kind) {
                case 6: {
                    j_2 target = (j_2) this.target;
                    ExecutorService executorService = j0_2.a;

                    // On success the result is forwarded. On failure a null exception raises
                    // NullPointerException before target is notified.
                    if (task.l()) {
                        target.c(task.h());
                    } else {
                        Exception e = task.g();
                        Objects.requireNonNull(e);
                        target.b(e);
                    }
                    return null;
                }
                default: {
                    s7.n runnable = (s7.n) this.target;

                    runnable.getClass();
                    // A missing bundle is reported like an unreachable service.
                    Bundle bundle = (Bundle) task.i(IOException.class);
                    if (bundle == null) {
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                    // Precedence is "registration_id", then "unregistered", then "error". "RST"
                    // becomes INSTANCE_ID_RESET, any other error text becomes the message, and a
                    // bundle with none of them is logged and treated as service unavailable.
                    String string = bundle.getString("registration_id");
                    if (string == null && (string = bundle.getString("unregistered")) == null) {
                        string = bundle.getString("error");
                        if ("RST".equals(string)) {
                            throw new IOException("INSTANCE_ID_RESET");
                        }
                        if (string != null) {
                            throw new IOException(string);
                        }
                        Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                    return string;
                }
            }
        } catch (Throwable thrown) {
            // Lets the checked IOException out although k() declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onScrollStateChanged(int newState, int oldState) {
        AppLibraryLayout appLibraryXX = (AppLibraryLayout) this.target;
        int i = AppLibraryLayout.DEFAULT_FLAG;
        appLibraryXX.getClass();
        // Collapses only on the 3 to 1 state change and only while translationX is under 10, so
        // scrolling in other states leaves the search bar open.
        if (newState == 1 && oldState == 3 && appLibraryXX.getTranslationX() < 10) {
            appLibraryXX.searchBar.collapse();
        }
    }

    // пробрасываем проверяемое исключение без обёртки
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
