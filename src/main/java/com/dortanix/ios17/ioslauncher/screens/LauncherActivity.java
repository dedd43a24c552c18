/*
 * Runs the launcher's home screen. onCreate builds a HomeScreenLayout inside a RelativeLayout and
 * shows a loading dialog while a LoaderTask runs on an io thread and hands its result to
 * HomeScreenPopulator on the main thread. It also registers receivers for wallpaper, screen,
 * settings, time and notification broadcasts, plus a package callback with the shared
 * LauncherAppsRegistry, and onDestroy releases each of them. Package add and remove events take
 * effect at once while the activity is resumed; otherwise they wait in pendingTasks until the next
 * onResume. onActivityResult routes widget, speech and image-crop results by request code.
 */
package com.dortanix.ios17.ioslauncher.screens;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.logging.ErrorLogger;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.scheduler.ConfigCallbackDispatcher;
import app.launcher.settings.CountConsumer;
import app.dialog2.LoadingDialog;
import app.dispatch.MultiDispatcher;
import app.dispatch.ValueDispatcher;
import app.dock.DockView;
import app.folder.AutoFlipTask;
import app.folder.FolderOverlay;
import app.folder.FolderPager;
import app.core.HomeScreenLayout;
import app.core.HomeScreenPopulator;
import app.core.ShapeStyle;
import app.core.WorkspaceRefresh;
import app.home.widget.AppIconView;
import app.home.widget.FolderView;
import app.home.widget.LoadingAppView;
import app.home.widget.SingleAppView;
import app.launcher.AppRegistryBase;
import app.launcher.LauncherAppsRegistry;
import app.launcher.LauncherReceiver;
import app.library.SearchSection;
import app.bitmap.BitmapLoader;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.model.AppFolder;
import app.model.AppItem;
import app.launcher2.AppLibraryLayout;
import app.launcher2.PageAppsView;
import app.launcher2.PageLayout;
import app.photo.PhotoPage;
import app.ui.popup.PopupAnimationView;
import app.callback.ActivityRef;
import app.prefsstore.PrefsStore;
import tasks.DeferredTask;
import app.util.AppListLoader;
import app.util.AppPrefs;
import app.util.LauncherUtils;
import app.util.LoaderTask;
import app.util.LockImageUtils;
import app.util.PermissionUtils;
import app.util.UiUtils;
import widget.WidgetCard;
import widgethost.AppWidgetHostWrapper;

