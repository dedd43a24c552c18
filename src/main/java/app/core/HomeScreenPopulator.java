/*
 * Builds the launcher's home screen once the installed-app list has loaded, and later applies the
 * wallpaper bitmap to it. onAppsLoaded reads the saved page count. If no count is saved, it
 * generates a default dock and home pages from system default apps. Otherwise it restores the dock
 * and each saved page, and appends any apps the saved layout did not place. After that shared step
 * it appends the library page, lays out every page, and builds the library sections, hidden drag
 * targets and search page views. All results are written into fields of the host layout. accept
 * stores a wallpaper bitmap there and passes it to the blur bar and to every app page.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import app.adapters.AppListAdapter;
import app.compat.CompatEditText;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import app.data.ItemLayout;
import io.reactivex.functions.Consumer;
import app.home.widget.AppIconView;
import app.home.widget.CalendarWidgetView;
import app.home.widget.ClockWidgetView;
import app.home.widget.ContactsWidgetView;
import app.home.widget.DragState;
import app.home.widget.FolderView;
import app.home.widget.ItemTouchListener;
import app.home.widget.LiveView;
import app.home.widget.LoadingAppView;
import app.home.widget.PredictionWidgetView;
import app.home.widget.SingleAppView;
import app.home.widget.WobbleCardView;
import app.launcher2.AppLibraryLayout;
import app.launcher2.PageAppsView;
import app.launcher2.PageLayout;
import app.library.LibraryView;
import app.library.SearchSection;
import app.model.AppFolder;
import app.model.AppItem;
import app.model.BaseItem;
import app.model.AppBgItem;
import app.model.AvatarItem;
import app.model.BackgroundItem;
import app.model.CalendarItem;
import app.model.ContactsItem;
import app.model.GridItem;
import app.model.PhotoSlideItem;
import app.model.SpacerItem;
import app.model.WorldClockItem;
import app.model2.CategoryInfo;
import app.prefsstore.PrefsStore;
import app.reflect.ClassRef;
import app.search.ContactResultListener;
import app.search.MicClickListener;
import app.search.ScrollBackCallback;
import app.search.ThemeSettings;
import app.search.SearchTextWatcher;
import result.AppResultsView;
import result.ContactResultsView;
import result.SiriSuggestionsView;
import result.WebSearchView;
import app.switchwidget.IconView;
import app.switchwidget.PageIndicatorLayout;
import app.util.AppListListener;
import app.util.AppPrefs;
import app.util.LockImageUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Callback object for one HomeScreenLayout. It keeps no state of its own; every view it creates
 * and every list it fills belongs to the host.
 */
public final class HomeScreenPopulator implements AppListListener, PageIndicatorLayout.OnDotPagerClickListener, Consumer {
    /**
     * The layout that owns the pages, dock, library, search page and drag helper that this class
     * fills in.
     */
    public final HomeScreenLayout host;

    public HomeScreenPopulator(HomeScreenLayout host) {
        this.host = host;
    }

