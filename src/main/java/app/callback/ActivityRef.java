/*
 * One class that implements many unrelated callback interfaces, so an instance can be passed
 * wherever any of them is expected. kind says which method is meant to fire, and target is cast to
 * the matching type inside it. Only accept branches on kind. Every other method assumes it was
 * registered for its own kind and casts target directly, so a wrong pairing fails with a
 * ClassCastException when called. DeferredAction kind 5 reads a RateDialog callback's target as
 * the Activity to finish.
 */
package app.callback;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.cityselect.CityListAdapter;
import app.colorpicker.ColorSelectedCallback;
import app.core.HomeScreenLayout;
import app.dialog2.RateDialog;
import app.folder.AppPage;
import app.folder.FolderPager;
import app.home.widget.AppIconView;
import app.home.widget.FolderView;
import app.launcher2.PageAppsView;
import app.launcher2.PageLayout;
import app.loader.ErrorConsumer;
import app.location.prompt.LoadCallback;
import app.location.prompt.LocationChecker;
import app.location.prompt.LocationPromptCallback;
import app.location.prompt.WeatherService;
import app.model.AvatarItem;
import app.model.BackgroundItem;
import app.model.BaseItem;
import app.model.CalendarItem;
import app.model.AppItem;
import app.model2.Place;
import app.sheet.LocationSearchSheet;
import app.switchwidget.SwipeController;
import app.ui.widgetpicker.MessageHandler;
import app.util.AppListListener;
import app.util.AppPrefs;
import app.util.FastBlurTask;
import app.util.LauncherCallback;
import app.widgethost.WidgetHostView;
import app.widgets.SettingsWidgetCard;

import androidx.appcompat.widget.DeferredAction;

import com.dortanix.ios17.ioslauncher.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;
import com.dortanix.ios17.ioslauncher.screens.WeatherActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Shared callback holder: kind picks the branch, target is the object the branch works on.
 * 8 new apps to the home screen, 10 weather loaded, 11/12/14/23 rx results and errors, 13 location
 * failure, 15 String to Place, 16 folder page overflow, 17/18 touch on a widget's inner view, 19
 * rate dialog owner, 20 sheet swiped away, 21 city list link, 22 colour picked on a settings card.
 */