import com.bumptech.glide.Glide;
import com.dortanix.ios17.ioslauncher.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LauncherActivity extends AppCompatActivity implements LauncherReceiver.PackageListener {
    /**
     * Created in onCreate from the application context. onStart and onResume start it listening
     * and onDestroy stops it. It is also the fallback for launching a widget's configure screen
     * and frees widget ids on cancelled results.
     */
    public AppWidgetHostWrapper appWidgetHost;
    /**
     * Used when request 50 returns, to look up the provider info of the picked widget id before
     * configureWidget runs.
     */
    public AppWidgetManager appWidgetManager;
    /**
     * Set true in onCreate and on SCREEN_ON, and false on SCREEN_OFF. The time receiver and the
     * delayed SCREEN_ON refresh both check it, so neither does work while the screen is off.
     */
    public boolean isActive;
    /**
     * Shown in onCreate while the first app load runs. onDestroy cancels it if it is still
     * showing.
     */
    public LoadingDialog loadingDialog;
    public HomeScreenLayout homeScreen;
    /**
     * Read only when a crop for request 3 or 301 starts: 8 picks a wide aspect, 16 picks a square
     * at 900 px, and any other value picks a square at 512 px.
     */
    public int cropMode;
    /**
     * True between onResume and onPause. Package events run immediately only when it is true and
     * are queued in pendingTasks otherwise. The SCREEN_OFF reset runs only when it is false.
     */
    public boolean resumed;
    /**
     * Created in onCreate with no Looper argument, so it posts to the thread that ran onCreate. It
     * must exist before the first onPause posts hideHomeRunnable.
     */
    public Handler handler;
    /**
     * Posted 300 ms after onPause and removed at the start of onResume. A pause that ends within
     * 300 ms therefore never deactivates the page; only a longer pause reaches setPageActive(null,
     * false).
     */
    public final Runnable hideHomeRunnable = new Runnable() {
        @Override
        public void run() {
            homeScreen.setPageActive(null,false);
        }
    };
    /**
     * Destination file chosen when a crop starts. It is read back when the crop result (69 or 299)
     * arrives, to add the image to a PhotoPage; a null value there shows an error toast.
     */
    public String pendingImagePath;
    /**
     * Default for int extras that are absent. For data_id_notification this makes a missing code
     * equal to code 0.
     */
    public static final int NO_VALUE = 0;
    /**
     * A LauncherReceiver whose listenerRef points weakly back to this activity. The same object is
     * the key under which its PackageCallback is stored in the registry, and onDestroy uses it to
     * remove that entry.
     */
    public LauncherReceiver wallpaperCallback;

    /**
     * Queued package work keyed by package name, so a later event for a package replaces the
     * earlier one. For example, an add and then a remove of one package while paused leaves only
     * the removal. onResume runs the tasks in HashMap order and clears the map.
     */
    public HashMap<String, Runnable> pendingTasks = new HashMap<>();

    /**
     * Passed to the home screen through setOrgResult in onCreate, so the layout can ask for a
     * badge refresh without holding the activity directly.
     */
    public final class BadgeNotifier implements HomeScreenLayout.HomeHost {
        /**
         * Exposes the enclosing activity to code that only receives this host object.
         */
        public final LauncherActivity activity = LauncherActivity.this;

        /**
         * Sends the local action_notification broadcast with data_service 3, but only when
         * notification access is granted and ena_notification_badges is on. That preference
         * defaults to false, so nothing is sent until it has been set.
         */
        public final void notifyBadges(){
            if(PermissionUtils.hasNotificationAccess(LauncherActivity.this) &&
                    LauncherActivity.this.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("ena_notification_badges",false)){
                Intent i=new Intent("com.dortanix.ios17.ioslauncher.action_notification");
                i.putExtra("data_service",3);
                LocalBroadcastManager.getInstance(LauncherActivity.this.getApplicationContext()).sendBroadcast(i);
            }
        }
    }
    /**
     * Calls onAttach on every page each time, whether or not auto_theme is on. Only then does it
     * compare the clock with the current theme.
     */
    public void applyAutoTheme() {
        HomeScreenLayout home=this.homeScreen;
        for(PageLayout pageLayout:home.pages){
            pageLayout.onAttach();
        }

        // The preferences come from the home screen's context; both theme_launcher and auto_theme
        // are read from the "sharedpreferences" file.
        Context mContext = home.getContext();
        if (mContext.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("auto_theme", false)) {
            long currentTimeMillis = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            // Night runs from 18:00 up to, but not including, 06:00. Seconds and milliseconds keep
            // their current values, so both bounds carry the current second. For example, 05:59
            // and 19:00 count as night, and 06:00 and 12:00 count as day.
            calendar.set(Calendar.HOUR_OF_DAY, 6);
            calendar.set(Calendar.MINUTE, 0);
            long day_start_time = calendar.getTimeInMillis();
            calendar.set(Calendar.HOUR_OF_DAY, 18);
            calendar.set(Calendar.MINUTE, 0);
            boolean isCurrentTimeInNightRange = currentTimeMillis >= calendar.getTimeInMillis() || currentTimeMillis < day_start_time;
            // theme_launcher is written as the opposite of the night flag, and only when
            // AppPrefs.isThemeLauncher equals that flag. Repeated ticks within the same period
            // therefore skip the write and refreshTheme. For example, at 20:00 night is true: if
            // isThemeLauncher returns true, theme_launcher becomes false and the theme refreshes
            // once.
            if(isCurrentTimeInNightRange==AppPrefs.isThemeLauncher(mContext)){
                mContext.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("theme_launcher", !isCurrentTimeInNightRange).apply();
                home.refreshTheme();
            }

        }
    }
    /**
     * While paused, a BitmapLoader for the package is queued and nothing else happens. While
     * resumed, the app list for the package is built on an io thread and delivered to the main
     * thread.
     */
    @Override
    public void onPackageAdded(String str) {
        // Built on every call but used only when the activity is not resumed; the resumed path
        // starts its own load below.
        BitmapLoader theTaskAddApp=new BitmapLoader(2,this,str);
        if (!this.resumed) {
            if (pendingTasks.containsKey(str)) {
                pendingTasks.remove(str);
            }
            pendingTasks.put(str, theTaskAddApp);
            return;
        }

        ActivityRef activityRef = new ActivityRef(8, this);
        // The same list instance goes to both AppListLoader and ConfigCallbackDispatcher, so the
        // main-thread callback sees what the loader filled.
        ArrayList loadedApps = new ArrayList();
        ConfigCallbackDispatcher onAppListLoaded = new ConfigCallbackDispatcher(8, activityRef, loadedApps);
        Observable<Object> observable = Observable.fromCallable(new AppListLoader(this,str,loadedApps));
        Scheduler ioScheduler = Schedulers.io();

        // In RxJava the subscribeOn nearest the source decides the thread, so the callable runs on
        // io. If it takes longer than 15 s, the error goes to MultiDispatcher(13) instead.
        // observeOn moves both the success and the error callbacks to the main thread.
        observable.subscribeOn(ioScheduler).
                timeout(15, TimeUnit.SECONDS).subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAppListLoaded, new MultiDispatcher(13, this));

    }
    /**
     * Tears down what onCreate set up: the dialog, widget listening, the local notification
     * receiver, both system receivers and the registry package callback.
     */
    @Override
    public void onDestroy() {
        // A dialog still showing when its activity is destroyed would outlive its window, so it is
        // cancelled first.
        if (this.loadingDialog.isShowing()) {
            this.loadingDialog.cancel();
        }
        // Any exception from stopListening is swallowed so the receivers and callback below are
        // still released.
        try {
            if (this.appWidgetHost != null) {
                this.appWidgetHost.stopListening();
            }
        } catch (Exception unused) {
        }
        // This undoes the registration made in onCreate.
        LocalBroadcastManager.getInstance(LauncherActivity.this).unregisterReceiver(this.notificationReceiver);
        super.onDestroy();
        // Matches the two registerReceiver calls in onCreate. Unregistering a receiver that was
        // never registered throws, so these calls rely on onCreate having completed.
        unregisterReceiver(this.settingsReceiver);
        unregisterReceiver(this.timeChangeReceiver);
        LauncherAppsRegistry registry;
        // The registry is a lazily created singleton guarded by AppRegistryBase.lock, with the
        // same block used in onCreate.
        synchronized (AppRegistryBase.lock) {
            if (AppRegistryBase.instance == null) {
                AppRegistryBase.instance = new LauncherAppsRegistry(getApplicationContext());
            }
            registry = AppRegistryBase.instance;
        }
        LauncherAppsRegistry.PackageCallback remove2;
        // Removal happens under the same callbacks lock used when onCreate put the entry.
        synchronized (registry.callbacks) {
            remove2 = registry.callbacks.remove(this.wallpaperCallback);
        }
        // LauncherApps is only told to unregister when this activity's entry was actually found.
        if (remove2 != null) {
            registry.launcherApps.unregisterCallback(remove2);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Home pressed while the launcher is already shown: close open overlays
        if ("android.intent.action.MAIN".equals(intent.getAction()) && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
            HomeScreenLayout mHomeScreenLayout=this.homeScreen;
            if(mHomeScreenLayout!=null){
                if (mHomeScreenLayout.locationSheet != null && mHomeScreenLayout.rlAll.indexOfChild(mHomeScreenLayout.locationSheet) != -1) {
                    mHomeScreenLayout.locationSheet.close();
                }
                if (mHomeScreenLayout.settingsPanel != null && mHomeScreenLayout.rlAll.indexOfChild(mHomeScreenLayout.settingsPanel) != -1) {
                    mHomeScreenLayout.settingsPanel.close();
                }
                if (mHomeScreenLayout.detailOverlay != null && mHomeScreenLayout.rlAll.indexOfChild(mHomeScreenLayout.detailOverlay) != -1) {
                    mHomeScreenLayout.detailOverlay.close();
                }
                if (mHomeScreenLayout.contextPanel != null && mHomeScreenLayout.rlAll.indexOfChild(mHomeScreenLayout.contextPanel) != -1) {
                    mHomeScreenLayout.contextPanel.animateOut(false);
                }
                if (mHomeScreenLayout.rlAll.indexOfChild(mHomeScreenLayout.widgetPicker) != -1) {
                    mHomeScreenLayout.widgetPicker.hideWithAnimation();
                }
                if (mHomeScreenLayout.rlAll.indexOfChild(mHomeScreenLayout.searchView) != -1) {
                    mHomeScreenLayout.searchView.hide();
                }
                // The last page is the app library. Its search bar collapses only while results
                // are visible, and an open library folder view is dismissed through its listener.
                if (mHomeScreenLayout.currentPage == mHomeScreenLayout.pages.size() - 1) {
                    AppLibraryLayout libraryPage = mHomeScreenLayout.libraryPage;
                    if( libraryPage.searchResults.getVisibility() == View.VISIBLE ){
                        libraryPage.searchBar.collapse(true);
                    }

                    if ((mHomeScreenLayout.libraryFolderView != null) && (mHomeScreenLayout.rlAll.indexOfChild(mHomeScreenLayout.libraryFolderView) != -1)) {
                        ((HomeScreenLayout.ShowLibraryAction) mHomeScreenLayout.libraryFolderView.listener).dismiss();
                    }
                }
                if (mHomeScreenLayout.rlAll.indexOfChild(mHomeScreenLayout.popupMenu) != -1) {
                    PopupAnimationView popupAnimationView = mHomeScreenLayout.popupMenu;
                    popupAnimationView.animateOut(new androidx.activity.DispatchRunnable(13, popupAnimationView));
                }
                // The folder view is checked against the home layout itself, not rlAll.
                if (mHomeScreenLayout.indexOfChild(mHomeScreenLayout.folderView) != -1) {
                    mHomeScreenLayout.folderView.close();
                }
                // A RING status left from an edit or drag state is returned to DEFAULT.
                if (mHomeScreenLayout.status == ShapeStyle.RING) {
                    mHomeScreenLayout.setStatusView(ShapeStyle.DEFAULT);
                }
            }


        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled entirely by the home layout; super.onBackPressed is never called, so
        // back never finishes the launcher.
        HomeScreenLayout homeScreenLayout=this.homeScreen;
        if(homeScreenLayout!=null) {
            homeScreenLayout.onBackPressed();
        }
    }

    /**
     * Marks the activity as not resumed so package events start queuing, and schedules page
     * deactivation 300 ms later.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
        this.handler.postDelayed(this.hideHomeRunnable, 300);
    }

    /**
     * Cancels any pending deactivation before reactivating the page, then restarts widget
     * listening and flushes queued package work.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        handler.removeCallbacks(hideHomeRunnable);
        this.homeScreen.setPageActive(null,true);
        if (this.appWidgetHost != null) {
            this.appWidgetHost.startListening();
        }
        // Each queued BitmapLoader or DeferredTask runs here on the main thread; the map is
        // cleared only after all of them have run.
        if (pendingTasks.size() > 0) {
            for (Runnable runnable : pendingTasks.values()) {
                runnable.run();
            }
            pendingTasks.clear();
        }
    }

    /**
     * Listening starts before super.onStart. onCreate has already created the host by now, because
     * onStart always follows onCreate.
     */
    @Override
    public void onStart() {
        if (this.appWidgetHost != null) {
            this.appWidgetHost.startListening();
        }
        super.onStart();
    }

    /**
     * The immersive flags are reapplied every time the window regains focus, not only once in
     * onCreate.
     */
    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        if (z) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * The content view is built and the first load starts before any receiver or callback is
     * registered.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.isActive = true;
        UiUtils.setImmersiveMode(this);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.parseColor("#01ffffff"));
        RelativeLayout relativeLayout = new RelativeLayout(this);
        this.loadingDialog = new LoadingDialog(this);
        this.homeScreen = new HomeScreenLayout(this);
        // badgeNotifier is declared further down, but field initializers run at construction,
        // before onCreate, so it is already non-null here.
        this.homeScreen.setOrgResult(badgeNotifier);
        HomeScreenLayout active = this.homeScreen;
        // The layout is locked and the dialog shown before the load subscribes.
        active.locked = true;
        this.loadingDialog.show();
        Context applicationContext = active.getContext().getApplicationContext();
        HomeScreenPopulator populateHomeScreen = new HomeScreenPopulator(active);
        // LoaderTask mode 0 runs on an io thread with a 15 s timeout. MultiDispatcher(14) passes
        // its result to HomeScreenPopulator on the main thread, and errors go to
        // ValueDispatcher(14).
        Observable<Object> observable = Observable.fromCallable(new LoaderTask(0, applicationContext));
        Scheduler ioScheduler = Schedulers.io();
        observable.subscribeOn(ioScheduler).
                timeout(15, TimeUnit.SECONDS).subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new MultiDispatcher(14, populateHomeScreen),
                        new ValueDispatcher(14));
        // rlAll has to be set because onNewIntent looks up open overlays as children of it.
        this.homeScreen.setRlAll(relativeLayout);
        relativeLayout.addView(this.homeScreen, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setContentView(relativeLayout);
        this.wallpaperCallback=new LauncherReceiver();
        // listenerRef is written under the receiver's own lock. Being weak, it does not keep this
        // activity alive after the registry stops using it.
        synchronized (this.wallpaperCallback.lock) {
            this.wallpaperCallback.listenerRef = new WeakReference<>(this);
        }
        LauncherAppsRegistry registry;
        synchronized (AppRegistryBase.lock) {
            if (AppRegistryBase.instance == null) {
                AppRegistryBase.instance = new LauncherAppsRegistry(getApplicationContext());
            }
            registry = AppRegistryBase.instance;
        }
        LauncherReceiver packageReceiver = this.wallpaperCallback;
        // The PackageCallback wraps the receiver and is stored under it in registry.callbacks,
        // which is how onDestroy finds it to unregister.
        LauncherAppsRegistry.PackageCallback packageCallback = new LauncherAppsRegistry.PackageCallback(packageReceiver);
        synchronized (registry.callbacks) {
            registry.callbacks.put(packageReceiver, packageCallback);
        }
        registry.launcherApps.registerCallback(packageCallback);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.SET_WALLPAPER");
        intentFilter.addAction("android.intent.action.WALLPAPER_CHANGED");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("com.dortanix.ios17.ioslauncher.setting_change");
        // System actions such as SCREEN_ON and WALLPAPER_CHANGED still arrive with
        // RECEIVER_NOT_EXPORTED; the flag only stops other apps from sending to this receiver.
        registerReceiver(this.settingsReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("android.intent.action.TIME_SET");
        intentFilter2.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK goes only to receivers registered at runtime and fires once a minute,
        // so applyAutoTheme is rechecked every minute while isActive holds.
        registerReceiver(this.timeChangeReceiver, intentFilter2);
        if (!this.notificationReceiver.isOrderedBroadcast()) {
            IntentFilter intentFilter3 = new IntentFilter();
            intentFilter3.addAction("com.dortanix.ios17.ioslauncher.change_notification");
            LocalBroadcastManager.getInstance(this).registerReceiver(this.notificationReceiver, intentFilter3);
        }
        this.appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        // Created here, so onStart and onResume find a non-null host; the null checks there cover
        // calls made before this line.
        this.appWidgetHost = new AppWidgetHostWrapper(getApplicationContext());
        this.handler = new Handler();

        // first_enter defaults to true, so the event is logged on the first launch only and the
        // flag is then cleared.
        if (getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("first_enter", true)) {
            ErrorLogger.logEvent(this,"homescreen_first");
            getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("first_enter", false).apply();
        }
    }
    /**
     * Reacts to TIME_SET and each minute tick, but does nothing while the screen is off.
     */
    public final BroadcastReceiver timeChangeReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent ignored) {
            if(LauncherActivity.this.isActive) {
                LauncherActivity.this.applyAutoTheme();
            }
        }
    };
    public final SettingsReceiver settingsReceiver=new SettingsReceiver();
    public final BadgeNotifier badgeNotifier=new BadgeNotifier();
    /**
     * Handles SCREEN_OFF, SCREEN_ON and setting_change. The two wallpaper actions match no case,
     * keep type -1 and reach the default branch.
     */
    public final class SettingsReceiver extends BroadcastReceiver{


        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action != null) {
                // No broadcast has any effect while homeScreen is null.
                if (homeScreen != null) {
                    int type = -1;
                    // The hash only narrows the candidates; equals confirms the action. An action
                    // whose hash matches but whose text differs keeps type -1 and goes to the
                    // default branch.
                    switch (action.hashCode()) {
                        case -2128145023:
                            if (action.equals("android.intent.action.SCREEN_OFF")) {
                                type = 0;
                            }
                            break;
                        case -1454123155:
                            if (action.equals("android.intent.action.SCREEN_ON")) {
                                type = 1;
                            }
                            break;
                        case -994386125:
                            if (action.equals("com.dortanix.ios17.ioslauncher.setting_change")) {
                                type = 2;
                            }
                            break;
                    }
                    switch (type) {
                        case 0:
                            // Clearing isActive first stops the minute ticks and any pending
                            // SCREEN_ON refresh from running.
                            LauncherActivity.this.isActive = false;
                            // While paused, prepare the home screen for the next time the screen turns on
                            if (!LauncherActivity.this.isDestroyed() && !LauncherActivity.this.resumed) {
                                HomeScreenLayout homeScreenLayout = homeScreen;
                                View dockView = homeScreenLayout.dock;
                                // The dock is moved down by half of getScreenSizes()[1]; for a
                                // value of 2400 that is 1200 px.
                                dockView.setTranslationY(AppPrefs.getScreenSizes(dockView.getContext())[1] / 2.0f);
                                homeScreenLayout.homeMode = 3;
                                homeScreenLayout.swipeListener.moved = false;
                                // The reset is skipped entirely when the layout has exactly two
                                // pages.
                                if (homeScreenLayout.pages.size() != 2) {
                                    homeScreenLayout.onBackPressed();
                                    if (homeScreenLayout.pageIndicator.getVisibility() == View.GONE) {
                                        homeScreenLayout.pageIndicator.setVisibility(View.VISIBLE);
                                        homeScreenLayout.pageIndicator.setAlpha(1.0f);
                                    }
                                    // On page 0 resetFirstPage runs. On the last page any open
                                    // search results are hidden before resetLastPage. Middle pages
                                    // get neither call.
                                    int current = homeScreenLayout.currentPage;
                                    if (current == 0) {
                                        homeScreenLayout.resetFirstPage();
                                    } else if (current == homeScreenLayout.pages.size() - 1) {
                                        if (homeScreenLayout.libraryPage.isSearchOpen()) {
                                            homeScreenLayout.libraryPage.searchResults.setVisibility(View.GONE);
                                        }
                                        homeScreenLayout.resetLastPage();
                                    }
                                    int pageIndex = homeScreenLayout.currentPage;
                                    // Any page after the first, the last one included, is left
                                    // enlarged twice, fully transparent and moved up by a fifth of
                                    // the screen width; on a 1080 px screen that is -216 px.
                                    if (pageIndex > 0 && pageIndex < homeScreenLayout.pages.size()) {
                                        View page = homeScreenLayout.pages.get(homeScreenLayout.currentPage);
                                        page.setScaleX(2.0f);
                                        page.setScaleY(2.0f);
                                        page.setAlpha(0.0f);
                                        page.setTranslationY(-page.getResources().getDisplayMetrics().widthPixels / 5.0f);
                                    }
                                }
                            }
                            break;
                        case 1:
                            // After 500 ms, weather and theme refresh only if the screen is still
                            // on; an off event within that time makes isActive false and skips
                            // them.
                            LauncherActivity.this.isActive = true;
                            if (!LauncherActivity.this.isDestroyed()) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        if (LauncherActivity.this.isActive) {
                                            homeScreen.refreshWeather();
                                            LauncherActivity.this.applyAutoTheme();
                                        }
                                    }
                                }, 500);
                            }
                            break;
                        case 2:
                            // Codes 4 to 8 act on the whole layout. Every other code, including a
                            // missing extra that reads as 0, needs data_pkg and data_class_name
                            // further down.
                            int change = intent.getIntExtra("data_id_notification", NO_VALUE);
                            if (change == 4) {
                                float sizeFolder = intent.getFloatExtra("data_show_app", -1);
                                // -1 means the extra was missing. A value under 10 is a label text
                                // size in percent of the screen width, applied in pixels. For
                                // example, 3.5 on a 1080 px screen gives 37.8 px. A value of 10 or
                                // more is an icon size and only changes FolderView icons.
                                if (sizeFolder != -1) {
                                    // Dock icons first, then icons on app pages; app library
                                    // sections are not resized.
                                    for (AppIconView appIconView : homeScreen.dock.items) {
                                        if (sizeFolder < 10) {
                                            float updateSize = (sizeFolder * appIconView.getResources().getDisplayMetrics().widthPixels) / 100;
                                            appIconView.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, updateSize);
                                        } else if (appIconView instanceof FolderView) {
                                            ((FolderView) appIconView).setIconSize(sizeFolder);
                                        }
                                    }
                                    for (PageLayout pageLayout : homeScreen.pages) {
                                        if (pageLayout instanceof PageAppsView) {
                                            for (AppIconView appIconView : ((PageAppsView) pageLayout).launchers) {
                                                if (sizeFolder < 10) {
                                                    float updateSize = (sizeFolder * appIconView.getResources().getDisplayMetrics().widthPixels) / 100;
                                                    appIconView.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, updateSize);
                                                } else if (appIconView instanceof FolderView) {
                                                    ((FolderView) appIconView).setIconSize(sizeFolder);
                                                }
                                            }
                                        }

                                    }
                                }

                            } else if (change == 5) {
                                // Code 5 re-applies the current theme without touching the
                                // preference.
                                homeScreen.refreshTheme();
                            } else if (change == 6) {
                                // Code 6 recolours icon labels on app pages and section titles in
                                // the library. Dock labels are not part of this loop.
                                for (PageLayout pageLayout : homeScreen.pages) {
                                    if (pageLayout instanceof PageAppsView) {
                                        PageAppsView pageAppsView = (PageAppsView) pageLayout;
                                        int textColor = AppPrefs.getColorLabel(pageAppsView.getContext());
                                        for (AppIconView appIconView : pageAppsView.launchers) {
                                            appIconView.labelView.setTextColor(textColor);
                                        }
                                    } else if (pageLayout instanceof AppLibraryLayout) {
                                        AppLibraryLayout appLibraryLayout = (AppLibraryLayout) pageLayout;
                                        int textColor = AppPrefs.getColorLabel(appLibraryLayout.getContext());
                                        for (SearchSection searchSection : appLibraryLayout.libraryViews) {
                                            searchSection.title.setTextColor(textColor);
                                        }
                                    }
                                }
                            } else if (change == 7) {
                                // Code 7 only relayouts the children.
                                HomeScreenLayout homeScreenLayout=homeScreen;
                                if(homeScreenLayout!=null){
                                    homeScreenLayout.layoutChildren();
                                }
                            } else if (change == 8) {
                                // Code 8 redraws the blur bar from the current wallpaper bitmap,
                                // and relayouts only when the navigation bar preference is off.
                                HomeScreenLayout homeScreenLayout=homeScreen;
                                if(homeScreenLayout!=null){
                                   homeScreenLayout.blurBar.update(homeScreenLayout.wallpaperBitmap);
                                   if(!AppPrefs.isShowNavigationBar(homeScreenLayout.getContext())) {
                                        homeScreen.layoutChildren();
                                   }
                                }
                            } else {
                                // Without both the package and the class extra the broadcast is
                                // ignored.
                                String packageName = intent.getStringExtra("data_pkg");
                                String classname = intent.getStringExtra("data_class_name");
                                if (packageName != null && classname != null) {
                                    // Code 0 uses data_show_app as a boolean: true adds the app
                                    // when findLauncherActivity resolves it, and false removes it
                                    // everywhere.
                                    if (change == 0) {
                                        if (intent.getBooleanExtra("data_show_app", false)) {
                                            HomeScreenLayout homeScreenLayout=homeScreen;
                                            AppItem appItem = LauncherUtils.findLauncherActivity(homeScreenLayout.getContext().getApplicationContext(), packageName, classname);
                                            if(appItem != null ){
                                                homeScreenLayout.addApp(appItem);
                                            }
                                        } else {
                                            HomeScreenLayout homeScreenLayout=homeScreen;
                                            // Removing the first match and breaking at once stops
                                            // the for-each iterator from advancing over the
                                            // modified list, which would throw.
                                            for (AppItem item : homeScreenLayout.allApps) {
                                                if (item.getPackageName().equals(packageName) && item.getClassName().equals(classname)) {
                                                    homeScreenLayout.allApps.remove(item);
                                                    break;
                                                }
                                            }
                                            homeScreenLayout.dock.removeApp(packageName, classname);
                                            // Each page drops or updates its icon for this
                                            // component through the shared deleteCallback.
                                            for (PageLayout pageLayout : homeScreenLayout.pages) {
                                                pageLayout.updateApp(packageName, classname,homeScreenLayout.deleteCallback);
                                            }
                                            // At most one empty app page is removed per broadcast;
                                            // the break also ends iteration over pages once the
                                            // list has changed.
                                            for (PageLayout pageLayout : homeScreenLayout.pages) {
                                                if (pageLayout instanceof PageAppsView) {
                                                    PageAppsView page = (PageAppsView) pageLayout;
                                                    if (page.isEmpty()) {
                                                        homeScreenLayout.removePage(page);
                                                        break;
                                                    }
                                                }
                                            }

                                            // The new dock and page layout is persisted after all
                                            // in-memory edits.
                                            PrefsStore.loadAppsAsync(homeScreenLayout.getContext(),homeScreenLayout.dock, homeScreenLayout.pages);
                                        }
                                    } else if (change == 1) {
                                        // Code 1 renames the component to data_show_app; a null or
                                        // empty name ends the broadcast with nothing changed.
                                        String appName = intent.getStringExtra("data_show_app");
                                        if (appName == null) {
                                            return;
                                        }
                                        if (appName.isEmpty()) {
                                            return;
                                        }
                                        HomeScreenLayout homeScreenLayout = homeScreen;
                                        for (AppItem item : homeScreenLayout.allApps) {
                                            if (item.getPackageName().equals(packageName) && item.getClassName().equals(classname)) {
                                                item.setLabelChange(appName);
                                                break;
                                            }
                                        }
                                        // In the dock, folders rename their matching entry and the
                                        // loop stops at the first matching single icon. Only the
                                        // page loop below also calls updateLabel on the view.
                                        for (AppIconView appIconView : homeScreenLayout.dock.items) {
                                            if (!(appIconView.getApps() instanceof AppItem)) {
                                                if (appIconView.getApps() instanceof AppFolder) {
                                                    ((AppFolder) appIconView.getApps()).renameApp(packageName, classname, appName);
                                                }
                                            } else {
                                                AppItem item = (AppItem) appIconView.getApps();
                                                if (item.getPackageName().equals(packageName) && item.getClassName().equals(classname)) {
                                                    item.setLabelChange(appName);
                                                    break;
                                                }
                                            }
                                        }
                                        for (PageLayout pageLayout : homeScreenLayout.pages) {
                                            if (pageLayout instanceof PageAppsView) {
                                                for (AppIconView appIconView : ((PageAppsView) pageLayout).launchers) {
                                                    if (!(appIconView.getApps() instanceof AppItem)) {
                                                        if (appIconView.getApps() instanceof AppFolder) {
                                                            ((AppFolder) appIconView.getApps()).renameApp(packageName, classname, appName);
                                                        }
                                                    } else {
                                                        AppItem item = (AppItem) appIconView.getApps();
                                                        if (item.getPackageName().equals(packageName) && item.getClassName().equals(classname)) {
                                                            item.setLabelChange(appName);
                                                            appIconView.updateLabel();
                                                            break;
                                                        }
                                                    }
                                                }
                                            } else if (pageLayout instanceof AppLibraryLayout) {
                                                // Each library section renames its first matching
                                                // item.
                                                Iterator<SearchSection> it2 = ((AppLibraryLayout) pageLayout).libraryViews.iterator();
                                                while (it2.hasNext()) {
                                                    for (AppItem appItem2 : it2.next().items) {
                                                        if (appItem2.getPackageName().equals(packageName) && appItem2.getClassName().equals(classname)) {
                                                            appItem2.setLabelChange(appName);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        PrefsStore.loadAppsAsync(homeScreenLayout.getContext(),homeScreenLayout.dock, homeScreenLayout.pages);
                                    } else if (change == 2) {
                                        HomeScreenLayout homeScreenLayout = homeScreen;
                                        // Code 2 reads the icon mode from data_icon_change
                                        // (default 0) and the icon path from data_show_app.
                                        int iconChanged = intent.getIntExtra("data_icon_change", 0);
                                        String pathIcon = intent.getStringExtra("data_show_app");
                                        for (AppItem item : homeScreenLayout.allApps) {
                                            if (item.getPackageName().equals(packageName) && item.getClassName().equals(classname)) {
                                                item.setPathIcon(pathIcon);
                                                item.setAppIconChange(iconChanged);
                                                break;
                                            }
                                        }
                                        DockView theDock = homeScreenLayout.dock;
                                        for (AppIconView appIconView : theDock.items) {
                                            if (!(appIconView.getApps() instanceof AppItem)) {
                                                if (appIconView.getApps() instanceof AppFolder) {
                                                    // When a folder reports that it changed,
                                                    // showSingleApp redraws it.
                                                    if (((AppFolder) appIconView.getApps()).updateApp(iconChanged, packageName, classname, pathIcon)) {
                                                        ((FolderView) appIconView).showSingleApp();
                                                    }
                                                }
                                            } else {
                                                AppItem item = (AppItem) appIconView.getApps();
                                                if (item.getPackageName().equals(packageName) && item.getClassName().equals(classname)) {
                                                    item.setPathIcon(pathIcon);
                                                    item.setAppIconChange(iconChanged);
                                                    // The single icon is replaced by a new view at the
                                                    // same index. Mode 1 picks LoadingAppView, 2 picks
                                                    // SingleAppView and anything else a plain
                                                    // FolderView. Dock views keep their label hidden.
                                                    int index = theDock.items.indexOf(appIconView);
                                                    theDock.items.remove(appIconView);
                                                    theDock.removeView(appIconView);
                                                    FolderView folderView;
                                                    if ( item.getAppIconChange() == 1) {
                                                        folderView = new LoadingAppView(theDock.getContext());
                                                    } else if (item.getAppIconChange() == 2) {
                                                        folderView = new SingleAppView(theDock.getContext());
                                                    } else {
                                                        folderView = new FolderView(theDock.getContext());
                                                    }
                                                    folderView.setItemTouchResult(theDock.listener);
                                                    folderView.hideLabel();
                                                    folderView.setApps(item);
                                                    theDock.addItem(folderView, index, false);
                                                    break;
                                                }
                                            }
                                        }
                                        for (PageLayout pageLayout : homeScreenLayout.pages) {
                                            if (pageLayout instanceof PageAppsView) {
                                                PageAppsView pageAppsView = (PageAppsView) pageLayout;
                                                for (AppIconView appIconView : pageAppsView.launchers) {
                                                    if (!(appIconView.getApps() instanceof AppItem)) {
                                                        if (appIconView.getApps() instanceof AppFolder) {
                                                            if (((AppFolder) appIconView.getApps()).updateApp(iconChanged, packageName, classname, pathIcon)) {
                                                                ((FolderView) appIconView).showSingleApp();
                                                            }
                                                        }
                                                    } else {
                                                        AppItem item = (AppItem) appIconView.getApps();
                                                        if (item.getPackageName().equals(packageName) && item.getClassName().equals(classname)) {
                                                            item.setPathIcon(pathIcon);
                                                            item.setAppIconChange(iconChanged);
                                                            // On pages the replacement takes the old view's
                                                            // index and position and is sized as a share of
                                                            // screen width: on a 1080 px screen, 23% gives 248
                                                            // px wide and 24.4% gives 263 px high after the int
                                                            // casts.
                                                            int index = pageAppsView.launchers.indexOf(appIconView);
                                                            pageAppsView.launchers.remove(appIconView);
                                                            pageAppsView.removeView(appIconView);
                                                            FolderView folderView;
                                                            if (item.getAppIconChange() == 1) {
                                                                folderView = new LoadingAppView(pageAppsView.getContext());
                                                            } else if (item.getAppIconChange() == 2) {
                                                                folderView = new SingleAppView(pageAppsView.getContext());
                                                            } else {
                                                                folderView = new FolderView(pageAppsView.getContext());
                                                            }
                                                            folderView.setItemTouchResult(pageAppsView.touchListener);
                                                            folderView.setApps(item);
                                                            pageAppsView.launchers.add(index, folderView);
                                                            // The removed view still holds its translation, so
                                                            // the new view lands on the same spot.
                                                            folderView.moveTo(appIconView.getTranX(), appIconView.getTranY(), false);
                                                            pageAppsView.addView(folderView,
                                                                    (int) ((pageAppsView.getResources().getDisplayMetrics().widthPixels * 23.0f) / 100.0f),
                                                                    (int) ((pageAppsView.getResources().getDisplayMetrics().widthPixels * 24.4f) / 100.0f));
                                                            break;
                                                        }
                                                    }
                                                }
                                            } else if (pageLayout instanceof AppLibraryLayout) {
                                                for (SearchSection searchSection : ((AppLibraryLayout) pageLayout).libraryViews) {
                                                    for (AppItem item : searchSection.items) {
                                                        if (item.getPackageName().equals(packageName) && item.getClassName().equals(classname)) {
                                                            item.setPathIcon(pathIcon);
                                                            item.setAppIconChange(iconChanged);
                                                            // Only items at positions 0 to 6 trigger a grid
                                                            // redraw, refreshing the grid if it exists and
                                                            // building it otherwise; later items change in data
                                                            // only.
                                                            if (searchSection.items.indexOf(item) < 7) {
                                                                if (searchSection.grid != null) {
                                                                    searchSection.refreshGrid();
                                                                } else {
                                                                    searchSection.buildGrid();
                                                                }
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        PrefsStore.loadAppsAsync(homeScreenLayout.getContext(),homeScreenLayout.dock, homeScreenLayout.pages);
                                    } else if (change == 3) {
                                        // Code 3 sets a category from data_show_app; -3 means the
                                        // extra is missing and nothing happens.
                                        int categor = intent.getIntExtra("data_show_app", -3);
                                        if (categor != -3) {
                                            HomeScreenLayout homeScreenLayout = homeScreen;
                                            Iterator<AppItem>  it4 = homeScreenLayout.allApps.iterator();
                                            AppItem item = null;
                                            while (true) {
                                                if (!it4.hasNext()) {
                                                    // No entry matched (a hidden app): no home-screen app is moved.
                                                    item = null;
                                                    break;
                                                }
                                                item = it4.next();
                                                if (item.getPackageName().equals(packageName) && item.getClassName().equals(classname)) {
                                                    item.setCategory(categor);
                                                    break;
                                                }
                                            }
                                            if (item != null) {
                                                // Every library section that has a category removes
                                                // the item if the category differs and appends it if
                                                // it matches. A grid refresh happens only when the
                                                // section holds fewer than 7 items after the add: 5
                                                // growing to 6 refreshes, 6 growing to 7 does not.
                                                for (SearchSection mSearchSection : homeScreenLayout.libraryPage.libraryViews) {
                                                    if (mSearchSection.getItemCategory() != null) {
                                                        if (mSearchSection.getItemCategory().getCategory() != item.getCategory()) {
                                                            mSearchSection.removeItem(item.getPackageName(), item.getClassName());
                                                        } else {
                                                            mSearchSection.items.add(item);
                                                            if (mSearchSection.items.size() < 7) {
                                                                if (mSearchSection.grid != null) {
                                                                    mSearchSection.refreshGrid();
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // DeferredTask mode 5 runs on a new background
                                                // thread with the updated app list and context.
                                                new Thread(new DeferredTask(5, homeScreenLayout.allApps, homeScreenLayout.getContext())).start();
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            // Wallpaper set or changed
                            boolean canReadStorage = ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
                            if (canReadStorage) {
                                homeScreen.loadWallpaper();
                            } else {
                                homeScreen.loadWallpaperTask();
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * If the provider declares a configure activity, it is started with the widget id under
     * request 51 and the drop waits for that result. Otherwise the widget is dropped onto the home
     * screen at once.
     */
    public final void  configureWidget(AppCompatActivity activity, int appWidgetId, AppWidgetProviderInfo appWidgetProviderInfo) {

        if (appWidgetProviderInfo.configure != null) {
            // The outer catch covers both launch paths, so an ActivityNotFoundException from the
            // host fallback also ends in the error toast.
            try {
                try {
                    Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                    intent.setComponent(appWidgetProviderInfo.configure);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    activity.startActivityForResult(intent, 51);
                } catch (SecurityException unused) {
                    // A SecurityException on the direct launch falls back to the host's own
                    // configure launcher with the same request code 51.
                    this.appWidgetHost.startAppWidgetConfigureActivityForResult(this, appWidgetId, 0, 51, null);
                }
            } catch (ActivityNotFoundException unused2) {
                LockImageUtils.showToast(R.string.error_widget,this );
            }
        }else {
            this.homeScreen.dropItem(appWidgetId);
        }
    }
    /**
     * Listens on the local change_notification action. action_data 1 reloads all badge counts, 2
     * refreshes folder badges, and 3 updates one package.
     */
    public final BroadcastReceiver notificationReceiver=new NotificationReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals("com.dortanix.ios17.ioslauncher.change_notification")) {
                        int change = intent.getIntExtra("action_data", -1);
                        if (change != -1)
                            if (change == 1) {
                                // A null or empty map of stored counts changes nothing. From API
                                // 24 Map.forEach feeds each entry to CountConsumer; older versions
                                // call updateBadges(count, package) directly.
                                HashMap<String, Integer> iNotiCounts = AppPrefs.getNotiCounts(LauncherActivity.this);
                                if (iNotiCounts == null || iNotiCounts.size() == 0)
                                    return;
                                if (Build.VERSION.SDK_INT >= 24)
                                    iNotiCounts.forEach(new CountConsumer(this));
                                else
                                    for (Map.Entry<String, Integer> next : iNotiCounts.entrySet())
                                        homeScreen.updateBadges(next.getValue(), next.getKey());
                            } else if (change == 2) {
                                // Folders on app pages and in the dock recompute their combined
                                // badges; single icons are not touched.
                                for (PageLayout pageLayout : homeScreen.pages) {
                                    if (pageLayout instanceof PageAppsView) {
                                        for (AppIconView appIconView : ((PageAppsView) pageLayout).launchers) {
                                            if (appIconView instanceof FolderView) {
                                                ((FolderView) appIconView).updateAppsAndBadge();
                                            }
                                        }
                                    }
                                }
                                for (AppIconView appIconView : homeScreen.dock.items) {
                                    if (appIconView instanceof FolderView) {
                                        ((FolderView) appIconView).updateAppsAndBadge();
                                    }
                                }
                            } else if (change == 3) {
                                // The count comes from data_id_notification and defaults to 0 when
                                // absent; without a package the broadcast is ignored.
                                String pkg = intent.getStringExtra("data_pkg");
                                int notificationID = intent.getIntExtra("data_id_notification", NO_VALUE);
                                if (pkg != null) {
                                    homeScreen.updateBadges(notificationID, pkg);
                                }
                            }
                    }
                }
            }
        }
    };

    /**
     * Badge updates from the notification listener; CountConsumer reaches the activity through it.
     */
    public abstract class NotificationReceiver extends BroadcastReceiver {
        /**
         * Lets CountConsumer reach the activity's home screen through the receiver it is given.
         */
        public final LauncherActivity activity = LauncherActivity.this;
    }

    /**
     * While paused, a DeferredTask mode 6 is queued under the package name. While resumed, the
     * package is removed from the app list, dock and pages at once.
     */
    @Override
    public void onPackageRemoved(String str) {
        DeferredTask task=new DeferredTask(6,this,str);
        if (!this.resumed) {
            if (this.pendingTasks.containsKey(str)) {
                this.pendingTasks.remove(str);
            }

            this.pendingTasks.put(str, task);
            return;
        } else {

            HomeScreenLayout mHomeScreenLayout=this.homeScreen;
            for (AppItem item : mHomeScreenLayout.allApps) {
                // Only the first entry of the package is removed from allApps, and matching is by
                // package alone.
                if (item.getPackageName().equals(str)) {
                    mHomeScreenLayout.allApps.remove(item);
                    break;
                }
            }
            // A null class name makes the dock match by package only.
            mHomeScreenLayout.dock.removeApp(str, null);

            for (PageLayout pageLayout : mHomeScreenLayout.pages) {
                pageLayout.removeApp(str,mHomeScreenLayout.deleteCallback);
            }

            // If a folder overlay is open, it closes when its pager holds at most one app.
            // Otherwise the pager reloads its pages, and when it is past page 0 its swipe state is
            // reset and AutoFlipTask runs 300 ms later.
            if (mHomeScreenLayout.indexOfChild(mHomeScreenLayout.folderView) != -1) {
                FolderPager folderPager = mHomeScreenLayout.folderView.pager;
                if (folderPager.apps.size() <= 1) {
                    ((FolderOverlay) folderPager.owner).close();
                } else {
                    folderPager.removeAllViews();
                    folderPager.loadApps(folderPager.apps);
                    int i = folderPager.currentPage;
                    if (i > 0) {
                        folderPager.swipeListener.reset();
                        new Handler().postDelayed(new AutoFlipTask(folderPager), 300);
                    }
                }
            }
            // Page cleanup happens only in DEFAULT status: the first empty app page is removed and
            // WorkspaceRefresh runs 250 ms later.
            if (mHomeScreenLayout.status == ShapeStyle.DEFAULT) {
                for (PageLayout pageLayout : mHomeScreenLayout.pages) {
                    if (pageLayout instanceof PageAppsView) {
                        PageAppsView page = (PageAppsView) pageLayout;
                        if (page.isEmpty()) {
                            mHomeScreenLayout.removePage(page);
                            break;
                        }
                    }
                }
                new Handler().postDelayed(new WorkspaceRefresh(mHomeScreenLayout), 250);
            }
        }
    }
    /**
     * Package changes are ignored.
     */
    @Override
    public void onPackageChanged() {

    }

    /**
     * The flow depends on requestCode first for 51, then on the OK or cancelled result for all
     * other codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 51 with an OK result drops the returned widget id onto the home screen; a
        // cancelled result falls through to the branch that deletes the id.
        if (requestCode == 51 && resultCode == RESULT_OK && intent != null) {
            int intExtra = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (intExtra != -1) {
                this.homeScreen.dropItem(intExtra);
            }
        } else if (resultCode == RESULT_OK && intent != null) {
            if (requestCode == 1) {
                // The first recognised phrase from RecognizerIntent results is put into the search
                // field.
                ArrayList<String> stringArrayList = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
                if (stringArrayList != null && stringArrayList.size() != 0) {
                    String str = stringArrayList.get(0);
                    if (str != null) {
                        this.homeScreen.getViewSearch().setTextSearch(str);
                    }
                }
            } else if (requestCode != 3 && requestCode != 301) {
                if (requestCode == 302) {
                    // 302 crops into an Avatar folder as a square of at most 150 px. start(this)
                    // uses uCrop's default request code 69, which the branch below handles.
                    String folder = LockImageUtils.appDataDir(this) + "/Avatar";
                    File file = new File(folder);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The file is named after the current time in milliseconds with a .jpg
                    // extension, so each crop gets a new file.
                    this.pendingImagePath = new StringBuilder().append(folder).
                            append("/").append(System.currentTimeMillis()).append(".jpg").toString();
                    UCrop of = UCrop.of(intent.getData(), Uri.fromFile(new File(this.pendingImagePath))).withAspectRatio(1.0f, 1.0f);
                    of.withMaxResultSize(150, 150).start(this);
                } else if (requestCode == 300) {
                    // 300 crops into AvatarCountdown as a square of at most 400 px and returns
                    // under request 299.
                    String folder = LockImageUtils.appDataDir(this) + "/AvatarCountdown";
                    File file2 = new File(folder);
                    if (!file2.exists()) {
                        file2.mkdirs();
                    }
                    this.pendingImagePath = new StringBuilder().append(folder).
                            append("/").append(System.currentTimeMillis()).append(".jpg").toString();
                    UCrop of2 = UCrop.of(intent.getData(), Uri.fromFile(new File(this.pendingImagePath)));
                    of2.withAspectRatio(1.0f, 1.0f).withMaxResultSize(400, 400).start(this, 299);
                } else if (requestCode == 69 || requestCode == 299) {
                    // The crop result is added to a PhotoPage only when the context panel is one.
                    // Area 8 shows it in crossView and records it in imagePaths2; other areas use
                    // imageView and imagePaths.
                    String str2 = this.pendingImagePath;
                    if (str2 != null) {
                        WidgetCard widgetCard = this.homeScreen.contextPanel;
                        if (widgetCard instanceof PhotoPage) {
                            PhotoPage photoPage = (PhotoPage) widgetCard;
                            photoPage.imageList.add(str2);
                            photoPage.imagesAdapter.notifyItemInserted(photoPage.imageList.size() - 1);
                            ArrayList<String> list;
                            if (photoPage.pageOptions.getArea() == 8) {
                                Glide.with(photoPage.getContext()).load(str2).into(photoPage.crossView);
                                list = photoPage.imagePaths2;
                            } else {
                                Glide.with(photoPage.getContext()).load(str2).into(photoPage.imageView);
                                list = photoPage.imagePaths;
                            }
                            list.add(str2);
                        }
                    } else {
                        Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
                    }
                } else if (requestCode == 50) {
                    // The picked widget id goes on to configureWidget, which either launches the
                    // provider's configure screen or drops the widget at once.
                    int intExtra2 = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    if (intExtra2 != -1) {
                        configureWidget(this, intExtra2, this.appWidgetManager.getAppWidgetInfo(intExtra2));
                    }
                } else if (requestCode == 52) {
                    // Request 52 finishes the pending drag and then refreshes weather.
                    homeScreen.finishDrag();
                    HomeScreenLayout homeScreenLayout2 = this.homeScreen;
                    if (homeScreenLayout2 != null) {
                        homeScreenLayout2.refreshWeather();
                    }
                }
            } else {
                String fileName = System.currentTimeMillis() + ".jpg";
                String folder;
                // 301 saves into Background and 3 into photo; the folder is created when missing.
                if (requestCode == 301) {
                    folder = LockImageUtils.appDataDir(this) + "/Background";
                    File file3 = new File(folder);
                    if (!file3.exists()) {
                        file3.mkdirs();
                    }
                } else {
                    folder = LockImageUtils.appDataDir(this) + "/photo";
                    File file4 = new File(folder);
                    if (!file4.exists()) {
                        file4.mkdirs();
                    }
                }
                this.pendingImagePath = new StringBuilder().append(folder).append("/").append(fileName).toString();
                // Crop mode 8 uses a wide aspect, all others a square one
                int aspectX = 1;
                int aspectY = 1;
                int maxSize = 900;
                // Mode 8 gives a 1107:512 crop at up to 900 px, mode 16 a square at up to 900 px,
                // and any other mode a square at up to 512 px. The crop returns under request 69.
                int mode = this.cropMode;
                if (mode == 8) {
                    aspectX = 1107;
                    aspectY = 512;
                } else if (mode != 16) {
                    maxSize = 512;
                }
                UCrop.of(intent.getData(), Uri.fromFile(new File(this.pendingImagePath))).withAspectRatio(aspectX, aspectY).
                        withMaxResultSize(maxSize, maxSize).start(this);
            }
        } else if (resultCode == RESULT_CANCELED && intent != null) {
            int intExtra3 = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (intExtra3 != -1) {
                AppWidgetHost host = this.appWidgetHost;
                if (host != null) {
                    host.deleteAppWidgetId(intExtra3);
                }
            }
        }
    }
}