    /**
     * Called with the loaded apps. The first list is copied into allApps and is then used as the
     * pool of apps still waiting to be placed. The order inside is fixed: dock and pages must
     * exist before the library page is appended, and library sections must exist before dock apps
     * are pushed into the current section.
     */
    @Override
    public final void onAppsLoaded(ArrayList arrayList, ArrayList arrayList1) {
        HomeScreenLayout screen = this.host;
        // allApps takes every loaded app before hidden ones are removed from arrayList, so hidden
        // apps still reach the library list and the library sections built from allApps.
        screen.allApps.addAll(arrayList);

        ArrayList<ClassRef> hiddenApps = AppPrefs.getHiddenApps(screen.getContext());
        ArrayList<ItemLayout> viewBottom = PrefsStore.loadViewBottom(screen.getContext());
        SharedPreferences sharedPreferences = screen.getContext().getSharedPreferences("Prefe", Context.MODE_PRIVATE);
        // A value of -1 means no page count was ever saved, and that selects the default-layout
        // branch below.
        int mAllPage = sharedPreferences.getInt("all_page", -1);

        Object hostBadge = screen.host;
        // The loading dialog is only touched while the activity is alive; a destroyed activity's
        // dialog is left alone.
        if (!((LauncherActivity.BadgeNotifier) hostBadge).activity.isDestroyed()) {
            if (((LauncherActivity.BadgeNotifier) hostBadge).activity.loadingDialog.isShowing()) {
                ((LauncherActivity.BadgeNotifier) hostBadge).activity.loadingDialog.cancel();
            }
        }
        // Index 2 holds a cached top offset, and indexes 0 and 1 hold width and height. A zero at
        // index 2 means nothing has been measured yet.
        int[] screenSizes = AppPrefs.getScreenSizes(screen.getContext());
        int screenHeight = screenSizes[2];

        if (screenHeight == 0) {
            Rect rect = new Rect();
            Window window = ((Activity) screen.getContext()).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            // The offset is the distance between the content view's top and the visible frame's
            // top. Saving it at 125 lets later calls skip this measurement.
            screenHeight = Math.abs(window.findViewById(android.R.id.content).getTop() - rect.top);
            screenSizes[0] = screen.getWidth();
            screenSizes[1] = screen.getHeight();
            screenSizes[2] = screenHeight;
            AppPrefs.setScreenSizes(screen.getContext(), screenSizes);
        }
        if (screenSizes[1] == 0) {
            // The display height is used only when no height was stored. The fallback is applied
            // after the save above, so it is never persisted.
            screenSizes[1] = screen.getResources().getDisplayMetrics().heightPixels;
        }
        // Rows equal the height left after the top offset and a fixed band of 44.8% of the width,
        // divided by a row pitch of 24.4% of the width. Example: height 2200, offset 80, width
        // 1080 gives (2200 - 80 - 483.84) / 263.52 = 6.2, truncated to 6.
        int row = (int) ((((screen.getHeight() - screenHeight) - (((float) screen.screenWidth) * 44.8f / 100.0f)) / (((double) screen.screenWidth) * 24.4d / 100.0d)));
        screen.row = row;
        if (row <= 0) {
            // A zero or negative result, as when the view is not yet measured, falls back to six
            // rows.
            screen.row = 6;
        }
        if (mAllPage == -1) {
            // No saved layout yet: build the default home screen and dock
            HashSet dockPackages = new HashSet();

            String defaultSmsPackage = null;
            try {
                // Failures are ignored so that a missing SMS provider only leaves this dock slot
                // unfilled.
                defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(screen.getContext());
            } catch (Exception ignored) {
            }

            if (defaultSmsPackage != null && !defaultSmsPackage.isEmpty()) {
                dockPackages.add(defaultSmsPackage);
            }

            Context context3 = screen.getContext();
            TelecomManager telecomManager;
            String dialerPackage;
            // On API 23 and above the telecom service names the default dialer. If that service is
            // null, the condition fails and the ACTION_DIAL query below runs instead.
            if (Build.VERSION.SDK_INT >= 23
                    && (telecomManager = (TelecomManager) context3.getSystemService(Context.TELECOM_SERVICE)) != null) {
                dialerPackage = telecomManager.getDefaultDialerPackage();
            } else {
                ArrayList arrayList2 = new ArrayList();
                Intent dialIntent = new Intent();
                dialIntent.setAction(Intent.ACTION_DIAL);
                List<ResolveInfo> queryIntentActivities = context3.getPackageManager().queryIntentActivities(dialIntent, 0);
                if (queryIntentActivities == null || queryIntentActivities.size() == 0) {
                    dialerPackage = null;
                } else {
                    for (ResolveInfo next : queryIntentActivities) {
                        arrayList2.add(next.activityInfo.applicationInfo.packageName);
                    }
                    if (arrayList2.size() > 0) {
                        // The first activity that handles ACTION_DIAL is taken, in the order the
                        // package manager returns them.
                        dialerPackage = (String) arrayList2.get(0);
                    } else {
                        dialerPackage = null;
                    }
                }
            }

            if (dialerPackage != null && !dialerPackage.isEmpty()) {
                dockPackages.add(dialerPackage);
            }

            String galleryPackage;
            try {
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType("image/*");
                List<ResolveInfo> pickers = screen.getContext().getPackageManager().queryIntentActivities(pickIntent, 64);
                if (pickers != null) {
                    Iterator<ResolveInfo> iterator = pickers.iterator();
                    if (iterator.hasNext()) {
                        // The process name of the first image picker stands in for the gallery
                        // package. An empty query result or an exception leaves it unset.
                        galleryPackage = iterator.next().activityInfo.processName;
                    } else {
                        galleryPackage = null;
                    }
                } else {
                    galleryPackage = null;
                }
            } catch (Exception unused2) {
                galleryPackage = null;
            }
            if (galleryPackage != null && !galleryPackage.isEmpty()) {
                dockPackages.add(galleryPackage);
            }

            String browserPackage = null;
            try {
                // A null result throws inside the try and leaves the browser unset.
                ResolveInfo resolveActivity = screen.getContext().getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), PackageManager.MATCH_DEFAULT_ONLY);
                browserPackage = resolveActivity.activityInfo.packageName;
            } catch (Exception e2) {
                browserPackage = null;
            }
            if (browserPackage != null && !browserPackage.isEmpty()) {
                dockPackages.add(browserPackage);
            }