public final class ActivityRef implements AppListListener, LoadCallback, Consumer, Function, AppPage.OverflowListener,
        SwipeController.SwipeEndCallback, CityListAdapter.CityListener, ColorSelectedCallback, RateDialog.RateCallback,
        WidgetHostView.ItemTouchResult, OnFailureListener {
    /**
     * Read only by accept; the other callbacks ignore it.
     */
    public final int kind;
    /**
     * Typed according to kind: for example a LauncherActivity for 8, a WeatherActivity for 10 and
     * a two-entry String array of coordinates for 15.
     */
    public final Object target;

    public ActivityRef(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAppsLoaded(ArrayList matchedApps, ArrayList unmatchedApps) {
        // Kind 8: the launcher entries of a newly installed package go onto the home screen.
        LauncherActivity activity = (LauncherActivity) target;
        // A null list, or a home screen not built yet, ends the call with nothing added.
        if (matchedApps == null || activity.homeScreen == null) {
            return;
        }
        // Each item must be an AppItem; they are added in list order.
        for (Object item : matchedApps) {
            activity.homeScreen.addApp((AppItem) item);
        }
    }

    @Override
    public final void onLoaded() {
        // Kind 10: the weather data is ready.
        ((WeatherActivity) target).showWeather();
    }

    @Override
    public final void accept(Object obj) {
        // Serves four kinds. Any kind other than 11, 12 and 14 runs the place-lookup fallback.
        switch (kind) {
            case 11:
                // The installed apps could not be loaded.
                Toast.makeText((android.content.Context) target, R.string.load_error, Toast.LENGTH_LONG).show();
                return;
            case 12:
                // A predicted app that can't be looked up is left out of the suggestions.
                Log.w("Prediction", "app lookup failed", (Throwable) obj);
                return;
            case 14:
                showWallpaper((HomeScreenLayout) target, (Bitmap) obj);
                return;
            default:
                // 23: the place lookup failed, so the saved place is used, or the checker falls
                // back as it does when no location is available.
                LocationChecker checker = ((LocationPromptCallback) target).checker;
                // The screen may have closed while the lookup ran; nothing is shown then.
                if (checker.activity.isDestroyed() || checker.activity.isFinishing()) {
                    return;
                }
                // A saved place lets the weather be refreshed from its stored coordinates without
                // a new lookup. The MessageHandler gets the same checker.
                Place saved = AppPrefs.getLocationData(checker.activity);
                if (saved != null) {
                    WeatherService.refreshWeather(checker.activity, new Handler(new MessageHandler(1, checker)), saved.latitude, saved.longitude, saved.placeName);
                    return;
                }
                // The loading dialog is dismissed first, so it does not stay over whatever the
                // fallback shows.
                checker.dismissLoadingDialog();
                // Run directly rather than posted, so the fallback happens within this call. Kind
                // 15 lands in DeferredAction's default branch.
                new DeferredAction(15, checker).run();
        }
    }

    /** Kind 14: the wallpaper of the saved config is shown, and its blur goes behind dock and pages. */
    private static void showWallpaper(HomeScreenLayout layout, Bitmap bitmap) {
        // A null bitmap hides the wallpaper and clears the blur bar's blur.
        if (bitmap == null) {
            layout.blurBar.setBlurBitmap(null);
            layout.wallpaperView.setVisibility(View.GONE);
            return;
        }
        layout.wallpaperView.setVisibility(View.VISIBLE);
        layout.wallpaperView.setImageBitmap(bitmap);
        // Added to the layout's disposables so the blur can be cancelled with them. An error or
        // the 5-second timeout goes to ErrorConsumer 9 and leaves the unblurred wallpaper shown.
        layout.disposables.add(Observable.fromCallable(new FastBlurTask(0.3f, 30, bitmap))
                .subscribeOn(Schedulers.io()).timeout(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(blurred -> {
                    layout.wallpaperBitmap = (Bitmap) blurred;
                    layout.blurBar.setSource(layout.wallpaperBitmap);
                    // Only pages that show apps take the blur. Each gets an offset of minus its
                    // translation, for example -1080 for a page moved 1080 pixels right.
                    for (PageLayout page : layout.pages) {
                        if (page instanceof PageAppsView) {
                            ((PageAppsView) page).applyBlur(layout.wallpaperBitmap, 0.0f, (int) (-page.getTranslationX()));
                        }
                    }
                }, new ErrorConsumer(9)));
    }

    /** Kind 13: the location request failed. */
    @Override
    public final void onFailure(Exception e) {
        ((LauncherCallback) target).onComplete();
    }

    @Override
    public final Object apply(Object obj) {
        // Kind 15: the looked-up name and the two coordinates make the place.
        String[] coordinates = (String[]) target;
        // The name comes from the stream item and the coordinates from target, whose array needs
        // at least two entries.
        return new Place((String) obj, coordinates[0], coordinates[1]);
    }

    @Override
    public final void onOverflow(int index, FolderView item) {
        // Kind 16: an app pushed off a full folder page goes into the pager at that index.
        ((FolderPager) target).insertApp(index, item);
    }

    @Override
    public final void onItemTouched() {
        // Kinds 17 and 18: the inner view took the touch, so its card reports itself as the item
        // the gesture is on, as a touch on the card itself does.
        AppIconView card = (AppIconView) target;
        // Nothing happens when no listener is set.
        if (card.itemTouchListener != null) {
            card.itemTouchListener.onItemSelected(card);
        }
    }

    @Override
    public final void onSwipeEnd() {
        // Kind 20: the location sheet was swiped down and leaves the screen.
        LocationSearchSheet sheet = (LocationSearchSheet) target;
        // Removed only if still a child, so a second swipe end does nothing.
        if (sheet.homeScreen.getRlAll().indexOfChild(sheet) != -1) {
            sheet.homeScreen.getRlAll().removeView(sheet);
        }
    }

    @Override
    public final void onColorChanged(int color) {
        // Kind 22: the picked colour goes to the item of the widget being edited and to the swatch.
        SettingsWidgetCard card = (SettingsWidgetCard) target;
        BaseItem item = card.widget.getApps();
        // Other item types get no colour, but the swatch below is still updated.
        if (item instanceof BackgroundItem) {
            ((BackgroundItem) item).setColor(color);
        } else if (item instanceof AvatarItem) {
            ((AvatarItem) item).setColor1(color);
        } else if (item instanceof CalendarItem) {
            ((CalendarItem) item).setColor1(color);
        }
        card.colorPreview.setImageDrawable(new ColorDrawable(color));
    }
}