            String packageName = null;
            try {
                List<ResolveInfo> queryIntentActivities3 = screen.getContext().getPackageManager().queryIntentActivities(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
                if (queryIntentActivities3 != null && queryIntentActivities3.size() > 0) {
                    packageName = queryIntentActivities3.iterator().next().activityInfo.packageName;
                }
            } catch (Exception e3) {
                packageName = null;
            }
            // The camera app is added only while fewer than four dock packages are collected.
            // Because a HashSet is used, one app serving several roles takes a single slot.
            if (dockPackages.size() < 4 && packageName != null && !packageName.isEmpty() && !dockPackages.contains(packageName)) {
                dockPackages.add(packageName);
            }
            // The folder is filled before any page exists. It then becomes the first item on the
            // first page at 243.
            AppFolder appFolder = new AppFolder(screen.getContext().getString(R.string.new_folder));
            HashSet folderPackages = new HashSet();
            for (int i4 = 0; i4 < screen.allApps.size(); i4++) {
                AppItem appItem = screen.allApps.get(i4);
                // This is a substring match, so every package containing this text anywhere goes
                // into the folder. Those packages are excluded from individual placement through
                // folderPackages.
                if (appItem.getPackageName().contains("com.google.android") && !dockPackages.contains(appItem.getPackageName())) {
                    folderPackages.add(appItem.getPackageName());
                    appFolder.items.add(appItem);
                }
            }
            // Each new page goes through the same steps: swipe listener, row count, activate,
            // setup with the top offset and drag listener, added as a full-size child, then
            // appended to pages. Later pages repeat these steps in the same order.
            PageAppsView pageAppsView = new PageAppsView(screen.getContext());
            pageAppsView.setOnSwipeTouchListener(screen.swipeListener);
            pageAppsView.setRow(screen.row);
            pageAppsView.activate();
            pageAppsView.setup(screenHeight, screen.dragListener);
            screen.addView(pageAppsView, -1, -1);
            screen.pages.add(pageAppsView);
            pageAppsView.createView(appFolder);
            // Fill the first page with seven apps, moving the preferred apps to the dock
            int placed = 0;
            int i7 = 0;
            while (placed < 7 && i7 < screen.allApps.size()) {
                AppItem firstPageApp = screen.allApps.get(i7);
                // The dock holds at most four items. Removing the package after docking means a
                // second app with the same package is no longer docked and may be placed on a page
                // instead.
                if (screen.dock.items.size() != 4 && dockPackages.contains(firstPageApp.getPackageName())) {
                    screen.dock.addApp(firstPageApp);
                    dockPackages.remove(firstPageApp.getPackageName());
                } else if (!folderPackages.contains(firstPageApp.getPackageName()) && !dockPackages.contains(firstPageApp.getPackageName())) {
                    pageAppsView.createView(firstPageApp);
                    placed++;
                }
                i7++;
            }
            // The loop resumes at the index where the first-page loop stopped, so no app is
            // visited twice.
            for (; i7 < screen.allApps.size(); i7++) {
                AppItem app = screen.allApps.get(i7);
                if (screen.dock.items.size() != 4 && dockPackages.contains(app.getPackageName())) {
                    screen.dock.addApp(app);
                    dockPackages.remove(app.getPackageName());
                } else if (!folderPackages.contains(app.getPackageName()) && !dockPackages.contains(app.getPackageName())) {
                    int lastPage = screen.pages.size() - 1;
                    PageAppsView pageAppsView3 = null;
                    boolean needsNewPage = true;
                    if (lastPage > 1) {
                        PageLayout lastPageLayout = screen.pages.get(lastPage);
                        if (folderPackages.contains(app.getPackageName())
                                || dockPackages.contains(app.getPackageName())) {
                            continue;
                        }
                        if (lastPageLayout instanceof PageAppsView) {
                            pageAppsView3 = (PageAppsView) lastPageLayout;
                            // The last page is reused only while it has room for the app's area;
                            // otherwise a new page is created at 281.
                            if (pageAppsView3.hasSpaceFor(app.getArea())) {
                                needsNewPage = false;
                            }
                        }
                    }
                    if (needsNewPage) {
                        pageAppsView3 = new PageAppsView(screen.getContext());
                        pageAppsView3.setOnSwipeTouchListener(screen.swipeListener);
                        pageAppsView3.setRow(screen.row);
                        pageAppsView3.activate();
                        pageAppsView3.setup(screenHeight, screen.dragListener);
                        screen.addView(pageAppsView3, -1, -1);
                        screen.pages.add(pageAppsView3);
                    }
                    pageAppsView3.createView(app);
                }
            }
            PrefsStore.loadAppsAsync(screen.getContext(), screen.dock, screen.pages);

        } else {
            // Each hidden entry removes at most one app from the pool, matched on both package and
            // class name.
            if (hiddenApps != null) {
                for (ClassRef item : hiddenApps) {
                    Iterator it = arrayList.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        AppItem item2 = (AppItem) it.next();
                        if (item2.getPackageName().equals(item.packageName) && item2.getClassName().equals(item.className)) {
                            arrayList.remove(item2);
                            // Breaking right after list.remove stops the iterator from advancing
                            // over a list that was changed under it.
                            break;
                        }
                    }
                }
            }
            // The dock's drag listener is set only in this restore branch.
            screen.dock.listener = screen.dragListener;
            if (viewBottom != null) {
                Iterator<ItemLayout> it2 = viewBottom.iterator();
                while (it2.hasNext()) {
                    ItemLayout next5 = it2.next();
                    if (next5 != null) {
                        BaseItem dockItem;
                        if (next5.app != null) {
                            dockItem = PrefsStore.takeMatchingApp(next5.app, arrayList);
                            // A saved app that no longer matches anything in the pool is dropped
                            // from the dock, and the same applies to a saved folder for which
                            // nothing is built.
                            if (dockItem == null) {
                                continue;
                            }
                        } else {
                            if (next5.folder == null) {
                                continue;
                            }
                            dockItem = PrefsStore.buildFolderFromList(next5.folder, arrayList);
                            if (dockItem == null) {
                                continue;
                            }
                        }
                        screen.dock.addApp(dockItem);
                    }
                }
            }
            int i8 = 0;
            // One page is rebuilt for each saved page index, and that index selects both the saved
            // items and the saved matrix.
            while (i8 < mAllPage) {
                PageAppsView pager = new PageAppsView(screen.getContext());
                pager.setOnSwipeTouchListener(screen.swipeListener);
                pager.setRow(screen.row);
                pager.activate();
                pager.setup(screenHeight, screen.dragListener);
                // The page becomes a child view right away but joins the pages list only at 457,
                // after its items and matrix are restored.
                screen.addView(pager, -1, -1);
                ArrayList<ItemLayout> pageLayout = PrefsStore.loadPage(i8, screen.getContext());
                if (pageLayout != null) {
                    for (ItemLayout layout : pageLayout) {
                        AppIconView widget;
                        if (layout.app == null && layout.folder == null) {
                            // A widget keeps its data in the first slot that is set
                            BaseItem widgetData = layout.clock;
                            if (widgetData == null) {
                                widgetData = layout.suggestion;
                            }
                            if (widgetData == null) {
                                widgetData = layout.contact;
                            }
                            if (widgetData == null) {
                                widgetData = layout.system;
                            }
                            if (widgetData == null) {
                                widgetData = layout.weather;
                            }
                            if (widgetData == null) {
                                widgetData = layout.photo;
                            }
                            if (widgetData == null) {
                                widgetData = layout.battery;
                            }
                            if (widgetData == null) {
                                widgetData = layout.calendar;
                            }
                            // A widget that has no data or does not fit the page's free area is
                            // skipped.
                            if (widgetData == null || !pager.hasSpaceFor(widgetData.getArea())) {
                                continue;
                            }
                            WobbleCardView widgetView;
                            // Calendar, avatar and photo-slide data share one view type. Any data
                            // type not listed here yields no view and is skipped at 396.
                            if (widgetData instanceof CalendarItem || widgetData instanceof AvatarItem || widgetData instanceof PhotoSlideItem) {
                                Context mContext3 = pager.getContext();
                                widgetView = new CalendarWidgetView(mContext3);
                            } else if (widgetData instanceof WorldClockItem) {
                                Context mContext4 = pager.getContext();
                                widgetView = new ClockWidgetView(mContext4);
                            } else if (widgetData instanceof SpacerItem) {
                                Context mContext5 = pager.getContext();
                                widgetView = new LiveView(mContext5);
                            } else if (widgetData instanceof AppBgItem) {
                                Context mContext6 = pager.getContext();
                                widgetView = new DragState(mContext6);
                            } else if (widgetData instanceof ContactsItem) {
                                Context mContext7 = pager.getContext();
                                widgetView = new ContactsWidgetView(mContext7);
                            } else if (widgetData instanceof BackgroundItem) {
                                Context mContext8 = pager.getContext();
                                widgetView = new PredictionWidgetView(mContext8);
                            } else {
                                widgetView = null;
                            }
                            if (widgetView == null) {
                                continue;
                            }
                            widgetView.setApps(widgetData);
                            // Widget views get onHighlightChanged(true) and join the page's
                            // launchers before being positioned by size.
                            widgetView.onHighlightChanged(true);
                            widgetView.setItemTouchResult(pager.touchListener);
                            pager.launchers.add(widgetView);
                            pager.addViewBySize(widgetView);
                            // AppBgItem always maps to DragState above, so this cast cannot
                            // fail.
                            if (widgetData instanceof AppBgItem) {
                                DragState drawable = (DragState) widgetView;
                                // The page's touch listener is told about the DragState view.
                                pager.touchListener.onStateChanged(drawable);
                            }
                            widget = widgetView;
                        } else {
                            BaseItem data;
                            if (layout.app != null) {
                                data = PrefsStore.takeMatchingApp(layout.app, arrayList);
                                if (data == null) {
                                    continue;
                                }
                            } else {
                                data = PrefsStore.buildFolderFromList(layout.folder, arrayList);
                                if (data == null) {
                                    continue;
                                }
                            }
                            if (data instanceof AppItem) {
                                // App icons choose their view from getAppIconChange: 1 gives
                                // LoadingAppView, 2 gives SingleAppView, and any other value gives
                                // FolderView.
                                if (((AppItem) data).getAppIconChange() == 1) {
                                    Context mContext9 = pager.getContext();
                                    widget = new LoadingAppView(mContext9);
                                } else if (((AppItem) data).getAppIconChange() == 2) {
                                    Context mContext10 = pager.getContext();

                                    widget = new SingleAppView(mContext10);
                                } else {
                                    Context mContext11 = pager.getContext();
                                    widget = new FolderView(mContext11);
                                }
                            } else if (data instanceof GridItem) {
                                Context mContext13 = pager.getContext();

                                widget = new WobbleCardView(mContext13);
                            } else {
                                widget = null;
                            }

                            // Data that is neither an AppItem nor a GridItem also gets a
                            // FolderView, so widget is never null past this point.
                            if (widget == null) {
                                Context mContext14 = pager.getContext();
                                widget = new FolderView(mContext14);
                            }
                            widget.setApps(data);
                            widget.setItemTouchResult(pager.touchListener);
                            pager.launchers.add(widget);
                            pager.addViewBySize(widget);
                        }
                        // Widgets and icons alike move to their saved grid cell; the false flag is
                        // passed for both.
                        widget.moveTo(layout.positionX, layout.positionY, false);
                    }
                }
                // The matrix saved for this page index is applied after all of its items are
                // added.
                pager.setMatrixApp(PrefsStore.loadMatrix(i8, screen.getContext()));
                screen.pages.add(pager);
                i8++;
            }

            // Apps that are not in the saved layout go to the last page or to new pages
            if (arrayList.size() > 0) {
                for (int i = 0; i < arrayList.size(); i++) {
                    // The first leftover app always opens a new page. That guarantees the last
                    // element of pages is a PageAppsView, which makes the cast at 465 hold for
                    // every later app.
                    if (i != 0) {
                        PageAppsView lastPager = (PageAppsView) screen.pages.get(screen.pages.size() - 1);
                        // Later leftover apps fill the last page until an app's area no longer
                        // fits, and then a new page is started.
                        if (lastPager.hasSpaceFor(((AppItem) arrayList.get(i)).getArea())) {
                            lastPager.createView((BaseItem) arrayList.get(i));
                            continue;
                        }
                    }
                    PageAppsView pager2 = new PageAppsView(screen.getContext());
                    pager2.setOnSwipeTouchListener(screen.swipeListener);
                    pager2.setRow(screen.row);
                    pager2.activate();
                    pager2.setup(screenHeight, screen.dragListener);
                    screen.addView(pager2, -1, -1);
                    screen.pages.add(pager2);
                    ((PageAppsView) screen.pages.get(screen.pages.size() - 1)).createView((BaseItem) arrayList.get(i));
                }
            }
            ArrayList collectedApps = new ArrayList();
            // Apps are gathered from the dock and every app page, with folder contents flattened,
            // so that saved customisations can be copied back.
            for (AppIconView launcher : screen.dock.getArrLauncher()) {
                if (launcher.getApps() instanceof AppItem) {
                    collectedApps.add(launcher.getApps());
                } else if (launcher.getApps() instanceof AppFolder) {
                    collectedApps.addAll(((AppFolder) launcher.getApps()).items);
                }
            }
            for (PageLayout page : screen.pages) {
                if (page instanceof PageAppsView) {
                    for (AppIconView launcher2 : ((PageAppsView) page).getArrLauncher()) {
                        if (launcher2.getApps() instanceof AppItem) {
                            collectedApps.add(launcher2.getApps());
                        } else if (launcher2.getApps() instanceof AppFolder) {
                            collectedApps.addAll(((AppFolder) launcher2.getApps()).items);
                        }
                    }
                }
            }
            // Copy custom labels and icons of placed apps to the app list
            for (AppItem savedItem : (ArrayList<AppItem>) collectedApps) {
                // Only apps with a custom label or icon path are copied. Both values are copied
                // together, so an empty or null label is copied when only the icon was set.
                if ((savedItem.getLabel() != null && !savedItem.getLabel().isEmpty()) || (savedItem.getPathIcon() != null && !savedItem.getPathIcon().isEmpty())) {
                    // Only the first app in allApps with the same package and class is updated.
                    for (AppItem app : screen.allApps) {
                        if (app.getPackageName().equals(savedItem.getPackageName())
                                && app.getClassName().equals(savedItem.getClassName())) {
                            app.setPathIcon(savedItem.getPathIcon());
                            app.setLabelChange(savedItem.getLabel());
                            break;
                        }
                    }
                }
            }

        }
        // The library page is always appended last, after the dock and every home page.
        screen.pages.add(screen.libraryPage);
        for (int i10 = 0; i10 < screen.pages.size(); i10++) {
            if (screen.pages.get(i10) instanceof PageAppsView) {
                PageAppsView pager3 = (PageAppsView) screen.pages.get(i10);
                // App pages lay out from their own top margin, while other pages use the measured
                // top offset. Each call also gets the page's index, the total page count and 1.
                pager3.onLayout(pager3.marTop, i10, screen.pages.size(), 1);
            } else {
                screen.pages.get(i10).onLayout(screenHeight, i10, screen.pages.size(), 1);
            }
        }
        AppLibraryLayout appLibraryLayout = screen.libraryPage;
        ItemTouchListener itemTouchListener = screen.dragListener;
        ArrayList<AppItem> arrayList5 = screen.allApps;
        LibraryView libraryView = appLibraryLayout.searchResults;

        // The adapter is created on the first run only. Later runs keep the existing list and
        // reset its filter with an empty query.
        if (libraryView.apps == null) {
            libraryView.apps = arrayList5;
            AppListAdapter appListAdapter = new AppListAdapter(arrayList5, libraryView);
            libraryView.adapter = appListAdapter;
            appListAdapter.topHeight = libraryView.topHeight;
            libraryView.recyclerView.setAdapter(appListAdapter);
            RecyclerView recyclerView = libraryView.recyclerView;
            libraryView.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(libraryView.getContext()));
        } else {
            libraryView.adapter.filter("");
        }

        int libraryWidth = appLibraryLayout.getResources().getDisplayMetrics().widthPixels;
        ArrayList<CategoryInfo> categories = AppPrefs.getCategories(appLibraryLayout.getContext());

        Context mSearchId3 = appLibraryLayout.getContext();
        View mEndSpace = new View(mSearchId3);
        // The spacer gets an id so that sections can be placed to its start or end with
        // RelativeLayout rules.
        mEndSpace.setId(4440);

        // The centre spacer is 6% of the width wide. Its height is 4% of the width, plus 9.1% of
        // the width with marTop added, plus 12.4% of the width. Example at width 1080 with marTop
        // 0: 64 wide and 43 + 98 + 133 = 274 high.
        int mEndWidth = libraryWidth * 6 / 100;
        int mPadding = libraryWidth * 4 / 100;
        int mEndHeight = mPadding + ((int) (9.1f * (float) libraryWidth / 100.0f + appLibraryLayout.marTop)
                + (int) ((float) libraryWidth * 12.4f / 100.0f));

        RelativeLayout.LayoutParams mEndParams =
                new RelativeLayout.LayoutParams(mEndWidth, mEndHeight);
        mEndParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        appLibraryLayout.contentLayout.addView(mEndSpace, mEndParams);

        int titleColor = AppPrefs.getColorLabel(appLibraryLayout.getContext());

        Context mInsertId3 = appLibraryLayout.getContext();

        View mSearchId2 = new View(mInsertId3);
        // The top spacer's id is the first BELOW anchor for the section grid. Its height is the
        // library's blurHeight and its top margin is width / 40, which is 27 at width 1080.
        mSearchId2.setId(4439);
        RelativeLayout.LayoutParams break2Params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, appLibraryLayout.blurHeight);
        int spacing = libraryWidth / 40;
        break2Params.setMargins(0, spacing, 0, 0);
        break2Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        appLibraryLayout.contentLayout.addView(mSearchId2, break2Params);

        // Each section is 40% of the width wide and 47% of the width high, 432 by 507 at width
        // 1080.
        int searchSectionWidth = libraryWidth * 2 / 5;
        int searchSectionHeight = libraryWidth * 47 / 100;
        // Sections are laid out in two columns on both sides of the center spacer
        View previousView = mSearchId2;
        for (int i12 = 0; i12 < categories.size(); i12++) {

            Context mContext4 = appLibraryLayout.getContext();

            SearchSection searchSection = new SearchSection(mContext4);
            searchSection.title.setTextColor(titleColor);
            appLibraryLayout.libraryViews.add(searchSection);
            // Section ids start one above the spacer ids, so the BELOW rules can refer to any
            // section without a clash.
            searchSection.setId(i12 + 4441);
            // Category -2 marks the section that becomes currentSection. It gets no title or
            // category apps here. The dock loop below fills that section.
            if (categories.get(i12).getCategory() == -2) {
                searchSection.setData(itemTouchListener);
                appLibraryLayout.currentSection = searchSection;
            } else {
                searchSection.category = categories.get(i12);
                searchSection.title.setText(searchSection.category.getName());
                searchSection.touchListener = itemTouchListener;
                // A section receives every app in allApps whose category equals its own. buildGrid
                // runs only after the section's items are filled.
                for (AppItem appItem5 : arrayList5) {
                    if (appItem5.getCategory() == searchSection.category.getCategory()) {
                        searchSection.items.add(appItem5);
                    }
                }
                searchSection.buildGrid();
            }
            RelativeLayout.LayoutParams sectionParams =
                    new RelativeLayout.LayoutParams(searchSectionWidth, searchSectionHeight);
            sectionParams.setMargins(0, spacing, 0, 0);
            // Even indexes sit left of the centre spacer and odd ones sit right of it, both below
            // previousView. Because previousView moves only after an odd index, each pair shares
            // one anchor. Example: sections 0 and 1 sit below the top spacer, and sections 2 and 3
            // sit below section 1.
            if (i12 % 2 == 0) {
                sectionParams.addRule(RelativeLayout.START_OF, mEndSpace.getId());
                sectionParams.addRule(RelativeLayout.BELOW, previousView.getId());
            } else {
                sectionParams.addRule(RelativeLayout.END_OF, mEndSpace.getId());
                sectionParams.addRule(RelativeLayout.BELOW, previousView.getId());
                previousView = searchSection;
            }
            appLibraryLayout.contentLayout.addView(searchSection, sectionParams);
            // With an odd section count the last section is on the left and never becomes
            // previousView at 609, so it is set here and the bottom spacer goes below it.
            if (i12 == categories.size() - 1) {
                previousView = searchSection;
            }
        }

        View view = new View(appLibraryLayout.getContext());
        RelativeLayout.LayoutParams break3Params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, libraryWidth / 4);
        break3Params.addRule(RelativeLayout.BELOW, previousView.getId());
        appLibraryLayout.contentLayout.addView(view, break3Params);
        // Dock apps come first in the current library section
        for (AppIconView launcher3 : screen.dock.getArrLauncher()) {
            if (launcher3.getApps() instanceof AppItem) {
                AppItem appItem6 = (AppItem) launcher3.getApps();
                // This step requires that a section with category -2 was built above; otherwise
                // currentSection is never assigned by this method.
                SearchSection sectionCurrent = screen.libraryPage.currentSection;
                boolean z = true;
                if (appItem6 != null) {
                    Iterator<AppItem> it12 = sectionCurrent.items.iterator();
                    while (true) {
                        if (!it12.hasNext()) {
                            break;
                        }
                        AppItem next10 = it12.next();
                        // An entry with the same package is replaced by the dock's instance at the
                        // front. Otherwise the dock app is inserted at the front. Since each dock
                        // app goes to index 0 in turn, dock order A, B, C ends up as C, B, A.
                        if (next10.getPackageName().equals(appItem6.getPackageName())) {
                            sectionCurrent.items.remove(next10);
                            sectionCurrent.items.add(0, appItem6);
                            z = false;
                            break;
                        }
                    }
                    if (z) {
                        sectionCurrent.items.add(0, appItem6);
                    }
                    sectionCurrent.refreshGrid();
                }
            }
        }
        screen.layoutChildren();
        // Page index 1 is made current, and the indicator dots at 661 are built from it.
        screen.currentPage = 1;
        // The blur overlay is added after all pages, so it is drawn above them.
        screen.addView(screen.blurOverlay, -1, -1);
        screen.rlAll.addView(screen.widgetPage, -1, -1);
        screen.rlAll.addView(screen.libraryPage, -1, -1);
        // The add and done buttons are 15% of the width wide and 6.4% high, 162 by 69 at width
        // 1080. They sit below the top offset with a side margin of width / 25.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (screen.screenWidth * 3) / 20, (int) (screen.screenWidth * 6.4f) / 100);
        params.setMargins(screen.screenWidth / 25, screenHeight, 0, 0);
        screen.addView(screen.addButton, params);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) (screen.screenWidth * 3) / 20, (int) (screen.screenWidth * 6.4f) / 100);
        params2.addRule(RelativeLayout.ALIGN_PARENT_END);
        params2.setMargins(0, screenHeight, screen.screenWidth / 25, 0);
        screen.addView(screen.doneButton, params2);
        // The dot count includes every page in pages, the library page among them.
        screen.pageIndicator.buildDots(screen.currentPage, screen.pages.size());
        DragHelper dragHelper = screen.dragController;
        int rowCount = screen.row;
        Context mContext3 = dragHelper.container.getContext();
        int width = mContext3.getResources().getDisplayMetrics().widthPixels;

        // Drop cells are spaced by a gap of 15% of the width between columns that are each 8%
        // wide.
        int gap = (3 * width) / 20;
        int[] screenSizes2 = AppPrefs.getScreenSizes(dragHelper.container.getContext());
        if (screenSizes2[1] == 0) {
            screenSizes2[1] = dragHelper.container.getResources().getDisplayMetrics().heightPixels;
        }
        float f2 = ((float) screenSizes2[0]) / screenSizes2[1];
        float topOffsetPercent;
        // A width-to-height ratio under 0.465 marks a taller screen and uses a 7.4% top offset
        // instead of 6.4%. Example: 1080 by 2400 gives 0.45, so the offset is 7.4% and rowHeight
        // is 79.92.
        if (f2 < 0.465f) {
            topOffsetPercent = 7.4f;
        } else {
            topOffsetPercent = 6.4f;
        }
        float rowHeight = (topOffsetPercent * width) / 100.0f;
        int columnWidth = (width * 2) / 25;
        float rowSpacing = (width * 24.4f) / 100.0f;

        // One hidden drop target per grid cell
        for (int i2 = 0; i2 < rowCount; i2++) {
            for (int i3 = 0; i3 < 4; i3++) {
                Context dragContext = dragHelper.container.getContext();

                View dragView = new View(dragContext);
                dragView.setOnDragListener(new WorkspaceDragListener(0, dragHelper));
                // The cell height is the row pitch truncated plus one pixel, 264 for 263.52, so
                // vertically adjacent cells leave no gap.
                dragHelper.container.addView(dragView, columnWidth, ((int) rowSpacing) + 1);
                dragView.setTranslationX((columnWidth + gap) * i3);
                dragView.setTranslationY(i2 * rowSpacing + (screenHeight + rowHeight));
                dragHelper.dragViews.add(dragView);
                // Visibility 8 is View.GONE, so the cells stay hidden until something shows them.
                dragView.setVisibility(8);
                // -1 is the unset marker, so lastIndex records the child index of the first drop
                // view only.
                if (dragHelper.lastIndex == -1) {
                    dragHelper.lastIndex = dragHelper.container.indexOfChild(dragView);
                }
            }
        }
        float dropZoneY = screenHeight + rowHeight;
        dragHelper.dropZone.setTranslationY(dropZoneY);
        dragHelper.hintZone.setTranslationY(dropZoneY);
        // The two side strips are 6% of the width wide and as tall as all rows together. The drop
        // zone stays at the start edge while the hint zone is aligned to the end, and each gets
        // its own drag listener.
        int dropZoneWidth = (3 * width) / 50;
        int dropZoneHeight = (int) (rowCount * rowSpacing);
        dragHelper.container.addView(dragHelper.dropZone, dropZoneWidth, dropZoneHeight);
        RelativeLayout.LayoutParams hintParams =
                new RelativeLayout.LayoutParams(dropZoneWidth, dropZoneHeight);
        hintParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        dragHelper.container.addView(dragHelper.hintZone, hintParams);
        dragHelper.dropZone.setOnDragListener(new ReorderDragListener(0, dragHelper));
        dragHelper.hintZone.setOnDragListener(new DragFinishListener(0, dragHelper));
        dragHelper.dropZone.setVisibility(8);
        dragHelper.hintZone.setVisibility(8);
        ThemeSettings searchPage = screen.searchView;
        int width4 = searchPage.getResources().getDisplayMetrics().widthPixels;
        // The search bar uses width / 50 as its margin and 12% of the width as its height, 21 and
        // 129 at width 1080.
        int i4 = width4 / 50;
        int height4 = (int) ((12.0f * width4) / 100.0f);

        Context mContext6 = searchPage.getContext();

        LinearLayout mInsertId = new LinearLayout(mContext6);
        mInsertId.setOrientation(LinearLayout.VERTICAL);
        mInsertId.setId(654654);

        Context mContext7 = searchPage.getContext();

        LinearLayout mSearchId = new LinearLayout(mContext7);
        mSearchId.setOrientation(LinearLayout.VERTICAL);
        mInsertId.addView(mSearchId, -1, -2);
        Context mContext9 = searchPage.getContext();

        LinearLayout searchLayout = new LinearLayout(mContext9);
        searchLayout.setOrientation(LinearLayout.HORIZONTAL);
        searchLayout.setGravity(Gravity.CENTER);
        int searchBgColor = searchPage.getResources().getColor(R.color.bg_search);
        // The bar's rounded background uses a radius of 17% of the width.
        searchLayout.setBackground(LockImageUtils.createRoundedDrawable(searchBgColor, (width4 * 17) / 100));
        RelativeLayout.LayoutParams searchLayoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height4);
        searchLayoutParams.setMargins(i4, i4, i4, i4);
        mSearchId.addView(searchLayout, searchLayoutParams);
        // The search icon is a square 4.5% of the width on a side, truncated from the text size.
        // It has a start margin of 3% of the width and an end margin of two thirds of that.
        int searchIconSize = (int) ((width4 * 3) / 100);
        float searchTextSize = (width4 * 4.5f) / 100.0f;
        int searchIconWidth = (int) searchTextSize;
        Context mTabId2 = searchPage.getContext();

        IconView searchIcon = new IconView(mTabId2);
        searchIcon.setImageResource(R.drawable.ic_search);
        LinearLayout.LayoutParams iconParams =
                new LinearLayout.LayoutParams(searchIconWidth, searchIconWidth);
        iconParams.setMargins(searchIconSize, 0, (searchIconSize * 2) / 3, 0);
        searchLayout.addView(searchIcon, iconParams);
        Context mInsertId2 = searchPage.getContext();

        searchPage.searchField = new EditText(mInsertId2);
        searchPage.searchField.setSingleLine();
        // -1 is the colour int for opaque white; the hint below is a translucent white.
        searchPage.searchField.setTextColor(-1);
        searchPage.searchField.setGravity(Gravity.CENTER_VERTICAL);
        searchPage.searchField.setHint(R.string.search);
        searchPage.searchField.setHintTextColor(Color.parseColor("#aaffffff"));
        searchPage.searchField.setBackgroundColor(0);
        // The text size is given in pixels as 4.5% of the width, so it scales with the screen
        // rather than with the user's font scale.
        searchPage.searchField.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchTextSize);
        // The extra styling from CompatEditText is applied only on API 29 and above.
        if (Build.VERSION.SDK_INT >= 29) {
            CompatEditText.styleEditText(searchPage.searchField);
        }
        LinearLayout.LayoutParams searchFieldParams =
                new LinearLayout.LayoutParams(0, -1, 1.0f);
        searchLayout.addView(searchPage.searchField, searchFieldParams);
        searchPage.searchField.addTextChangedListener(new SearchTextWatcher(searchPage));
        Context mSearchId4 = searchPage.getContext();

        IconView micIcon = searchPage.micButton = new IconView(mSearchId4);
        // micIcon stores the resource id currently shown on the mic button.
        searchPage.micIcon = R.drawable.ic_microphone;
        micIcon.setImageResource(R.drawable.ic_microphone);
        searchPage.micButton.setPadding(searchIconSize, searchIconSize, searchIconSize, searchIconSize);

        // The mic button's width is the icon size plus twice its padding, so the padded image
        // keeps the same icon size as the search icon.
        searchLayout.addView(searchPage.micButton, searchIconWidth + searchIconSize * 2, height4);
        searchPage.micButton.setOnClickListener(new MicClickListener(searchPage));
        RelativeLayout.LayoutParams inputLayoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The search input starts below the measured top offset.
        inputLayoutParams.topMargin = screenHeight;
        searchPage.addView(mInsertId, inputLayoutParams);
        Context mInsertId4 = searchPage.getContext();

        ScrollView scrollView = new ScrollView(mInsertId4);
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        RelativeLayout.LayoutParams scrollViewParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The results scroll view is placed below the input container by its id. A negative bottom
        // margin of the top offset extends it past the parent's bottom edge.
        scrollViewParams.addRule(RelativeLayout.BELOW, mInsertId.getId());
        scrollViewParams.setMargins(0, 0, 0, -screenHeight);
        searchPage.addView(scrollView, scrollViewParams);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView).setOverScrollUpdateListener(new ScrollBackCallback(searchPage));
        Context mSearchId5 = searchPage.getContext();

        LinearLayout contentLayout = new LinearLayout(mSearchId5);
        // The layout transition animates result sections as they are shown, hidden or resized.
        contentLayout.setLayoutTransition(LockImageUtils.createLinearTransition());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout, -1, -1);
        Context mInsertId5 = searchPage.getContext();

        // Result sections stack in this order: suggestions, app results, contact results, web
        // search, then extraView filling the rest. The web search section starts hidden.
        searchPage.siriSuggestions = new SiriSuggestionsView(mInsertId5);
        searchPage.siriSuggestions.setId(122);
        searchPage.siriSuggestions.setSearchResult(searchPage.searchResult);
        contentLayout.addView(searchPage.siriSuggestions, -1, -2);
        Context mInsertId1 = searchPage.getContext();

        searchPage.appResults = new AppResultsView(mInsertId1);
        searchPage.appResults.setId(123);
        searchPage.appResults.setSearchResult(searchPage.searchResult);
        LinearLayout.LayoutParams resultParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        resultParams.setMargins(0, i4, 0, 0);
        contentLayout.addView(searchPage.appResults, resultParams);
        Context mInsertId6 = searchPage.getContext();

        searchPage.contactResults = new ContactResultsView(mInsertId6);
        searchPage.contactResults.setId(125);
        searchPage.contactResults.setContactResult(new ContactResultListener(searchPage));
        LinearLayout.LayoutParams contactParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contactParams.setMargins(0, i4, 0, 0);
        contentLayout.addView(searchPage.contactResults, contactParams);
        Context mInsertId7 = searchPage.getContext();

        searchPage.webSearch = new WebSearchView(mInsertId7);
        searchPage.webSearch.setId(124);
        searchPage.webSearch.setVisibility(View.GONE);
        LinearLayout.LayoutParams webParams =
                new LinearLayout.LayoutParams(-1, -2);
        webParams.setMargins(i4, width4 / 20, i4, 0);
        contentLayout.addView(searchPage.webSearch, webParams);
        contentLayout.addView(searchPage.extraView, -1, -1);
        // Once the search page is complete it is refreshed, and then the wallpaper, badges and
        // widgets are loaded.
        searchPage.refresh();
        screen.loadWallpaper();
        ((LauncherActivity.BadgeNotifier) screen.host).notifyBadges();
        screen.widgetPage.loadWidgets();
        // The screen is unlocked only as the last step, after every page and panel has been built.
        screen.locked = false;
    }

    /**
     * Receives the wallpaper as a Bitmap. The value is stored even when null, but the blur bar and
     * pages are updated only for a non-null bitmap. Each app page is blurred with an offset of
     * zero and an x shift equal to its negated horizontal translation.
     */
    @Override
    public final void accept(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        HomeScreenLayout screen = this.host;
        screen.wallpaperBitmap = bitmap;
        Bitmap hostBitmap = screen.wallpaperBitmap;
        if (hostBitmap != null) {
            screen.blurBar.setSource(hostBitmap);
            for (PageLayout pageLayout : screen.pages) {
                if (pageLayout instanceof PageAppsView) {
                    ((PageAppsView) pageLayout).applyBlur(screen.wallpaperBitmap, ((float) 0) / 100.0f,
                            (int) (-pageLayout.getTranslationX()));
                }
            }
        }
    }
}
