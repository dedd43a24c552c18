package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.DeferredAction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.dortanix.ios17.ioslauncher.MyApplication;
import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextB;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;
import com.dortanix.ios17.ioslauncher.screens.WeatherActivity;

import app.switchwidget.LockedScrollView;
import app.switchwidget.FolderContainer;
import app.switchwidget.PageIndicatorLayout;

import app.util.LauncherCallback;
import app.util.AppPrefs;
import app.util.FastBlurTask;
import app.util.LockImageUtils;
import app.util.UiUtils;
import app.util.LauncherUtils;
import app.util.AppLookupTask;

import app.folder.FolderOverlay;
import app.folder.FolderPager;
import app.folder.AutoPageScroller;
import app.folder.AppPage;
import app.folder.FolderListener;

import app.model.AppItem;
import app.model.BaseItem;
import app.model.AppFolder;
import app.model.GridItem;
import app.model.AvatarItem;
import app.model.CalendarItem;
import app.model.WorldClockItem;
import app.model.ContactsItem;
import app.model.PhotoSlideItem;
import app.model.BackgroundItem;
import app.model.AppBgItem;
import app.model.SpacerItem;

import app.model2.WidgetState;
import app.model2.PopupAction;
import app.model2.Place;

import app.clock.SpinningClockItemView;

import app.adapters.ActionClickListener;
import app.adapters.ClickHandler;

import app.dialog2.ActionDialog;
import app.dialog2.TwoButtonDialog;
import app.dialog2.DialogListener;

import app.grid.AppLibraryView;
import app.grid.ShowLibraryListener;

import app.widgets.AppDetailOverlay;
import app.widgets.DetailListener;
import app.widgets.LocationTarget;
import app.widgets.WidgetEditor;
import app.widgets.ClockWidgetCard;
import app.widgets.CitiesWidgetCard;
import app.widgets.PhotosWidgetCard;
import app.widgets.WeatherCard;
import app.widgets.ContactsWidgetCard;
import app.widgets.ShowBackgroundCard;
import app.widgets.SettingsWidgetCard;

import widget.WidgetCard;
import app.menu.ContextMenuCallback;

import app.sheet.LocationSearchSheet;
import app.sheet.ContactsSheet;

import app.ui.popup.PopupAnimationView;
import app.ui.menu.TransitionHost;
import app.ui.widgetpicker.WidgetPickerView;
import app.ui.widgetpicker.MessageHandler;

import input.commit.CallbackDispatcher;

import app.dispatch.MultiDispatcher;
import app.dispatch.ValueDispatcher;

import app.launcher2.PageAppsView;
import app.launcher2.WidgetPageView;
import app.launcher2.AppLibraryLayout;
import app.launcher2.PageLayout;
import app.launcher2.NoOpRunnable;
import app.launcher2.RemoveWidgetTask;

import app.home.widget.AppIconView;
import app.home.widget.FolderView;
import app.home.widget.SingleAppView;
import app.home.widget.LoadingAppView;
import app.home.widget.WobbleCardView;
import app.home.widget.ClockWidgetView;
import app.home.widget.CalendarWidgetView;
import app.home.widget.ContactsWidgetView;
import app.home.widget.PredictionWidgetView;
import app.home.widget.DragState;
import app.home.widget.LiveView;
import app.home.widget.ItemTouchListener;

import app.scheduler.DispatchLambda;
import app.iconpicker.IconMessageHandler;

import app.location.prompt.WeatherService;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import app.library.SearchSection;
import app.library.SearchHeader;
import app.library.SearchCategoryItem;

import app.drag.DragResultHolder;
import app.search.SearchResultCallback;
import app.search.ThemeSettings;

import app.dock.BitmapImageView;
import app.dock.DockView;
import app.dock.DockResult;

import app.widgethost.WidgetHostView;
import app.stats.AppStarter;
import app.loader.FolderLoader;
import app.loader.ErrorConsumer;
import app.widgetloader.WidgetLoader;
import app.post.PostRunnable;
import app.callback.ActivityRef;
import app.storage.LayoutSaver;
import app.prefsstore.PrefsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements the swipe callbacks that its own SwipeTouchListener calls, plus DragResultHolder,
 * whose cancelDrag here opens the widget picker rather than cancelling anything.
 */
public final class HomeScreenLayout extends RelativeLayout implements SwipeTouchListener.SwipeCallback, DragResultHolder {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Base length used to size page-switch animations. It is static, so scrollToPage can drop it
     * to 200 while it steps page by page and put it back to 400 on arrival. The swipe handlers
     * scale it by how far the finger still has to travel: with a 1080 px screen and 270 px already
     * dragged, |(1080 - 270) * 400 / 1080| gives a scrollOffset of 300.
     */
    public static int pageSwitchDelay = 400;
    /**
     * Every use casts this to LauncherActivity.BadgeNotifier to reach the activity's AppWidgetHost
     * and AppWidgetManager, so it must be that type. setOrgResult must set it before any widget is
     * bound or removed.
     */
    public HomeHost host;
    /**
     * Parent for the overlays (popup menu, sheets, widget picker, search view, library category
     * view). setRlAll sets it, and code reads it without a null check.
     */
    public RelativeLayout rlAll;
    /**
     * Number of icon rows. addPage passes it to each new page, and layoutChildren uses it to work
     * out how much height the grid takes above the dock.
     */
    public int row;
    /**
     * The last visibility passed to setPageActive. addApp reads it and scrolls to a newly placed
     * app only while the screen is shown.
     */
    public boolean visible;
    /**
     * Only read in onFolderClose. When it is true, the dropped app is first removed from the dock
     * and from every folder on the app pages, then added to its new target.
     */
    public boolean folderChanged;
    /**
     * Animation length passed to each page's animateToPage. The swipe handlers and onCancel derive
     * it from dragOffset, so a drag that is nearly finished gets a short animation.
     */
    public int scrollOffset;
    public AppDetailOverlay detailOverlay;
    public LocationSearchSheet locationSheet;
    public ContactsSheet settingsPanel;
    public WidgetPickerView widgetPicker;
    public AppLibraryView libraryFolderView;
    public WidgetCard contextPanel;
    /**
     * touchX and touchY hold the last pointer position given to moveFolderDrag.
     */
    public float touchX;
    /**
     * Last horizontal drag distance from onHorizontalDrag. Its sign gives the direction, and its
     * size shortens the animation in the swipe handlers and onCancel.
     */
    public float dragOffset;
    public float touchY;
    // 1: launching an app, 2: home screen scaled down for the launch
    public int homeMode;
    /**
     * Wallpaper bitmap used to tint folder icons and to give app pages their blurred backdrop; it
     * is null until a wallpaper load delivers one.
     */
    public Bitmap wallpaperBitmap;
    public boolean paused;
    /**
     * While true, setPageActive returns at once, so visibility changes neither close folders nor
     * leave RING.
     */
    public boolean locked;
    /**
     * setPageActive clears this the next time it is called with visible set to true.
     */
    public boolean uninstalling;
    /** True from the start of a drag until it ends on the drop zone. */
    public boolean layoutReady;
    /**
     * The icon the finger is on, recorded by dragListener.onItemSelected. Clicks, long presses and
     * drops act on this view, and most gestures reset it to null so a later gesture does not reuse
     * a stale selection.
     */
    public AppIconView draggedItem;
    /**
     * Widget item chosen in a widget sheet, placed by finishDrag on the widget page or the current
     * app page.
     */
    public GridItem pendingItem;
    /**
     * Item for a system app widget that is waiting for its id. dropItem(int) writes the id into
     * it, places it, then nulls it, so it must be set before that call.
     */
    public AppBgItem dropItem;
    /**
     * Every installed app known to the layout. addApp appends to it, and launchApp copies it into
     * the application's icon list when the launcher starts its own package.
     */
    public ArrayList<AppItem> allApps = new ArrayList<>();
    /**
     * Holds wallpaper-load subscriptions so that onDetachedFromWindow can cancel loads that have
     * not finished.
     */
    public final CompositeDisposable disposables;
    public final ShowLibraryAction showLibraryListener;
    public final ContextMenuCallback contextMenuCallback;
    /**
     * When false, setStatusView forces DEFAULT whatever style is asked for. The constructor and
     * refreshWeather set it to true.
     */
    public boolean editable;
    public final PagesCallback deleteCallback;
    public final ItemTouchListener dragListener;
    public final ImageView wallpaperView;
    /**
     * DEFAULT for normal use, RING for home-screen editing. Read it through getStatusView and
     * change it only through setStatusView, so that applyStatus and the page indicator follow.
     */
    public ShapeStyle status;
    public final SwipeTouchListener swipeListener;
    /**
     * Captured once in the constructor. All size ratios in this class (dock height, button pivots,
     * swipe timing) use this value, so a later change in display width is not reflected.
     */
    public final int screenWidth;
    /**
     * Index into pages of the page on screen: 0 is the widget page and pages.size() - 1 the
     * library.
     */
    public int currentPage;
    /**
     * Ordered page list. Index 0 is always the widget page, because addPage inserts at size - 1.
     * The last app page is therefore always at size - 2.
     */
    public final ArrayList<PageLayout> pages;
    public final WidgetPageView widgetPage;
    public final DragHelper dragController;
    public final DockView dock;
    public final BitmapImageView blurBar;
    public final AppLibraryLayout libraryPage;
    public final FolderContainer blurOverlay;
    public final PageIndicatorLayout pageIndicator;
    public final ImageView addButton;
    public final TextB doneButton;
    public final ThemeSettings searchView;
    public final PopupAnimationView popupMenu;
    public final FolderOverlay folderView;

    /**
     * The order matters: pages, widgetPage and dragController have to exist before the listeners
     * that read them can run, and dock gets its id before layoutChildren builds rules against it.
     */
    public HomeScreenLayout(Context context) {
        super(context);
        disposables = new CompositeDisposable();
        // Shared close action for the library category view. It plays showLibraryFolder's opening
        // in reverse, bringing the library back to full alpha and scale while the category view
        // shrinks to 0.3 and fades, with the same 399 ms curve.
        showLibraryListener = new ShowLibraryAction() {
            @Override
            public final void onClose() {
                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(HomeScreenLayout.this.libraryPage, PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f), PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f));
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(HomeScreenLayout.this.libraryFolderView, PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f), PropertyValuesHolder.ofFloat(View.SCALE_X, 0.3f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.3f));
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(399L);
                animatorSet.setInterpolator(new PathInterpolator(0.02f, 0.11f, 0.13f, 1.0f));
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        HomeScreenLayout homeScreenLayout = HomeScreenLayout.this;
                        // Removing the view at the end makes the rlAll.indexOfChild checks in
                        // onBackPressed see the category view as closed. If it is not removed, the
                        // next back press would run onClose again.
                        homeScreenLayout.rlAll.removeView(homeScreenLayout.libraryFolderView);
                    }
                });
                animatorSet.playTogether(objectAnimator, objectAnimator2);
                animatorSet.start();
            }
        };
        contextMenuCallback = new DropListener() {
        };
        editable = true;
        // animateRemove in removeWidget receives this callback, so the save runs after each
        // removed widget has finished animating.
        deleteCallback = new PagesCallback() {
            @Override
            public final void onAnimationEnd() {
                // The page's grid is only up to date once the removal animation has ended, so the
                // layout is saved again then, unless edit mode saves it on leaving.
                if (status == ShapeStyle.DEFAULT) {
                    PrefsStore.loadAppsAsync(getContext(), dock, pages);
                }
            }
        };
        // One touch callback set, shared by widgetPage, the dock and every page that addPage
        // creates, so icons report selection and drops in the same way everywhere.
        dragListener = new ItemTouchListener() {
            @Override
            public final void onFolderLongPress(FolderView iconView) {
                HomeScreenLayout homeScreenLayout = HomeScreenLayout.this;
                // Acts only while no folder overlay is open and an app (not a folder or widget) is
                // being dragged. It cancels the drag helper's pending drop task and grows the
                // target icon's background to full scale in 150 ms.
                if (homeScreenLayout.indexOfChild(homeScreenLayout.folderView) == -1) {
                    AppIconView dragged = HomeScreenLayout.this.draggedItem;
                    if (dragged != null && dragged.getApps() instanceof AppItem) {
                        DragHelper helper = HomeScreenLayout.this.dragController;
                        helper.handler.removeCallbacks(helper.dropTask);
                        iconView.backgroundView.setVisibility(View.VISIBLE);
                        iconView.backgroundView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                    }
                }
            }

            @Override
            public final void onFolderClose(FolderView iconView) {
                HomeScreenLayout homeScreenLayout = HomeScreenLayout.this;
                if (homeScreenLayout.indexOfChild(homeScreenLayout.folderView) == -1) {
                    AppIconView dragged = homeScreenLayout.draggedItem;
                    // With folderChanged set, the app's entry is first taken off the dock by
                    // package and class and out of any folder on the app pages, so it cannot
                    // appear twice once it lands in the target.
                    if (dragged != null && homeScreenLayout.folderChanged && dragged.getApps() instanceof AppItem) {
                        homeScreenLayout.dock.removeApp(((AppItem) homeScreenLayout.draggedItem.getApps()).getPackageName(), ((AppItem) homeScreenLayout.draggedItem.getApps()).getClassName());
                        for (PageLayout pageLayout : homeScreenLayout.pages) {
                            if (pageLayout instanceof PageAppsView) {
                                ((PageAppsView) pageLayout).removeFromFolder((AppItem) homeScreenLayout.draggedItem.getApps());
                            }
                        }
                    }
                    AppIconView dragged2 = homeScreenLayout.draggedItem;
                    if (dragged2 != null && dragged2.getApps() instanceof AppItem) {
                        // An ordinary icon takes the app in place. An existing folder adds it to
                        // its items and reloads its preview. A single app is wrapped in a new
                        // folder, titled with the new_folder string, that holds the target first
                        // and then the dragged app.
                        if (!(iconView instanceof LoadingAppView) && !(iconView instanceof SingleAppView)) {
                            AppItem appItem = (AppItem) homeScreenLayout.draggedItem.getApps();
                            BaseItem target = iconView.getApps();
                            if (target instanceof AppFolder) {
                                AppFolder folder = (AppFolder) target;
                                folder.items.add(appItem);
                                iconView.loadFolderPreview(folder);
                            } else if (target instanceof AppItem) {
                                AppFolder folder = new AppFolder((AppItem) target, iconView.getContext().getString(R.string.new_folder));
                                folder.items.add(appItem);
                                iconView.setApps(folder);
                                iconView.itemTouchListener.onFolderDragStart(iconView);
                            }
                            // In RING the target may have hidden its delete button while
                            // highlighted; it is shown again with a 200 ms scale.
                            if (iconView.state == ShapeStyle.RING && iconView.deleteButton.getVisibility() == View.GONE) {
                                iconView.deleteButton.setVisibility(View.VISIBLE);
                                iconView.deleteButton.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L).start();
                            }
                        } else {
                            // LoadingAppView and SingleAppView cannot hold a folder, so on the
                            // page that contains the target a new FolderView takes over its slot.
                            // It gets the same translation and position in launchers, and is sized
                            // 23% by 24.4% of screen width (248 by 263 px at 1080), before the old
                            // view is removed.
                            for (PageLayout pageLayout : homeScreenLayout.pages) {
                                if (pageLayout instanceof PageAppsView) {
                                    PageAppsView pageAppsView = (PageAppsView) pageLayout;
                                    AppIconView draggable = (FolderView) homeScreenLayout.draggedItem;
                                    if (pageAppsView.indexOfChild(iconView) != -1) {
                                        FolderView folderView = new FolderView(pageAppsView.getContext());
                                        folderView.setItemTouchResult(pageAppsView.touchListener);
                                        AppFolder folder = new AppFolder((AppItem) iconView.getApps(), pageAppsView.getContext().getString(R.string.new_folder));
                                        AppItem appItem = (AppItem) draggable.getApps();
                                        folder.items.add(appItem);
                                        folderView.setApps(folder);
                                        pageAppsView.addView(folderView, (int) (pageAppsView.getResources().getDisplayMetrics().widthPixels * 23.0f / 100.0f), (int) (pageAppsView.getResources().getDisplayMetrics().widthPixels * 24.4f / 100.0f));
                                        folderView.moveTo(iconView.getTranslationX(), iconView.getTranslationY(), false);
                                        folderView.onHighlightChanged(pageAppsView.active);
                                        folderView.startRingAnimation();
                                        pageAppsView.touchListener.onFolderDragStart(folderView);
                                        int indexOf = pageAppsView.launchers.indexOf(iconView);
                                        pageAppsView.launchers.remove(iconView);
                                        pageAppsView.launchers.add(indexOf, folderView);
                                        pageAppsView.removeView(iconView);
                                    }
                                }
                            }
                        }
                        // After either path, every page's setApps and then dock.removeItem receive
                        // the dragged icon. removeFolder uses the same pair to take an icon off
                        // the home screen. Clearing draggedItem stops later gestures acting on the
                        // merged app.
                        for (PageLayout pageLayout : homeScreenLayout.pages) {
                            pageLayout.setApps(homeScreenLayout.draggedItem);
                        }
                        homeScreenLayout.dock.removeItem(homeScreenLayout.draggedItem);
                        homeScreenLayout.draggedItem = null;
                    }
                }
            }

            @Override
            public final void onPageChanged(int id) {
                // Frees the given app widget id in the activity's AppWidgetHost when that host
                // exists; nothing else is touched.
                AppWidgetHost appWidgetHost = ((LauncherActivity.BadgeNotifier) HomeScreenLayout.this.host).activity.appWidgetHost;
                if (appWidgetHost != null) {
                    appWidgetHost.deleteAppWidgetId(id);
                }
            }

            @Override
            public final void onStateChanged(DragState widget) {
                LauncherActivity.BadgeNotifier notifier = (LauncherActivity.BadgeNotifier) HomeScreenLayout.this.host;
                if (notifier.activity.appWidgetHost != null) {
                    AppBgItem widgetState = (AppBgItem) widget.getApps();
                    int widgetId = (int) widgetState.getItemId();
                    AppWidgetProviderInfo appWidgetInfo = notifier.activity.appWidgetManager.getAppWidgetInfo(widgetId);
                    try {
                        LauncherActivity launcherActivity = notifier.activity;
                        int[] size = LockImageUtils.computeWidgetSize(widgetState.getArea(), launcherActivity);
                        // A resizeMode of 0 means the provider cannot resize. The post-layout
                        // runnable and the size options bundle are skipped for such widgets.
                        boolean z = appWidgetInfo.resizeMode == 0;
                        LauncherActivity launcherActivity2 = notifier.activity;
                        WidgetHostView createView = (WidgetHostView) launcherActivity2.appWidgetHost.createView(launcherActivity2.getApplicationContext(), widgetId, appWidgetInfo);
                        createView.setAppWidget(widgetId, appWidgetInfo);
                        widget.hostView = createView;
                        createView.setItemTouchResult(new ActivityRef(18, widget));
                        widget.cardView.addView(createView, -1, -1);
                        createView.setPadding(0, 0, 0, 0);
                        if (!z) {
                            createView.post(new PostRunnable(7, widget, createView));
                        }
                        if (notifier.activity.homeScreen.getStatusView() == ShapeStyle.RING) {
                            widget.startRingAnimation();
                        }
                        if (!z) {
                            // The bundle gives a range from a quarter of the computed area up to
                            // the full area. For a computed size of 800 by 400, the widget is
                            // offered widths 200 to 800 and heights 100 to 400.
                            Bundle bundle = new Bundle();
                            bundle.putInt("appWidgetMinWidth", size[0] / 4);
                            bundle.putInt("appWidgetMaxWidth", size[0]);
                            bundle.putInt("appWidgetMinHeight", size[1] / 4);
                            bundle.putInt("appWidgetMaxHeight", size[1]);
                            notifier.activity.appWidgetManager.updateAppWidgetOptions(widgetId, bundle);
                        }
                        // Touches on the hosted view go to the home screen's swipe listener as
                        // well, so swipes that start over a widget still turn pages.
                        widget.getAppWidgetHostView().setOnTouchListener(notifier.activity.homeScreen.getOnSwipeTouchListener());
                    } catch (Exception unused) {
                        Toast.makeText(notifier.activity, R.string.system_widget_update_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public final void onFolderTap(FolderView iconView) {
                AppIconView dragged = HomeScreenLayout.this.draggedItem;
                if (dragged != null && dragged.getApps() instanceof AppItem) {
                    HomeScreenLayout.this.openFolder(iconView);
                    HomeScreenLayout homeScreenLayout = HomeScreenLayout.this;
                    homeScreenLayout.folderView.setViewDrag((FolderView) homeScreenLayout.draggedItem);
                }
            }

            @Override
            public final void onAppDropped(AppIconView iconView, BaseItem apps) {
                if (apps instanceof AppItem) {
                    HomeScreenLayout.this.uninstallApp((AppItem) apps);
                } else {
                    HomeScreenLayout.this.removeFolder(iconView);
                }
            }

            @Override
            public final void onFolderDragStart(FolderView iconView) {
                HomeScreenLayout homeScreenLayout = HomeScreenLayout.this;
                iconView.updateTintFromBitmap(homeScreenLayout.wallpaperBitmap, homeScreenLayout.currentPage, homeScreenLayout.pages.size(), 0.0f, 0);
            }

            @Override
            public final void onEmptyTap() {
                HomeScreenLayout homeScreenLayout = HomeScreenLayout.this;
                if (homeScreenLayout.currentPage == 0) {
                    homeScreenLayout.draggedItem = null;
                }
            }

            @Override
            public final void onFolderDragEnd(FolderView iconView) {
                HomeScreenLayout homeScreenLayout = HomeScreenLayout.this;
                if (homeScreenLayout.indexOfChild(homeScreenLayout.folderView) == -1) {
                    iconView.hideBackgroundView();
                }
            }

            @Override
            public final void onItemSelected(AppIconView iconView) {
                HomeScreenLayout.this.draggedItem = iconView;
            }

            @Override
            public final void onDropTarget(GridItem gridItem) {
                HomeScreenLayout.this.removeWidget(gridItem);
            }
        };
        // Drag events dropped anywhere on the layout are handled by WorkspaceDragListener.
        setOnDragListener(new WorkspaceDragListener(1, this));
        // The wallpaper view is the first child, inside a LockedScrollView, so it draws beneath
        // everything added later.
        ViewGroup scrollView = new LockedScrollView(context);
        addView(scrollView, -1, -1);
        wallpaperView = new ImageView(context);
        wallpaperView.setAdjustViewBounds(true);
        scrollView.addView(wallpaperView, -1, -1);
        status = ShapeStyle.DEFAULT;
        swipeListener = new SwipeTouchListener(context, this);
        setOnTouchListener(swipeListener);
        // When a long press or scroll starts, every hosted app widget view on the app pages and on
        // the widget page gets scrolling enabled.
        swipeListener.longPressListener = new LongPressCallback() {
            @Override
            public final void onGesture() {
                for (PageLayout pageLayout : HomeScreenLayout.this.pages) {
                    if (pageLayout instanceof PageAppsView) {
                        for (AppIconView appIcon : ((PageAppsView) pageLayout).launchers) {
                            if (appIcon instanceof DragState) {
                                DragState widgetView = (DragState) appIcon;
                                if (widgetView.getAppWidgetHostView() != null) {
                                    widgetView.getAppWidgetHostView().setScrollEna(true);
                                }
                            }
                        }
                    }
                }
                for (WobbleCardView wobbleCardView : HomeScreenLayout.this.widgetPage.widgets) {
                    if (wobbleCardView instanceof DragState) {
                        ((DragState) wobbleCardView).getAppWidgetHostView().setScrollEna(true);
                    }
                }
            }
        };
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        currentPage = 0;
        pages = new ArrayList<>();
        widgetPage = new WidgetPageView(context);
        widgetPage.setOnSwipeTouchListener(swipeListener);
        // The widget page is the first entry and stays at index 0, because addPage only inserts
        // before the last entry.
        pages.add(widgetPage);
        DragResultHolder dragResultHolder = new HintHolder() {
        };
        // The widget page reports drags to this layout, uses HintHolder to ask for the widget
        // picker, and shares dragListener with the other pages.
        widgetPage.dragController = this;
        widgetPage.dragResult = dragResultHolder;
        widgetPage.itemTouchResult = dragListener;
        dragController = new DragHelper(this);
        // The drag helper's edge callbacks turn the page while an item is dragged there, then
        // carry the item onto the new page.
        dragController.listener = new WorkspaceCallback() {
            @Override
            public final void onDragOut() {
                HomeScreenLayout homeScreenLayout = HomeScreenLayout.this;
                if (homeScreenLayout.indexOfChild(homeScreenLayout.folderView) == -1) {
                    // Moving right is only allowed while a later app page exists. The last app
                    // page is at size - 2, so with pages [widget, A, B, library] a drag from A
                    // moves to B and a drag from B does nothing.
                    if (homeScreenLayout.currentPage < homeScreenLayout.pages.size() - 2 && homeScreenLayout.draggedItem != null) {
                        homeScreenLayout.onSwipeLeft();
                        // The item moves only when the new page has room for its area. An icon
                        // that came from the dock gets a fresh view there, hidden and wobbling.
                        // Any other icon is taken off all pages with setApps. Either way the view
                        // is then bound to the new page.
                        if (((PageAppsView) homeScreenLayout.pages.get(homeScreenLayout.currentPage)).hasSpaceFor(homeScreenLayout.draggedItem.getApps().getArea())) {
                            if (!homeScreenLayout.dock.removeItem(homeScreenLayout.draggedItem)) {
                                for (PageLayout pageLayout : homeScreenLayout.pages) {
                                    pageLayout.setApps(homeScreenLayout.draggedItem);
                                }
                            } else {
                                homeScreenLayout.draggedItem = ((PageAppsView) homeScreenLayout.pages.get(homeScreenLayout.currentPage)).createView(homeScreenLayout.draggedItem.getApps());
                                homeScreenLayout.draggedItem.setVisibility(View.INVISIBLE);
                                homeScreenLayout.draggedItem.startRingAnimation();
                            }
                            homeScreenLayout.pages.get(homeScreenLayout.currentPage).onBind(homeScreenLayout.draggedItem);
                        }
                    }
                }
            }

            @Override
            public final void onDragIn() {
                HomeScreenLayout homeScreenLayout = HomeScreenLayout.this;
                if (homeScreenLayout.indexOfChild(homeScreenLayout.folderView) == -1) {
                    // Moving left stops at page 1, so a drag never carries an item onto the widget
                    // page at 0.
                    if (homeScreenLayout.currentPage > 1 && homeScreenLayout.draggedItem != null) {
                        homeScreenLayout.onSwipeRight();
                        if (((PageAppsView) homeScreenLayout.pages.get(homeScreenLayout.currentPage)).hasSpaceFor(homeScreenLayout.draggedItem.getApps().getArea())) {
                            if (!homeScreenLayout.dock.removeItem(homeScreenLayout.draggedItem)) {
                                for (PageLayout pageLayout : homeScreenLayout.pages) {
                                    pageLayout.setApps(homeScreenLayout.draggedItem);
                                }
                            } else {
                                homeScreenLayout.draggedItem = ((PageAppsView) homeScreenLayout.pages.get(homeScreenLayout.currentPage)).createView(homeScreenLayout.draggedItem.getApps());
                                homeScreenLayout.draggedItem.setVisibility(View.INVISIBLE);
                                homeScreenLayout.draggedItem.startRingAnimation();
                            }
                            homeScreenLayout.pages.get(homeScreenLayout.currentPage).onBind(homeScreenLayout.draggedItem);
                        }
                    }
                }
            }
        };
        dock = new DockView(context);
        // A fixed id lets the layout rules in layoutChildren refer to the dock by getId when
        // placing the blur bar and the page indicator.
        dock.setId(2323);
        dock.setResult(new WorkspaceDragCallback() {
        });
        dock.listener = dragListener;
        blurBar = new BitmapImageView(context);
        libraryPage = new AppLibraryLayout(context);
        libraryPage.setPageLibraryResult(new MultiDispatcher(15, this));
        libraryPage.setOnSwipeTouchListener(swipeListener);
        // Shared blur layer. It starts gone and transparent, and the widget page, library, search
        // view, popup and detail overlay fade it in and out.
        blurOverlay = new FolderContainer(context);
        blurOverlay.setOrg(this);
        blurOverlay.setAlpha(0.0f);
        blurOverlay.setVisibility(View.GONE);
        widgetPage.setViewBlur(blurOverlay);
        libraryPage.setViewBlur(blurOverlay);
        pageIndicator = new PageIndicatorLayout(context);
        pageIndicator.setOnDotPagerClick(new HomeScreenPopulator(this));
        addButton = new ImageView(context);
        addButton.setOnClickListener(new ClickHandler(15, this));
        addButton.setVisibility(View.GONE);
        // Both buttons start hidden at zero scale so that UiUtils.animateVisibility can grow them
        // in when RING begins. The pivot is 7.5% and 3.2% of screen width, which is 81 by 34.56 px
        // on a 1080 px screen.
        addButton.setPivotX((screenWidth * 7.5f) / 100.0f);
        addButton.setPivotY((screenWidth * 3.2f) / 100.0f);
        addButton.setScaleX(0.0f);
        addButton.setScaleY(0.0f);
        doneButton = new TextB(context);
        doneButton.setOnClickListener(new ActionClickListener(12, this));
        doneButton.setPivotX((screenWidth * 7.5f) / 100.0f);
        doneButton.setPivotY((screenWidth * 3.2f) / 100.0f);
        doneButton.setScaleX(0.0f);
        doneButton.setScaleY(0.0f);
        doneButton.setVisibility(View.GONE);
        doneButton.setText(R.string.done);
        doneButton.setGravity(17);
        // Text size in pixels, 3.2% of screen width, so 34.56 px at 1080.
        doneButton.setTextSize(0, (screenWidth * 3.2f) / 100.0f);
        searchView = new ThemeSettings(context, this);
        searchView.searchResult = new SearchResultListener() {
        };
        searchView.blurOverlay = blurOverlay;
        popupMenu = new PopupAnimationView(context);
        // Runs after the long-press menu closes. It removes the menu from rlAll and drops the
        // selection. It hides the blur only off the widget page, and only when neither the folder
        // overlay nor the detail overlay still uses it.
        popupMenu.setActionResult(new HomeActionListener() {
            @Override
            public final void onAction() {
                HomeScreenLayout homeScreenLayout = HomeScreenLayout.this;
                if (homeScreenLayout.rlAll.indexOfChild(homeScreenLayout.popupMenu) != -1) {
                    HomeScreenLayout homeScreenLayout2 = HomeScreenLayout.this;
                    homeScreenLayout2.rlAll.removeView(homeScreenLayout2.popupMenu);
                }
                HomeScreenLayout.this.draggedItem = null;
                if (HomeScreenLayout.this.currentPage != 0 && HomeScreenLayout.this.indexOfChild(HomeScreenLayout.this.folderView) == -1) {
                    HomeScreenLayout homeScreenLayout3 = HomeScreenLayout.this;
                    if (homeScreenLayout3.rlAll.indexOfChild(homeScreenLayout3.detailOverlay) == -1) {
                        HomeScreenLayout.this.blurOverlay.setVisibility(View.GONE);
                    }
                }
            }
        });
        folderView = new FolderOverlay(context);
        folderView.setFolderResult(new WorkspaceListener() {
        });
        int addIcon;
        // The add and done buttons take the light or dark style from the theme setting.
        // refreshTheme runs the same branch again when the theme changes.
        if (AppPrefs.isThemeLauncher(getContext())) {
            doneButton.setTextColor(Color.parseColor("#90000000"));
            doneButton.setBackgroundResource(R.drawable.bg_done);
            addButton.setBackgroundResource(R.drawable.bg_done);
            addIcon = R.drawable.ic_add;
        } else {
            doneButton.setTextColor(Color.parseColor("#e0000000"));
            doneButton.setBackgroundResource(R.drawable.bg_done_dark);
            addButton.setBackgroundResource(R.drawable.bg_done_dark);
            addIcon = R.drawable.ic_add_dark;
        }
        addButton.setImageResource(addIcon);
    }

    /**
     * Moves the app to the front of the recent list, plays the launch shrink when onClick asked
     * for it, then starts the app's launcher activity. If the start fails it undoes the shrink.
     */
    public final void launchApp(AppItem app) {
        if (app != null) {
            // currentSection holds recent launches. The app moves to the front, matched by package
            // only, so another activity of the same package replaces the earlier entry.
            SearchSection recentSection = libraryPage.currentSection;
            Iterator<AppItem> iterator = recentSection.items.iterator();
            boolean isNew;
            while (true) {
                if (!iterator.hasNext()) {
                    isNew = true;
                    break;
                }
                AppItem item = iterator.next();
                if (item.getPackageName().equals(app.getPackageName())) {
                    recentSection.items.remove(item);
                    recentSection.items.add(0, app);
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                recentSection.items.add(0, app);
            }
            recentSection.refreshGrid();
            boolean launched = false;
            // homeMode 1 comes from onClick just before this call. The current page shrinks to
            // 0.86, the wallpaper (if shown) grows to 1.3, and the dock shrinks to 0.8 and rises
            // by 1/50 of screen height (48 px on a 2400 px screen), all over 350 ms. Mode 2 then
            // tells setPageActive to undo this when the screen returns.
            if (homeMode == 1) {
                homeMode = 2;
                View pageLayout = pages.get(currentPage);
                View wallpaper = this.wallpaperView;
                pageLayout.animate().scaleX(0.86f).scaleY(0.86f).setDuration(350L).withEndAction(new NoOpRunnable()).start();
                if (wallpaper.getVisibility() == View.VISIBLE) {
                    wallpaper.animate().scaleX(1.3f).scaleY(1.3f).setDuration(350L).start();
                }
                View dockView = this.dock;
                dockView.animate().scaleX(0.8f).scaleY(0.8f).translationY(-dockView.getResources().getDisplayMetrics().heightPixels / 50.0f).setDuration(350L).start();
            }
            try {
                // When the target is the package named by this fixed string, the application's
                // appIcons list is rebuilt from allApps first, one WidgetState per app. It is
                // created if missing and cleared otherwise.
                if (app.getPackageName().equals("com.dortanix.ios17.ioslauncher")) {
                    MyApplication application = (MyApplication) ((LauncherActivity) getContext()).getApplication();
                    ArrayList<AppItem> apps = getArrAllApp();
                    ArrayList<WidgetState> appIcons = application.appIcons;
                    if (appIcons == null) {
                        application.appIcons = new ArrayList<>();
                    } else {
                        appIcons.clear();
                    }
                    for (AppItem appItem : apps) {
                        application.appIcons.add(new WidgetState(appItem));
                    }
                }
                Context context = getContext();
                // AppStarter is created lazily as a shared instance, and the launch is recorded
                // before the intent is sent. That means a launch that then fails is still counted.
                if (AppStarter.instance == null) {
                    AppStarter.instance = new AppStarter(context);
                }
                AppStarter.instance.recordLaunch(app.getLaunchKey());
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setComponent(new ComponentName(app.getPackageName(), app.getClassName()));
                intent.setFlags(335577088);
                getContext().startActivity(intent);
                launched = true;
            } catch (Exception unused) {
                Toast.makeText(getContext(), R.string.app_not_found, Toast.LENGTH_SHORT).show();
            }
            // A failed start after the shrink returns homeMode to 1 and animates the page and dock
            // back at once, because no return to the home screen will arrive to undo it.
            if (!launched && homeMode == 2) {
                homeMode = 1;
                pages.get(currentPage).animateIcon(wallpaperView);
                dock.resetLaunchAnimation();
            }
        }
        // The selection is dropped in every case, including a null app.
        if (draggedItem != null) {
            draggedItem = null;
        }
    }

    /**
     * Called when the home screen's visibility changes. The package name is passed on to folder
     * icons and pages, and on return the launch animation that homeMode recorded is undone.
     */
    public final void setPageActive(String packageName, boolean visible) {
        if (!locked) {
            // Going to the background closes an open folder and leaves RING. Both are skipped
            // while uninstalling, so the uninstall screen does not end the edit session.
            if (!visible && !uninstalling && indexOfChild(folderView) != -1) {
                folderView.close();
            }
            this.visible = visible;
            for (AppIconView item : dock.items) {
                item.onHighlightChanged(visible);
                if (item instanceof FolderView) {
                    ((FolderView) item).animateAppIn(packageName);
                }
            }
            for (PageLayout pageLayout : pages) {
                pageLayout.setActive(packageName, visible);
            }
            if (!visible && !uninstalling && status == ShapeStyle.RING) {
                status = ShapeStyle.DEFAULT;
                applyStatus();
            }
            if (visible) {
                uninstalling = false;
                int mode = homeMode;
                // Mode 2 (shrunk for a launch): the current page and the dock are animated back.
                // Any other page left faded by the launch is reset at once to scale 1, alpha 1 and
                // no vertical offset.
                if (mode == 2) {
                    homeMode = 0;
                    if (currentPage >= 0 && currentPage < pages.size()) {
                        pages.get(currentPage).animateIcon(wallpaperView);
                    }
                    dock.resetLaunchAnimation();
                    for (int i = 0; i < pages.size(); i++) {
                        if (i != currentPage) {
                            View pageLayout = pages.get(i);
                            if (pageLayout.getAlpha() != 1.0f) {
                                pageLayout.setScaleX(1.0f);
                                pageLayout.setScaleY(1.0f);
                                pageLayout.setAlpha(1.0f);
                                pageLayout.setTranslationY(0.0f);
                            }
                        }
                    }
                } else if (mode == 3) {
                    // Mode 3: when the ena_app_anim preference is on (it defaults to true), the
                    // dock, wallpaper and current page grow back to full size over 550 ms. The
                    // bounds check keeps an out-of-range currentPage from reaching pages.get.
                    homeMode = 0;
                    if (getContext().getSharedPreferences("sharedpreferences", 0).getBoolean("ena_app_anim", true)) {
                        if (currentPage >= 0 && currentPage < pages.size()) {
                            dock.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).translationY(0.0f).setDuration(550L).setInterpolator(new PathInterpolator(0.0f, 0.025f, 0.14f, 0.985f)).start();
                            View pageLayout = pages.get(currentPage);
                            View wallpaper = wallpaperView;
                            if (wallpaper.getVisibility() == View.VISIBLE && wallpaper.getScaleX() != 1.0f) {
                                wallpaper.animate().scaleX(1.0f).scaleY(1.0f).setDuration(550L).setInterpolator(new PathInterpolator(0.0f, 0.025f, 0.14f, 0.985f)).start();
                            }
                            pageLayout.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).translationY(0.0f).setDuration(550L).setInterpolator(new PathInterpolator(0.0f, 0.025f, 0.14f, 0.985f)).start();
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes every page, then, at most hourly, asks for the device location so the weather can
     * be fetched.
     */
    public final void refreshWeather() {
        editable = true;
        boolean visited = false;
        for (PageLayout pageLayout : pages) {
            pageLayout.onRefresh();
            if (!visited && pageLayout instanceof PageAppsView) {
                Iterator iterator = ((PageAppsView) pageLayout).getArrLauncher().iterator();
                while (iterator.hasNext() && !(((AppIconView) iterator.next()).getApps() instanceof SpacerItem)) {
                }
            } else if (!visited && pageLayout instanceof WidgetPageView) {
                Iterator iterator = ((WidgetPageView) pageLayout).getArrWidget().iterator();
                while (iterator.hasNext() && !(((AppIconView) iterator.next()).getApps() instanceof SpacerItem)) {
                }
            }
            visited = true;
        }
        // Weather is refreshed at most once an hour
        if (visited && Math.abs(getContext().getSharedPreferences("sharedpreferences", 0).getLong("time_weather", -1L)
                - System.currentTimeMillis()) >= 3600000L) {
            LockImageUtils.requestLastLocation(getContext(), new LocationFallback() {
                @Override
                public final void onComplete() {
                    View view = HomeScreenLayout.this;
                    Place place = AppPrefs.getLocationData(view.getContext());
                    if (place != null) {
                        WeatherService.refreshWeather(view.getContext(), null, place.latitude, place.longitude, place.placeName);
                    }
                }

                @Override
                public final void onPackagesSelected(String[] strArr) {
                    // Expects at least two strings. They feed an AppLookupTask run on the io
                    // scheduler, with the mapped result delivered on the main thread and a 5 s
                    // timeout that routes to the error consumer.
                    if (strArr != null) {
                        Context context = HomeScreenLayout.this.getContext();
                        AppLookupTask appLookupTask = new AppLookupTask(context, strArr[0], strArr[1], 1);
                        Observable source = Observable.fromCallable(appLookupTask);
                        Scheduler scheduler = Schedulers.io();
                        Observable scheduled = source.subscribeOn(scheduler);
                        ActivityRef mapper = new ActivityRef(15, strArr);
                        Observable withTimeout = scheduled.map(mapper).timeout(5L, TimeUnit.SECONDS).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
                        DispatchLambda ds = new DispatchLambda(4, this, strArr);
                        CallbackDispatcher cb = new CallbackDispatcher(16, this);
                        withTimeout.subscribe(ds, cb);
                    }
                }
            });
        }
    }

    /**
     * Loads the wallpaper for the current theme setting on the io scheduler, with a 15 s timeout,
     * and delivers the result on the main thread. The subscription goes into disposables, so
     * detaching from the window cancels it.
     */
    public final void loadWallpaperTask() {
        LockImageUtils.WallpaperLoader wallpaperTask = new LockImageUtils.WallpaperLoader(getContext(), AppPrefs.getSettingTheme(getContext()));
        Observable withTimeout = Observable.fromCallable(wallpaperTask).timeout(15L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        ActivityRef ar = new ActivityRef(14, this);
        ErrorConsumer ec = new ErrorConsumer(9);
        Disposable co = withTimeout.subscribe(ar, ec);
        disposables.add(co);
    }

    public final void openFolder(FolderView apps) {
        try {
            if (indexOfChild(folderView) == -1) {
                // The overlay is inserted at dragController.lastIndex, so it stacks at that
                // depth rather than on top of all children.
                addView(folderView, dragController.lastIndex, new RelativeLayout.LayoutParams(-1, -1));
            }
            // The overlay receives the current status, the shared blur layer and this layout's
            // height. In RING the add and done buttons are hidden while the folder is open.
            folderView.open(apps, status, blurOverlay, getHeight());
            if (status == ShapeStyle.RING) {
                UiUtils.animateVisibility(addButton, false);
                UiUtils.animateVisibility(doneButton, false);
            }
        } catch (Exception unused) {
            Toast.makeText(getContext(), R.string.load_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the long-press menu for an icon or widget. A preview of the item goes into
     * thumbnailView at the item's position, and a list of action rows is placed above or below it
     * depending on where the item sits on screen.
     */
    public final void showPopupMenu(AppIconView apps, FolderContainer container) {
        if (currentPage == 0) {
            // On the widget page the page itself fades out over 300 ms and is then set to GONE.
            // resetFirstPage shows it again.
            widgetPage.animate().alpha(0.0f).setDuration(300L).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    HomeScreenLayout.this.widgetPage.setVisibility(View.GONE);
                }
            }).start();
        }
        // A single popup view is added to rlAll once and reused. The settings below overwrite the
        // previous use, and contentLayout is emptied before new rows are added.
        if (rlAll.indexOfChild(popupMenu) == -1) {
            rlAll.addView(popupMenu, -1, -1);
        }
        PopupAnimationView popup = this.popupMenu;
        int height = getHeight();
        int page = this.currentPage;
        popup.selectedIndex = page;
        popup.overlayView = container;
        popup.pageController = apps;
        popup.contentLayout.removeAllViews();
        int widthPixels = popup.getResources().getDisplayMetrics().widthPixels;
        View content;
        String backgroundColor;
        if (AppPrefs.isThemeLauncher(popup.getContext())) {
            content = popup.contentLayout;
            backgroundColor = "#e0ffffff";
        } else {
            content = popup.contentLayout;
            backgroundColor = "#e0222222";
        }
        int parsedColor = Color.parseColor(backgroundColor);
        float width = widthPixels;
        // The corner radius is 4/25 of screen width, which is 172.8 px at 1080. The background is
        // light or dark to match the theme.
        content.setBackground(LockImageUtils.createRoundedDrawable(parsedColor, 4.0f * width / 25.0f));
        int iconSize = widthPixels * 17 / 100;
        BaseItem baseItem = apps.getApps();
        int previewHeight;
        int previewWidth;
        // A widget preview is 41.4% of width tall (447 px at 1080). Area 8 widens it to 87.2% (941
        // by 447), area 16 makes it 941 by 941, and any other area keeps it square at 447. The
        // start scale is 0.9517, or 0.977 for the two large sizes.
        if (baseItem instanceof GridItem) {
            popup.squareIcon = false;
            BaseItem gridItem = (GridItem) baseItem;
            previewHeight = (int) (41.4f * width / 100.0f);
            popup.scaleFactor = 0.95169085f;
            if (gridItem.getArea() == 8) {
                popup.scaleFactor = 0.9770642f;
                previewWidth = (int) (87.2f * width / 100.0f);
            } else {
                if (gridItem.getArea() == 16) {
                    previewHeight = (int) (87.2f * width / 100.0f);
                    popup.scaleFactor = 0.9770642f;
                }
                previewWidth = previewHeight;
            }
            popup.thumbnailView.setLayoutParams(new RelativeLayout.LayoutParams(previewWidth, previewHeight));
            popup.thumbnailView.setPivotX(previewWidth / 2.0f);
            popup.thumbnailView.setPivotY(previewHeight / 2.0f);
            Drawable drawableIm = apps.getDrawableIm();
            if (drawableIm != null) {
                // Glide loads the widget's drawable at the exact preview size, with corners
                // rounded by 1/18 of screen width (60 px at 1080).
                Glide.with(popup.thumbnailView).load(drawableIm)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .apply(new RequestOptions().override(previewWidth, previewHeight).transform(new RoundedCorners(widthPixels / 18)))
                        .into(popup.thumbnailView);
            }
            popup.thumbnailView.setBackgroundColor(0);
        } else {
            // Icons and folders use a square preview 17% of width wide (183 px at 1080).
            // squareIcon records that thumbnailView is already square, so its layout is only
            // rebuilt after a widget preview.
            popup.scaleFactor = 0.88235295f;
            if (!popup.squareIcon) {
                popup.squareIcon = true;
                popup.thumbnailView.setLayoutParams(new RelativeLayout.LayoutParams(iconSize, iconSize));
                float half = iconSize / 2.0f;
                popup.thumbnailView.setPivotX(half);
                popup.thumbnailView.setPivotY(half);
            }
            previewWidth = iconSize;
            previewHeight = previewWidth;
        }
        // The preview starts slightly smaller than the item and grows to scale 1 with an overshoot
        // at the end, which gives the lift effect.
        popup.thumbnailView.setScaleX(popup.scaleFactor);
        popup.thumbnailView.setScaleY(popup.scaleFactor);
        int[] iArr = new int[2];
        apps.getIconLocation(iArr);
        // The preview sits at the item's screen location pulled back by 1% of width. An icon at
        // (200, 900) on a 1080 px screen is placed at (189.2, 889.2).
        float margin = width / 100.0f;
        float f2 = iArr[0] - margin;
        float f3 = iArr[1] - margin;
        popup.thumbnailView.setTranslationX(f2);
        popup.thumbnailView.setTranslationY(f3);
        ArrayList<PopupAction> arrayList = new ArrayList<>();
        boolean isApp = baseItem instanceof AppItem;
        PopupAction lastAction;
        // Apps get hide (except for the package named by this string), info and edit home, plus
        // remove unless the app is a system app. Folders get rename, edit home and remove folder.
        // Widgets get rename (except on the widget page), edit widget, edit home and remove
        // widget.
        if (isApp) {
            AppItem appItem = (AppItem) baseItem;
            if (!"com.dortanix.ios17.ioslauncher".equals(appItem.getPackageName())) {
                arrayList.add(new PopupAction(R.string.hidden_app, R.drawable.ic_hide));
            }
            arrayList.add(new PopupAction(R.string.app_info, R.drawable.ic_info));
            arrayList.add(new PopupAction(R.string.edit_home_screen, R.drawable.ic_edit_home));
            if (!appItem.isSystem()) {
                lastAction = new PopupAction(R.string.remove_app, R.drawable.ic_remove);
                arrayList.add(lastAction);
            }
        } else {
            if (baseItem instanceof AppFolder) {
                arrayList.add(new PopupAction(R.string.rename, R.drawable.ic_rename));
                arrayList.add(new PopupAction(R.string.edit_home_screen, R.drawable.ic_edit_home));
                lastAction = new PopupAction(R.string.remove_folder, R.drawable.ic_remove);
            } else {
                if (popup.selectedIndex != 0) {
                    arrayList.add(new PopupAction(R.string.rename, R.drawable.ic_rename));
                }
                arrayList.add(new PopupAction(R.string.edit_widget, R.drawable.ic_edit_widget));
                arrayList.add(new PopupAction(R.string.edit_home_screen, R.drawable.ic_edit_home));
                lastAction = new PopupAction(R.string.remove_widget, R.drawable.ic_remove);
            }
            arrayList.add(lastAction);
        }
        // Each row is 1/10 of width, and rows are joined by 1 px dividers, so n rows need n *
        // rowHeight + n - 1 px. Four actions at 1080 need 4 * 108 + 3 = 435 px.
        int rowHeight = widthPixels / 10;
        int rowsHeight = arrayList.size() * rowHeight;
        int menuHeight = arrayList.size() + rowsHeight - 1;
        ArrayList<PopupAction> shortcuts;
        if (isApp) {
            AppItem appItem = (AppItem) baseItem;
            shortcuts = LauncherUtils.loadShortcuts(popup.getContext(), appItem.getPackageName(), appItem.user);
            // App shortcuts add a thicker gap of 1/50 of width plus their own rows and dividers.
            // Three shortcuts add 3 * 108 + 21 + 3 - 1 = 347 px, so the four-action menu becomes
            // 782 px tall.
            if (shortcuts.size() > 0) {
                int gap = widthPixels / 50;
                int shortcutsHeight = shortcuts.size() * rowHeight + gap;
                menuHeight += shortcuts.size() + shortcutsHeight - 1;
            }
        } else {
            shortcuts = null;
        }
        float f4;
        // An item whose centre is in the upper half gets the menu below the preview, 1/50 of width
        // lower, growing from its top edge, with shortcuts listed first. Otherwise the menu sits
        // its full height above, grows from its bottom edge, and shortcuts follow the actions. A
        // null entry marks the gap between the two groups.
        if (apps.getHeight() / 2 + f3 < height / 2) {
            f4 = f3 + previewHeight + widthPixels / 50;
            popup.contentLayout.setPivotY(0.0f);
            if (shortcuts != null && shortcuts.size() > 0) {
                arrayList.add(0, null);
                arrayList.addAll(0, shortcuts);
            }
        } else {
            float menuHeightF = menuHeight;
            f4 = f3 - widthPixels / 50 - menuHeightF;
            popup.contentLayout.setPivotY(menuHeightF);
            if (shortcuts != null && shortcuts.size() > 0) {
                arrayList.add(null);
                arrayList.addAll(shortcuts);
            }
        }
        int half = widthPixels / 2;
        float pivotPercent = 66.7f;
        // An item in the right half gets a menu aligned to its right edge, assuming a menu 66.7%
        // of width wide. In the left half a narrow preview no further than 35% of width keeps its
        // x and pivots near the left. Anything else is moved to 16.7% of width. An icon at x 189
        // on a 1080 px screen keeps x 189 and gets a pivot of 91.8.
        if (f2 >= half) {
            f2 = f2 + previewWidth - 66.7f * width / 100.0f;
            popup.contentLayout.setPivotX(width * 58.2f / 100.0f);
        } else {
            View menuView;
            if (previewWidth <= half && !(f2 > widthPixels * 7 / 20)) {
                menuView = popup.contentLayout;
                pivotPercent = 17.0f;
            } else {
                f2 = 16.7f * width / 100.0f;
                menuView = popup.contentLayout;
            }
            menuView.setPivotX(width * pivotPercent / 200.0f);
        }
        // Null entries become the thick grey gap. Other entries become a row only when bind
        // accepts them, and each row except the list's last entry gets a 1 px divider under it.
        for (int i6 = 0; i6 < arrayList.size(); i6++) {
            if (arrayList.get(i6) != null) {
                TransitionHost appPopupMenu = new TransitionHost(popup.getContext());
                if (appPopupMenu.bind(arrayList.get(i6), popup)) {
                    popup.contentLayout.addView(appPopupMenu, -1, popup.getResources().getDisplayMetrics().widthPixels / 10);
                    if (i6 < arrayList.size() - 1) {
                        ViewGroup viewGroup = popup.contentLayout;
                        View view = new View(popup.getContext());
                        view.setBackgroundColor(Color.parseColor("#70bfc2cc"));
                        viewGroup.addView(view, -1, 1);
                    }
                }
            } else {
                ViewGroup viewGroup2 = popup.contentLayout;
                View view2 = new View(popup.getContext());
                view2.setBackgroundColor(Color.parseColor("#e0bfc2cc"));
                viewGroup2.addView(view2, -1, popup.getResources().getDisplayMetrics().widthPixels / 50);
            }
        }
        popup.contentLayout.setTranslationX(f2);
        popup.contentLayout.setTranslationY(f4);
        // An app preview uses the view's drawable or, failing that, loads the icon at icon size. A
        // folder without a drawable has its preview built on a background thread by FolderLoader
        // and posted back through the main-thread handler, and it gets the folder background.
        if (isApp) {
            popup.thumbnailView.setBackgroundColor(0);
            Drawable drawableIm2 = apps.getDrawableIm();
            if (drawableIm2 != null) {
                popup.thumbnailView.setImageDrawable(drawableIm2);
            } else {
                LockImageUtils.loadIconInto(popup.thumbnailView, (AppItem) baseItem, iconSize);
            }
        } else if (baseItem instanceof AppFolder) {
            Drawable drawableIm3 = apps.getDrawableIm();
            if (drawableIm3 != null) {
                popup.thumbnailView.setImageDrawable(drawableIm3);
            } else {
                ImageView imageView7 = popup.thumbnailView;
                AppFolder appFolder = (AppFolder) baseItem;
                Handler handler = new Handler(new IconMessageHandler(imageView7, 1));
                new Thread(new FolderLoader(imageView7, appFolder, handler, 2)).start();
            }
            popup.thumbnailView.setBackground(((FolderView) apps).getBgFolder());
        }
        // The blur layer fades in behind the menu everywhere except the widget page.
        if (container != null && page != 0) {
            if (container.getVisibility() == View.GONE) {
                container.setVisibility(View.VISIBLE);
            }
            container.animate().alpha(1.0f).setDuration(300L).start();
        }
        popup.thumbnailView.animate().scaleY(1.0f).scaleX(1.0f).setDuration(300L).setInterpolator(new OvershootInterpolator()).start();
        popup.contentLayout.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setInterpolator(new OvershootInterpolator()).setDuration(300L).start();
    }

    /**
     * Opens the library category view over the library page. Categories with three or fewer apps
     * open nothing.
     */
    public final void showLibraryFolder(String title, ArrayList<AppItem> apps) {
        if (apps.size() > 3) {
            // The view is created once, and the library page's pivot is set to its centre so the
            // shrink below keeps it centred.
            if (libraryFolderView == null) {
                (libraryFolderView = new AppLibraryView(getContext())).setOnShowLibraryResult(showLibraryListener);
                View library = libraryPage;
                library.setPivotX(library.getWidth() / 2.0f);
                library.setPivotY(library.getHeight() / 2.0f);
                libraryFolderView.setAlpha(0.0f);
            }
            AppLibraryView libraryFolderView3 = libraryFolderView;
            libraryFolderView3.titleText.setText(title);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) libraryFolderView3.appGrid.getLayoutParams();
            float heightFolder = libraryFolderView3.getResources().getDisplayMetrics().widthPixels * 24.4f / 100.0f;
            // The grid height is worked out from rows of four, each 24.4% of width tall, with an
            // extra row when the count is not a multiple of four. Eight apps at 1080 give 8 *
            // 263.52 / 4 = 527 px.
            float rowsHeight = apps.size() * heightFolder / 4.0f;
            layoutParams.height = (int) (apps.size() % 4 != 0 ? rowsHeight + heightFolder : rowsHeight);
            libraryFolderView3.appGrid.setArrApp(apps);
            if (rlAll.indexOfChild(libraryFolderView) == -1) {
                rlAll.addView(libraryFolderView, -1, -1);
            }
            libraryFolderView.setScaleX(0.3f);
            libraryFolderView.setScaleY(0.3f);
            libraryFolderView.setAlpha(0.0f);
            // The library page fades to 0.92 scale while the category view grows from 0.3 to full
            // size over 399 ms, the same curve showLibraryListener plays in reverse.
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(libraryPage, PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f), PropertyValuesHolder.ofFloat(View.SCALE_X, 0.92f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.92f));
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(libraryFolderView, PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f), PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f));
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(399L);
            animatorSet.setInterpolator(new PathInterpolator(0.02f, 0.11f, 0.13f, 1.0f));
            animatorSet.playTogether(objectAnimator, objectAnimator2);
            animatorSet.start();
        }
    }

    /**
     * Shows a widget sheet for the given card. The card is wired to this layout, the view behind
     * it is pushed back, and the sheet slides in from the bottom.
     */
    public final void showContextPanel(WidgetCard card, RelativeLayout layout, boolean z) {
        contextPanel = card;
        ContextMenuCallback menuCallback = contextMenuCallback;
        card.locked = z;
        card.callback = menuCallback;
        card.host = this;
        card.iconView = layout;
        // The card is added to rlAll only once. card.host is this layout, so both getRlAll calls
        // return the same container.
        if (getRlAll().indexOfChild(card) == -1) {
            card.host.getRlAll().addView(card, -1, -1);
        }
        // The view behind shrinks to 0.9 and rises by 1/25 of width (43 px at 1080) while the
        // panel slides up from its height. DeferredAction runs only when the scrim has finished
        // fading in.
        layout.animate().scaleX(0.9f).scaleY(0.9f).translationY(-card.getResources().getDisplayMetrics().widthPixels / 25).setDuration(300L).start();
        card.panel.setTranslationY(layout.getHeight());
        card.panel.animate().translationY(0.0f).setDuration(300L).setInterpolator(new DecelerateInterpolator(1.3f)).start();
        card.scrim.animate().alpha(1.0f).setDuration(300L).withEndAction(new DeferredAction(14, card)).start();
    }

    // Auto-scrolls folder pages and reorders icons while an app is dragged inside an open folder.
    public final void moveFolderDrag(float x, float y) {
        // The position is stored even when no folder is open, but the rest of the work only runs
        // with the folder overlay attached.
        this.touchX = x;
        this.touchY = y;
        if (indexOfChild(folderView) != -1) {
            FolderOverlay folderOverlay = folderView;
            folderOverlay.touchX = x;
            folderOverlay.touchY = y;
            AutoPageScroller autoPageScroller = folderOverlay.touchConfig;
            float folderHeight = folderOverlay.folderHeight;
            float width = folderOverlay.getResources().getDisplayMetrics().widthPixels;
            // The active area is the folder grid: x between 11.5% and 88.5% of width, and y inside
            // a centred band 85.7% of width tall. With folderHeight 2000 on a 1080 px screen, the
            // margin is (2000 - 925.56) / 2 = 537.2, so y must lie between 537.2 and 1462.8.
            float margin = (folderHeight - 85.7f * width / 100.0f) / 2.0f;
            int target = 0;
            if (x > 11.5f * width / 100.0f && x < 88.5f * width / 100.0f && y > margin && y < folderHeight - margin) {
                autoPageScroller.handler.removeCallbacks(autoPageScroller.resetRunnable);
                int state = autoPageScroller.state;
                // States 1 and 2 mean the pointer arrived from outside the grid. The dragged app
                // is added as a hidden view on the current folder page, unless some folder page
                // already holds the same package and class.
                if (state == 1 || state == 2) {
                    FolderOverlay.ScrollHost scrollHost = (FolderOverlay.ScrollHost) autoPageScroller.host;
                    FolderOverlay owner = scrollHost.owner;
                    owner.dragActive = true;
                    FolderPager folderPager = owner.pager;
                    AppIconView appIconView = owner.dragView;
                    if (appIconView != null) {
                        boolean missing = true;
                        for (AppPage appPage : folderPager.pages) {
                            Iterator<FolderView> it2 = appPage.getArrApps().iterator();
                            while (it2.hasNext()) {
                                AppIconView folderView2 = it2.next();
                                if (((AppItem) folderView2.getApps()).getPackageName().equals(((AppItem) appIconView.getApps()).getPackageName())
                                        && ((AppItem) folderView2.getApps()).getClassName().equals(((AppItem) appIconView.getApps()).getClassName())) {
                                    missing = false;
                                }
                            }
                        }
                        if (missing) {
                            AppPage appPage2 = folderPager.pages.get(folderPager.currentPage);
                            AppItem apps = (AppItem) appIconView.getApps();
                            ShapeStyle layoutMode = folderPager.layoutMode;
                            FolderView folderView3 = appPage2.createView(apps);
                            folderView3.setVisibility(View.INVISIBLE);
                            // A full folder page holds nine items. Its ninth view is handed to
                            // folderPager.insertApp at index 0 and removed from the page, which
                            // makes room for the new view.
                            if (appPage2.items.size() == 9) {
                                FolderView lastView = appPage2.items.get(8);
                                folderPager.insertApp(0, lastView);
                                appPage2.removeView(lastView);
                                appPage2.items.remove(lastView);
                            }
                            appPage2.addItem(apps, folderView3, layoutMode);
                            folderPager.touchedView = folderView3;
                        }
                    }
                    // Once the app is inside the folder, it is taken off the dock and out of the
                    // app pages and their folders, so it exists only in the open folder. State 5
                    // stops this block from running again.
                    AppIconView appIconView2 = scrollHost.owner.dragView;
                    if (appIconView2 != null) {
                        dock.removeItem(appIconView2);
                        dock.removeApp(((AppItem) appIconView2.getApps()).getPackageName(), ((AppItem) appIconView2.getApps()).getClassName());
                        for (PageLayout pageLayout : pages) {
                            if (pageLayout instanceof PageAppsView) {
                                pageLayout.setApps(appIconView2);
                                ((PageAppsView) pageLayout).removeFromFolder((AppItem) appIconView2.getApps());
                            }
                        }
                    }
                    autoPageScroller.state = 5;
                }
                // Resting in the left 18.5% or right 18.5% of width posts a page turn after 650
                // ms. The early returns for states 3 and 4 stop repeated moves from posting it
                // again.
                if (x < width * 18.5 / 100.0) {
                    if (autoPageScroller.state == 3) {
                        return;
                    }
                    autoPageScroller.state = 3;
                    autoPageScroller.handler.postDelayed(autoPageScroller.previousRunnable, 650L);
                } else if (x > 81.5f * width / 100.0f) {
                    if (autoPageScroller.state == 4) {
                        return;
                    }
                    autoPageScroller.state = 4;
                    autoPageScroller.handler.postDelayed(autoPageScroller.nextRunnable, 650L);
                } else {
                    // In the middle band, pending turns are cancelled and a target slot is worked
                    // out from two row bands (8–23% and 32.4–47.4% of width below the margin) and
                    // two column bands (19.5–34.5% and 42.5–57.5%). At 1080, x 300 with offsetY
                    // 150 gives slot 0, and x 540 with offsetY 400 gives slot 4.
                    autoPageScroller.state = 5;
                    autoPageScroller.handler.removeCallbacks(autoPageScroller.previousRunnable);
                    autoPageScroller.handler.removeCallbacks(autoPageScroller.nextRunnable);
                    float offsetY = y - margin;
                    boolean firstRow = offsetY > 8.0f * width / 100.0f && offsetY < 23.0f * width / 100.0f;
                    boolean secondRow = offsetY > 32.4f * width / 100.0f && offsetY < 47.4f * width / 100.0f;
                    if (!(x <= 19.5f * width / 100.0f) && !(x >= 34.5f * width / 100.0f)) {
                        if (!firstRow) {
                            if (!secondRow) {
                                target = -1;
                            } else {
                                target = 3;
                            }
                        }
                    } else if (!(x <= 42.5f * width / 100.0f) && !(x >= width * 57.5f / 100.0f)) {
                        if (firstRow) {
                            target = 1;
                        } else if (secondRow) {
                            target = 4;
                        } else {
                            target = -1;
                        }
                    } else {
                        target = -1;
                    }
                    // targetIndex stops repeated moves over the same slot from reshuffling the
                    // page. The touched view is removed and put back at the slot, or at the end
                    // when the slot is past the last item, then the page is laid out again.
                    if (target != -1 && autoPageScroller.targetIndex != target) {
                        autoPageScroller.targetIndex = target;
                        FolderPager folderPager2 = ((FolderOverlay.ScrollHost) autoPageScroller.host).owner.pager;
                        AppPage appPage = folderPager2.pages.get(folderPager2.currentPage);
                        FolderView touchedView = folderPager2.touchedView;
                        appPage.items.remove(touchedView);
                        if (target < appPage.items.size()) {
                            appPage.items.add(target, touchedView);
                        } else {
                            appPage.items.add(touchedView);
                        }
                        appPage.relayout();
                    }
                }
            } else if (autoPageScroller.state != 1) {
                autoPageScroller.handler.removeCallbacks(autoPageScroller.previousRunnable);
                autoPageScroller.handler.removeCallbacks(autoPageScroller.nextRunnable);
                if (autoPageScroller.state != 2) {
                    ((FolderOverlay.ScrollHost) autoPageScroller.host).owner.dragActive = false;
                    autoPageScroller.state = 2;
                    autoPageScroller.handler.postDelayed(autoPageScroller.resetRunnable, 500L);
                }
            }
        }
    }

    /**
     * Places the pending system widget once the host has given it an id. dropItem must be non-null
     * here, and it is cleared whether or not placing succeeds.
     */
    public final void dropItem(int widgetId) {
        dropItem.setItemId(widgetId);
        int page = currentPage;
        boolean added = false;
        if (page == 0) {
            // On the widget page the card is added, laid out, given haptic feedback, set wobbling
            // with its own reorder drag listener, and the widget pages are saved. When
            // createWidgetView returns null, nothing is added.
            WidgetPageView widgetPageView = widgetPage;
            WobbleCardView widgetView = widgetPageView.createWidgetView(dropItem);
            if (widgetView != null) {
                widgetPageView.widgets.add(widgetView);
                widgetPageView.layoutWidgets(false);
                widgetPageView.performHapticFeedback(0);
                widgetView.startRingAnimation();
                widgetView.setOnDragListener(new ReorderDragListener(1, widgetView));
                widgetPageView.saveWidgetPages();
            }
            dropItem = null;
            return;
        }
        // added is always false. When the current page is not an app page, or addNewApp returns
        // false, a new app page is appended and the widget goes there after scrolling to it.
        if (pages.get(page) instanceof PageAppsView ? !((PageAppsView) pages.get(currentPage)).addNewApp(dropItem) : !added) {
            addPage();
            scrollToPage(pages.size() - 2);
            ((PageAppsView) pages.get(pages.size() - 2)).addNewApp(dropItem);
        }
        dropItem = null;
    }

    @Override
    public final void onHold() {
        AppIconView appIconView = this.draggedItem;
        if (appIconView != null && appIconView instanceof ContactsWidgetView) {
            ((ContactsWidgetView) appIconView).contactsList.pendingClick = null;
        }
        // On the widget page, the selection is dropped when the page is not in edit mode. In edit
        // mode it is kept only while the detail overlay is showing.
        if (currentPage == 0 && appIconView != null) {
            if (widgetPage.getStatus() == ShapeStyle.DEFAULT) {
                this.draggedItem = null;
                return;
            }
            AppDetailOverlay detailWidgetCard = detailOverlay;
            if (detailWidgetCard == null || rlAll.indexOfChild(detailWidgetCard) == -1) {
                this.draggedItem = null;
            }
        }
    }

    @Override
    public final void onVerticalDrag(float offset) {
        if (currentPage != 0) {
            AppIconView appIconView = this.draggedItem;
            if (appIconView != null) {
                if (appIconView instanceof ContactsWidgetView) {
                    ((ContactsWidgetView) appIconView).contactsList.pendingClick = null;
                }
                this.draggedItem = null;
            }
            if (!libraryPage.isSearchOpen() && status == ShapeStyle.DEFAULT) {
                int page = currentPage;
                if (page != 0 && page != pages.size() - 1) {
                    showSearchView();
                    if (blurOverlay.getVisibility() == View.GONE) {
                        blurOverlay.setVisibility(View.VISIBLE);
                    }
                    ThemeSettings globalView = searchView;
                    // The search view lags behind the finger and fades in with the offset clamped
                    // to [0, maxOffset]. With maxOffset 600 and offset 300, it sits at (300 - 200)
                    // / 3 = 33.3 px with alpha 0.5.
                    globalView.setTranslationY((offset - globalView.maxOffset / 3) / 3.0f);
                    float maxOffset = globalView.maxOffset;
                    float clamped;
                    if (offset > maxOffset) {
                        clamped = maxOffset;
                    } else {
                        clamped = offset;
                    }
                    float shift = 0.0f;
                    if (clamped < 0.0f) {
                        clamped = 0.0f;
                    }
                    globalView.setAlpha(clamped / maxOffset);
                    globalView.blurOverlay.setAlpha(clamped / globalView.maxOffset);
                    if (currentPage < pages.size()) {
                        PageLayout pageLayout = pages.get(currentPage);
                        if (pageLayout != null && pageLayout instanceof PageAppsView) {
                            PageAppsView appsView = (PageAppsView) pageLayout;
                            // The current app page fades and slides with the same pull, clamped to
                            // [0, gridWidth]. With gridWidth 1000 and offset 300, it ends at alpha
                            // 0.7, moved down 210 px.
                            float gridWidth = appsView.gridWidth;
                            if (offset > gridWidth) {
                                offset = gridWidth;
                            }
                            if (!(offset < 0.0f)) {
                                shift = offset;
                            }
                            appsView.setAlpha((gridWidth - shift) / gridWidth);
                            appsView.setTranslationY(shift * 0.7f);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onHorizontalDrag(float offset) {
        ShapeStyle ring = ShapeStyle.RING;
        if (currentPage != 0 || widgetPage.getStatus() != ring) {
            AppIconView appIconView = this.draggedItem;
            if (appIconView != null) {
                if (appIconView instanceof ContactsWidgetView) {
                    ((ContactsWidgetView) appIconView).contactsList.pendingClick = null;
                }
                this.draggedItem = null;
            }
            // In RING a drag cannot start past the last app page leftward or before page 1
            // rightward, so editing stays on the app pages.
            if (!libraryPage.isSearchOpen()) {
                if (status == ring) {
                    if (currentPage == pages.size() - 2 && offset < 0.0f) {
                        return;
                    }
                    if (currentPage == 1 && offset > 0.0f) {
                        return;
                    }
                }
                if (wallpaperView.getVisibility() == View.VISIBLE) {
                    int page = currentPage;
                    if (page > 0 && page < pages.size() - 1) {
                        pages.size();
                    }
                }
                // dragOffset is stored for the swipe or cancel that follows. Each app page samples
                // the wallpaper blur at its new translation so its backdrop moves with it.
                this.dragOffset = offset;
                for (PageLayout pageLayout : pages) {
                    pageLayout.onPageScrolled(currentPage, offset);
                    if (pageLayout instanceof PageAppsView) {
                        ((PageAppsView) pageLayout).applyBlur(wallpaperBitmap, pageLayout.getTranslationX(), 0);
                    }
                }
            }
        }
    }

    @Override
    public final void onLongPress2() {
        ShapeStyle defaultStyle = ShapeStyle.DEFAULT;
        ShapeStyle ring = ShapeStyle.RING;
        AppIconView target;
        if (currentPage == 0) {
            performHapticFeedback(0);
            if (this.draggedItem == null) {
                if (this.widgetPage.getStatus() == ring) {
                    this.widgetPage.exitEditMode();
                    return;
                }
                this.widgetPage.enterEditMode();
                return;
            }
            if (this.widgetPage.getStatus() != defaultStyle) {
                WidgetPageView widgetPageView = this.widgetPage;
                WobbleCardView card = (WobbleCardView) this.draggedItem;
                card.dragAway();
                widgetPageView.selectedWidget = card;
                return;
            }
            target = this.draggedItem;
        } else {
            // In RING, a long press on empty space leaves RING. On an icon it shows the drop zones
            // and lifts the icon, binding it to the current page if it lives there, or adding it
            // back to the end of the dock and marking it as the dock's dragged view if it came
            // from the dock.
            ShapeStyle current = status;
            if (current != defaultStyle) {
                if (current == ring) {
                    performHapticFeedback(0);
                    if (this.draggedItem == null) {
                        setStatusView(defaultStyle);
                        return;
                    }
                    dragController.showDropZones();
                    this.draggedItem.dragAway();
                    if (pages.get(currentPage).indexOfChild(this.draggedItem) != -1) {
                        pages.get(currentPage).onBind(this.draggedItem);
                        return;
                    }
                    if (this.draggedItem.isFromDock()) {
                        DockView dockView = dock;
                        dockView.addItem(dockView.draggedView = this.draggedItem, dockView.items.size(), true);
                        return;
                    }
                }
                return;
            }
            performHapticFeedback(0);
            // In DEFAULT the library page takes no long presses. On an app page, empty space
            // enters RING and an icon opens its menu.
            if (currentPage == pages.size() - 1) {
                return;
            }
            target = this.draggedItem;
            if (target == null) {
                setStatusView(ring);
                return;
            }
        }
        showPopupMenu(target, blurOverlay);
    }

    /**
     * Records a newly installed app, files it under its library category, and places its icon on
     * the home screen, adding a page when needed.
     */
    public final void addApp(AppItem app) {
        allApps.add(app);
        for (SearchSection section : libraryPage.libraryViews) {
            // Only the first section whose category matches receives the app. Its grid is only
            // redrawn while it has fewer than 7 items, since larger sections are not refreshed
            // here.
            if (section.getItemCategory() == null || app.getCategory() != section.getItemCategory().getCategory()) {
                continue;
            }
            section.items.add(app);
            if (section.items.size() < 7 && section.grid != null) {
                section.refreshGrid();
            }
            break;
        }
        PageAppsView lastPage;
        // The last app page is at size - 2. With only two pages there is no app page, so a new one
        // is made.
        if (pages.size() > 2) {
            lastPage = (PageAppsView) pages.get(pages.size() - 2);
        } else {
            lastPage = null;
        }
        if (lastPage != null && lastPage.getEmptyBox() > 0) {
            lastPage.createView(app);
            if (visible) {
                scrollToPage(pages.size() - 2);
            }
        } else {
            // When the user is on the library, which sits where the new page now goes, the new
            // page starts one screen to the left, currentPage moves up to follow the library, and
            // onSwipeRight slides onto the new page. From [widget, A, library] on page 2, that
            // ends on page 2 with B. Otherwise the page waits off screen to the right.
            PageAppsView newPage = addPage();
            newPage.createView(app);
            if (currentPage == pages.size() - 2) {
                newPage.setTranslationX(-getResources().getDisplayMetrics().widthPixels);
                currentPage++;
                onSwipeRight();
            } else {
                newPage.setTranslationX(getResources().getDisplayMetrics().widthPixels);
            }
        }
        // In DEFAULT the pages are saved now. null is passed in place of the dock because the dock
        // did not change. In RING the save happens when RING ends.
        if (status == ShapeStyle.DEFAULT) {
            LayoutSaver.save(getContext(), null, pages);
        }
    }

    /**
     * Places the item chosen in a widget sheet: closes the sheet and picker, prepares a
     * BackgroundItem, then for the listed item types adds it the same way dropItem does. Other
     * types are only dismissed.
     */
    public final void finishDrag() {
        contextPanel.animateOut(true);
        widgetPicker.hideWithAnimation();
        GridItem item = this.pendingItem;
        if (item instanceof BackgroundItem) {
            ((BackgroundItem) item).prepare();
        }
        GridItem widget = this.pendingItem;
        if (widget instanceof CalendarItem || widget instanceof AvatarItem || widget instanceof PhotoSlideItem || widget instanceof ContactsItem
                || widget instanceof SpacerItem || widget instanceof BackgroundItem || widget instanceof WorldClockItem) {
            int page = currentPage;
            boolean added = false;
            if (page == 0) {
                WidgetPageView widgetPageView = this.widgetPage;
                WobbleCardView widgetView = widgetPageView.createWidgetView(widget);
                if (widgetView != null) {
                    widgetPageView.widgets.add(widgetView);
                    widgetPageView.layoutWidgets(false);
                    widgetPageView.performHapticFeedback(0);
                    widgetView.startRingAnimation();
                    widgetView.setOnDragListener(new ReorderDragListener(1, widgetView));
                    widgetPageView.saveWidgetPages();
                }
                return;
            }
            if (pages.get(page) instanceof PageAppsView ? !((PageAppsView) pages.get(currentPage)).addNewApp(this.pendingItem) : !added) {
                addPage();
                scrollToPage(pages.size() - 2);
                ((PageAppsView) pages.get(pages.size() - 2)).addNewApp(this.pendingItem);
            }
        }
    }

    /**
     * Re-creates the dock, page indicator and blur bar layout from the saved screen sizes and
     * navigation-bar setting. Each view is removed first so it can be added again with new
     * parameters.
     */
    public final void layoutChildren() {
        int blurIndex = indexOfChild(blurBar);
        if (indexOfChild(dock) != -1) {
            removeView(dock);
        }
        if (indexOfChild(pageIndicator) != -1) {
            removeView(pageIndicator);
        }
        if (blurIndex != -1) {
            removeView(blurBar);
        }
        boolean navigationMode = AppPrefs.isShowNavigationBar(getContext());
        int[] screenSize = AppPrefs.getScreenSizes(getContext());
        // A saved height of 0 falls back to the display height.
        if (screenSize[1] == 0) {
            screenSize[1] = getResources().getDisplayMetrics().heightPixels;
        }
        float screenW = screenSize[0];
        int screenH = screenSize[1];
        // A width-to-height ratio under 0.465 counts as a tall screen: 1080 / 2400 = 0.45 is tall.
        boolean tallScreen = screenW / screenH < 0.465F;
        int width = screenWidth;
        // The space left under the grid: height minus screenSize[2] minus 42.1% of width minus one
        // 24.4%-of-width row per grid row. With a height of 2400, screenSize[2] 100, width 1080
        // and six rows, that is 2400 - 100 - 454.68 - 1581.12 = 264 px.
        int bottomMargin = (int) (screenH - screenSize[2] - width * 42.1F / 100.0F - row * width * 24.4F / 100.0F);
        int navigationSize = getContext().getSharedPreferences("sharedpreferences", 0).getInt("size_navi", 0);
        int width2 = screenWidth;
        float widthF = width2;
        int sideMargin = (int) (2.7F * widthF / 100.0F);
        int indicatorHeight = width2 * 15 / 100;
        // In navigation-bar mode, a short screen whose leftover space is no larger than the bar
        // recomputes it with 37.1% (54 px more at 1080) and a 1/12-width indicator. Otherwise the
        // dock sits exactly the bar's height up, with a 10%-width indicator when there is room for
        // twice the bar and at most six rows.
        if (navigationMode) {
            if (!tallScreen && bottomMargin <= navigationSize) {
                bottomMargin = (int) (screenSize[1] - screenSize[2] - widthF * 37.1F / 100.0F - row * width2 * 24.4F / 100.0F);
                indicatorHeight = width2 / 12;
            } else {
                if (bottomMargin > navigationSize * 2 && row <= 6) {
                    indicatorHeight = width2 * 10 / 100;
                }
                bottomMargin = navigationSize;
            }
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(6, dock.getId());
        params.addRule(8, dock.getId());
        BitmapImageView blurView = blurBar;
        // Re-adding at the blur bar's old index, then incrementing it, keeps the blur bar, dock
        // and indicator together at the same depth among the other children. If the blur bar was
        // not a child, all three go on top.
        if (blurIndex != -1) {
            addView(blurView, blurIndex, params);
            blurIndex++;
        } else {
            addView(blurView, params);
        }
        // The dock is 24.1% of width tall with side margins of 2.7% of width (29 px at 1080).
        // Without a navigation bar, its bottom margin equals the side margin unless the
        // style_phone_8 preference asks for none.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-1, (int) (screenWidth * 24.1F / 100.0F));
        params1.addRule(12);
        if (navigationMode) {
            params1.setMargins(sideMargin, 0, sideMargin, bottomMargin);
        } else if (!getContext().getSharedPreferences("sharedpreferences", 0).getBoolean("style_phone_8", false)) {
            params1.setMargins(sideMargin, 0, sideMargin, sideMargin);
        } else {
            params1.setMargins(sideMargin, 0, sideMargin, 0);
        }
        DockView dockView = dock;
        if (blurIndex != -1) {
            addView(dockView, blurIndex, params1);
            blurIndex++;
        } else {
            addView(dockView, params1);
        }
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-1, indicatorHeight);
        params2.addRule(2, dock.getId());
        if (blurIndex != -1) {
            addView(pageIndicator, blurIndex, params2);
        } else {
            addView(pageIndicator, params2);
        }
    }

    /**
     * Passes the count and package name to setOrderByKey on every FolderView on the app pages and
     * in the dock. Other icon types are skipped.
     */
    public final void updateBadges(int count, String packageName) {
        for (PageLayout pageLayout : pages) {
            if (pageLayout instanceof PageAppsView) {
                for (AppIconView item : ((PageAppsView) pageLayout).launchers) {
                    if (item instanceof FolderView) {
                        ((FolderView) item).setOrderByKey(count, packageName);
                    }
                }
            }
        }
        for (AppIconView item : dock.items) {
            if (item instanceof FolderView) {
                ((FolderView) item).setOrderByKey(count, packageName);
            }
        }
    }

    /**
     * Removes an empty app page and renumbers the rest. If the page was on screen or to its left,
     * the remaining pages animate into place. A page that is not empty is left alone.
     */
    public final void removePage(PageAppsView page) {
        if (page.isEmpty()) {
            pages.remove(page);
            removeView(page);
            // When currentPage now points past the last app page onto the library index, it moves
            // back one so the user stays on an app page.
            if (currentPage == pages.size() - 1) {
                currentPage--;
            }
            pageIndicator.buildDots(currentPage, pages.size());
            // The remaining pages are renumbered so that currentPage and pageCount match the list.
            for (int i = 0; i < pages.size(); i++) {
                PageLayout pageLayout = pages.get(i);
                int size3 = pages.size();
                pageLayout.currentPage = i;
                pageLayout.pageCount = size3;
            }
            // A page that was off to the right needs no animation.
            if (page.getTranslationX() > 1.0f) {
                return;
            }
            // Each index change is followed by the swipe that reverses it, so the index ends where
            // it was as long as the swipe's guards let it run, and the pages animate around the
            // current page.
            if (currentPage >= pages.size() - 2) {
                currentPage++;
                onSwipeRight();
                return;
            }
            currentPage--;
            onSwipeLeft();
        }
    }

    /**
     * Opens whatever a tapped widget stands for, choosing by item type first and then by view
     * type. Missing target activities show a toast or are ignored.
     */
    public final void openWidget(WobbleCardView view) {
        GridItem apps = (GridItem) view.getApps();
        // World clock items open the system alarms screen.
        if (apps instanceof WorldClockItem) {
            Context appContext = getContext();
            try {
                Intent alarmIntent = new Intent("android.intent.action.SHOW_ALARMS");
                alarmIntent.addFlags(335577088);
                appContext.startActivity(alarmIntent);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(appContext, R.string.app_not_found, Toast.LENGTH_SHORT).show();
            }
        } else if (apps instanceof AvatarItem) {
            Context appContext = getContext();
            // The battery saver settings screen is only opened on API 22 and later; on older
            // versions the tap does nothing.
            if (Build.VERSION.SDK_INT >= 22) {
                try {
                    Intent intent = new Intent("android.settings.BATTERY_SAVER_SETTINGS");
                    intent.addFlags(335577088);
                    appContext.startActivity(intent);
                } catch (ActivityNotFoundException e3) {
                    Toast.makeText(appContext, R.string.app_not_found, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (apps instanceof CalendarItem) {
            Context appContext = getContext();
            try {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.APP_CALENDAR");
                intent.addFlags(335577088);
                appContext.startActivity(intent);
            } catch (ActivityNotFoundException e4) {
            }
        } else if (view instanceof ContactsWidgetView) {
            ContactsWidgetView contactsWidgetView = (ContactsWidgetView) view;
            String phoneClick = contactsWidgetView.contactsList.getPhoneClick();
            // A contact is opened by appending the stored id to the Contacts content URI. The
            // pending click is cleared so the same tap cannot open it again.
            if (phoneClick != null && !phoneClick.isEmpty()) {
                Context appContext = contactsWidgetView.getContext();
                Intent contactIntent = new Intent("android.intent.action.VIEW");
                contactIntent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, phoneClick));
                appContext.startActivity(contactIntent);
                contactsWidgetView.contactsList.pendingClick = null;
            }
        } else if (view instanceof LiveView) {
            Context appContext = getContext();
            try {
                Intent event = new Intent(appContext, WeatherActivity.class);
                event.addFlags(335577088);
                appContext.startActivity(event);
            } catch (ActivityNotFoundException e6) {
            }
        } else if (view instanceof PredictionWidgetView) {
            PredictionWidgetView predictionWidgetView = (PredictionWidgetView) view;
            if (predictionWidgetView.pendingApp != null) {
                Context appContext = predictionWidgetView.getContext();
                AppItem predictionApp = predictionWidgetView.pendingApp;
                try {
                    if (AppStarter.instance == null) {
                        AppStarter.instance = new AppStarter(appContext);
                    }
                    AppStarter.instance.recordLaunch(predictionApp.getLaunchKey());
                    // Below API 26, or for an app with no user handle, an explicit launcher intent
                    // is used. Otherwise LauncherApps lists the package's activities for that user
                    // and starts each one whose component string matches.
                    if (Build.VERSION.SDK_INT < 26 || predictionApp.user == null) {
                        Intent intent = new Intent("android.intent.action.MAIN");
                        intent.addCategory("android.intent.category.LAUNCHER");
                        intent.setComponent(new ComponentName(predictionApp.getPackageName(), predictionApp.getClassName()));
                        intent.addFlags(335577088);
                        appContext.startActivity(intent);
                    } else {
                        LauncherApps launcherApps = (LauncherApps) appContext.getSystemService("launcherapps");
                        List<LauncherActivityInfo> infos = launcherApps.getActivityList(predictionApp.getPackageName(), predictionApp.user);
                        for (int i = 0; i < infos.size(); i++) {
                            if (predictionApp.getComponentString().equals(infos.get(i).getComponentName().toString())) {
                                launcherApps.startMainActivity(infos.get(i).getComponentName(), predictionApp.user, null, null);
                            }
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(appContext, R.string.app_not_found, Toast.LENGTH_SHORT).show();
                }
                // The pending app is cleared even when the launch failed.
                predictionWidgetView.pendingApp = null;
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Loads still in flight are cancelled.
        disposables.dispose();
        super.onDetachedFromWindow();
    }

    /**
     * Opens the flip-over editor for a widget. The widget card turns away while its editor turns
     * in at the centre of the screen.
     */
    public final void editWidget(WobbleCardView widgetView, GridItem item) {
        // The detail overlay is created once. Its listener opens the location search sheet, which
        // is also created once, added to rlAll, given an empty search field, and slid up over 350
        // ms.
        if (detailOverlay == null) {
            AppDetailOverlay card = new AppDetailOverlay(getContext());
            detailOverlay = card;
            FolderContainer overlay = blurOverlay;
            DetailListener listener = new SwipeHandler() {
                @Override
                public final void onSearchLocation(LocationTarget target) {
                    HomeScreenLayout homeScreenLayout = HomeScreenLayout.this;
                    if (homeScreenLayout.locationSheet == null) {
                        homeScreenLayout.locationSheet = new LocationSearchSheet(HomeScreenLayout.this.getContext());
                    }
                    HomeScreenLayout homeScreenLayout2 = HomeScreenLayout.this;
                    LocationSearchSheet sheet = homeScreenLayout2.locationSheet;
                    if (homeScreenLayout2.getRlAll().indexOfChild(sheet) == -1) {
                        homeScreenLayout2.getRlAll().addView(sheet, -1, -1);
                    }
                    sheet.homeScreen = homeScreenLayout2;
                    sheet.target = target;
                    sheet.etSearch.setText("");
                    sheet.panel.setTranslationY(homeScreenLayout2.getHeight());
                    sheet.panel.animate().translationY(0.0f).setDuration(350L)
                            .setInterpolator(new DecelerateInterpolator(1.3f)).start();
                }
            };
            card.homeScreen = this;
            card.blurOverlay = overlay;
            card.listener = listener;
        }
        // The overlay is added once, and in RING the add and done buttons are hidden while it
        // shows.
        if (rlAll.indexOfChild(detailOverlay) == -1) {
            if (status == ShapeStyle.RING) {
                UiUtils.animateVisibility(addButton, false);
                UiUtils.animateVisibility(doneButton, false);
            }
            rlAll.addView(detailOverlay, -1, -1);
        }
        if (widgetView != null) {
            // Avatar, suggestion and calendar items get the colour editor and centre on the full
            // display height. The others centre on the home screen's height.
            if (!(item instanceof AvatarItem) && !(item instanceof BackgroundItem) && !(item instanceof CalendarItem)) {
                AppDetailOverlay detail = detailOverlay;
                detail.widgetView = widgetView;
                widgetView.prepareFlip();
                widgetView.getIconLocation(detail.location);
                int[] size = detail.size;
                size[0] = widgetView.cardView.getWidth();
                size[1] = widgetView.cardView.getHeight();
                int height = detail.homeScreen.getHeight();
                int widthPixels = detail.getResources().getDisplayMetrics().widthPixels;
                WidgetEditor editor;
                // A clock widget gets ClockWidgetCard when it shows a SpinningClockItemView and
                // CitiesWidgetCard otherwise. A calendar view holding photos gets
                // PhotosWidgetCard. Other views get WeatherCard, ContactsWidgetCard or
                // ShowBackgroundCard by type.
                if (widgetView instanceof ClockWidgetView) {
                    editor = ((ClockWidgetView) widgetView).getViewClock() instanceof SpinningClockItemView ? new ClockWidgetCard(detail.getContext())
                            : new CitiesWidgetCard(detail.getContext());
                    detail.editor = editor;
                } else if (widgetView instanceof CalendarWidgetView) {
                    if (widgetView.getApps() instanceof PhotoSlideItem) {
                        editor = new PhotosWidgetCard(detail.getContext());
                        detail.editor = editor;
                    }
                } else {
                    editor = widgetView instanceof LiveView ? new WeatherCard(detail.getContext())
                            : widgetView instanceof ContactsWidgetView ? new ContactsWidgetCard(detail.getContext()) : new ShowBackgroundCard(detail.getContext());
                    detail.editor = editor;
                }
                WidgetEditor currentEditor = detail.editor;
                HomeScreenLayout homeScreen = detail.homeScreen;
                currentEditor.listener = detail.listener;
                currentEditor.homeScreen = homeScreen;
                currentEditor.setViewWidget(widgetView);
                int editorSize = detail.editorSize;
                detail.addView(detail.editor, editorSize, editorSize);
                detail.editor.setPivotX(detail.editorSize / 2);
                detail.editor.setPivotY(detail.editorSize / 2);
                // The editor starts scaled and moved to cover the widget card exactly. With an
                // editor 900 px wide, a 400 by 400 card at (100, 300) gives scale 0.444 and
                // translation (-150, 50). It starts turned -180° and transparent.
                detail.editor.setScaleX((float) detail.size[0] / detail.editorSize);
                detail.editor.setScaleY((float) detail.size[1] / detail.editorSize);
                detail.editor.setTranslationX(detail.location[0] - (detail.editorSize - detail.size[0]) / 2);
                detail.editor.setTranslationY(detail.location[1] - (detail.editorSize - detail.size[1]) / 2);
                detail.editor.setRotationY(-180.0F);
                detail.editor.setAlpha(0.0F);
                widgetView.animate().translationX((widthPixels - widgetView.getWidth() / 2) / 2)
                        .translationY((height - widgetView.getHeight() / 2) / 2).rotationY(180.0F).alpha(0.0F).setDuration(600L)
                        .scaleX(detail.editorSize / detail.size[0]).scaleY(detail.editorSize / detail.size[0])
                        .setInterpolator(new DecelerateInterpolator(1.5F)).start();
                // Over 600 ms the editor turns to 0° and grows to full size, centred in this
                // layout's height: at a width of 1080 its x becomes (1080 - 900) / 2 = 90.
                detail.editor.animate().translationX((widthPixels - detail.editorSize) / 2).translationY((height - detail.editorSize) / 2)
                        .rotationY(0.0F).scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(600L)
                        .setInterpolator(new DecelerateInterpolator(1.5F)).start();
                // The blur layer fades in behind the editor except on the widget page, and the
                // overlay's scrim fades in on every page.
                if (detail.homeScreen.getPageShow() != 0) {
                    if (detail.blurOverlay.getVisibility() == View.GONE) {
                        detail.blurOverlay.setVisibility(View.VISIBLE);
                    }
                    detail.blurOverlay.setAlpha(0.0F);
                    detail.blurOverlay.animate().alpha(1.0F).setDuration(600L).start();
                }
                detail.scrim.animate().alpha(1.0F).setDuration(600L).start();
            } else {
                AppDetailOverlay detail = detailOverlay;
                detail.widgetView = widgetView;
                widgetView.prepareFlip();
                widgetView.getIconLocation(detail.location);
                int[] size = detail.size;
                size[0] = widgetView.cardView.getWidth();
                size[1] = widgetView.cardView.getHeight();
                int heightPixels = detail.getResources().getDisplayMetrics().heightPixels;
                int widthPixels = detail.getResources().getDisplayMetrics().widthPixels;
                SettingsWidgetCard editor = new SettingsWidgetCard(detail.getContext());
                detail.editor = editor;
                HomeScreenLayout homeScreen = detail.homeScreen;
                editor.listener = detail.listener;
                editor.homeScreen = homeScreen;
                editor.setViewWidget(widgetView);
                int editorSize = detail.editorSize;
                detail.addView(detail.editor, editorSize, editorSize);
                detail.editor.setPivotX(detail.editorSize / 2);
                detail.editor.setPivotY(detail.editorSize / 2);
                detail.editor.setScaleX((float) detail.size[0] / detail.editorSize);
                detail.editor.setScaleY((float) detail.size[1] / detail.editorSize);
                detail.editor.setTranslationX(detail.location[0] - (detail.editorSize - detail.size[0]) / 2);
                detail.editor.setTranslationY(detail.location[1] - (detail.editorSize - detail.size[1]) / 2);
                detail.editor.setRotationY(-180.0F);
                detail.editor.setAlpha(0.0F);
                widgetView.animate().translationX((widthPixels - widgetView.getWidth() / 2) / 2)
                        .translationY((heightPixels - widgetView.getHeight() / 2) / 2).rotationY(180.0F).alpha(0.0F)
                        .setDuration(600L).scaleX(detail.editorSize / detail.size[0]).scaleY(detail.editorSize / detail.size[0])
                        .setInterpolator(new DecelerateInterpolator(1.5F)).start();
                detail.editor.animate().translationX((widthPixels - detail.editorSize) / 2).translationY((heightPixels - detail.editorSize) / 2)
                        .rotationY(0.0F).scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(600L)
                        .setInterpolator(new DecelerateInterpolator(1.5F)).start();
                if (detail.homeScreen.getPageShow() != 0) {
                    if (detail.blurOverlay.getVisibility() == View.GONE) {
                        detail.blurOverlay.setVisibility(View.VISIBLE);
                    }
                    detail.blurOverlay.setAlpha(0.0F);
                    detail.blurOverlay.animate().alpha(1.0F).setDuration(600L).start();
                }
                detail.scrim.animate().alpha(1.0F).setDuration(600L).start();
            }
        }
    }

    /**
     * Shows the system wallpaper behind the pages and builds the blurred copy used for the dock
     * and pages.
     */
    public final void loadWallpaper() {
        // On API 33 and later the storage permission is not requested, and the theme-based loader
        // is used directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            loadWallpaperTask();
            return;
        }
        Dexter.withContext(getContext()).withPermission("android.permission.READ_EXTERNAL_STORAGE").withListener(new WallpaperPermissionListener() {
            @Override
            public final void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                Drawable peekDrawable = WallpaperManager.getInstance(HomeScreenLayout.this.getContext()).peekDrawable();
                if (peekDrawable != null) {
                    HomeScreenLayout.this.wallpaperView.setVisibility(View.VISIBLE);
                    HomeScreenLayout.this.wallpaperView.setImageDrawable(peekDrawable);
                    HomeScreenLayout.this.getContext();
                    BitmapDrawable bitmapDrawable;
                    Bitmap bitmap;
                    // A wallpaper that is not a bitmap is drawn into a new bitmap of its intrinsic
                    // size, or into a 1 by 1 bitmap when it reports no size.
                    if (peekDrawable instanceof BitmapDrawable
                            && (bitmapDrawable = (BitmapDrawable) peekDrawable).getBitmap() != null) {
                        bitmap = bitmapDrawable.getBitmap();
                    } else {
                        if (peekDrawable.getIntrinsicWidth() > 0 && peekDrawable.getIntrinsicHeight() > 0) {
                            bitmap = Bitmap.createBitmap(peekDrawable.getIntrinsicWidth(), peekDrawable.getIntrinsicHeight(),
                                    Bitmap.Config.ARGB_8888);
                        } else {
                            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                        }
                        Canvas canvas = new Canvas(bitmap);
                        peekDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        peekDrawable.draw(canvas);
                    }
                    // The blur runs on the io scheduler with a 5 s timeout and delivers on the
                    // main thread.
                    FastBlurTask fastBlurTask = new FastBlurTask(0.3f, 30, bitmap);
                    Observable source = Observable.fromCallable(fastBlurTask);
                    Scheduler scheduler = Schedulers.io();
                    Observable callableObservable = source.subscribeOn(scheduler).timeout(5L, TimeUnit.SECONDS).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
                    MultiDispatcher magicClickCb = new MultiDispatcher(16, this);
                    ValueDispatcher errorConsumer = new ValueDispatcher(15);
                    callableObservable.subscribe(magicClickCb, errorConsumer);
                    return;
                }
                // Without a readable wallpaper, the blur bar is cleared and the wallpaper view
                // hidden, and getWallpaperNull then reports true.
                HomeScreenLayout.this.blurBar.setBlurBitmap(null);
                HomeScreenLayout.this.wallpaperView.setVisibility(View.GONE);
            }

            @Override
            public final void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                // A denied permission falls back to the theme-based loader, so some wallpaper is
                // still shown.
                HomeScreenLayout.this.loadWallpaperTask();
            }

            @Override
            public final void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Creates an empty app page and makes it the last app page. It starts off screen to the right
     * and is wired to the shared swipe and touch listeners.
     */
    public final PageAppsView addPage() {
        PageAppsView pageAppsView = new PageAppsView(getContext());
        pageAppsView.setOnSwipeTouchListener(swipeListener);
        pageAppsView.setRow(row);
        pageAppsView.activate();
        pageAppsView.setup(libraryPage.getMarTop(), dragListener);
        // Adding the page at the dock's child index puts it beneath the dock, indicator and blur
        // bar, so those stay on top of it.
        addView(pageAppsView, indexOfChild(dock), new RelativeLayout.LayoutParams(-1, -1));
        pageAppsView.setTranslationX(getResources().getDisplayMetrics().widthPixels);
        libraryPage.currentPage++;
        // The page is inserted before the last entry, so the last page stays last and the new page
        // becomes the last app page (size - 2). libraryPage.currentPage was bumped to match.
        pages.add(pages.size() - 1, pageAppsView);
        int index = pages.size() - 2;
        int size = pages.size();
        int page = currentPage;
        pageAppsView.onLayout(pageAppsView.marTop, index, size, page);
        // Every page is told the new page count, and the dots are rebuilt, so the indicator and
        // the pages agree on the number of pages.
        for (PageLayout pageLayout : pages) {
            pageLayout.setAllPage(pages.size());
        }
        pageIndicator.buildDots(currentPage, pages.size());
        return pageAppsView;
    }

    /**
     * Each back press closes one thing, the topmost first: location sheet, settings panel, widget
     * editor, widget sheet, widget picker, search view, then the library page, popup menu and
     * folder, and last of all RING.
     */
    public final void onBackPressed() {
        LocationSearchSheet locationSearchSheet = locationSheet;
        if (locationSearchSheet != null && rlAll.indexOfChild(locationSearchSheet) != -1) {
            locationSheet.close();
        } else {
            ContactsSheet contactsSheet2 = settingsPanel;
            if (contactsSheet2 != null && rlAll.indexOfChild(contactsSheet2) != -1) {
                settingsPanel.close();
            } else {
                AppDetailOverlay detailWidgetCard = detailOverlay;
                if (detailWidgetCard != null && rlAll.indexOfChild(detailWidgetCard) != -1) {
                    detailOverlay.close();
                } else {
                    WidgetCard panel = contextPanel;
                    if (panel != null && rlAll.indexOfChild(panel) != -1) {
                        contextPanel.animateOut(false);
                    } else if (rlAll.indexOfChild(widgetPicker) != -1) {
                        widgetPicker.hideWithAnimation();
                    } else if (rlAll.indexOfChild(searchView) != -1) {
                        searchView.hide();
                    } else if (currentPage == pages.size() - 1 && pages.size() > 2) {
                        AppLibraryLayout library = libraryPage;
                        boolean searchVisible = library.searchResults.getVisibility() == View.VISIBLE;
                        if (searchVisible) {
                            library.searchBar.collapse(true);
                        }
                        if (!searchVisible) {
                            AppLibraryView libraryFolderView2 = libraryFolderView;
                            if (libraryFolderView2 != null && rlAll.indexOfChild(libraryFolderView2) != -1) {
                                showLibraryListener.onClose();
                            } else {
                                onSwipeRight();
                            }
                        }
                    } else if (rlAll.indexOfChild(popupMenu) != -1) {
                        PopupAnimationView popupMenu2 = popupMenu;
                        popupMenu2.animateOut(new androidx.activity.DispatchRunnable(13, popupMenu2));
                    } else if (indexOfChild(folderView) != -1) {
                        folderView.close();
                    } else if (status == ShapeStyle.RING) {
                        setStatusView(ShapeStyle.DEFAULT);
                    }
                }
            }
        }
    }

    /**
     * Opens the widget picker as a sheet sliding up from the bottom, with the list of installed
     * widget providers.
     */
    public final void showWidgetPicker() {
        if (widgetPicker == null) {
            widgetPicker = new WidgetPickerView(getContext());
        }
        HomeHost host = this.host;
        WidgetPickerView widgetPickerView = widgetPicker;
        LauncherActivity launcherActivity = ((LauncherActivity.BadgeNotifier) host).activity;
        HomeScreenLayout homeScreenLayout = launcherActivity.homeScreen;
        List<AppWidgetProviderInfo> installedProviders = launcherActivity.appWidgetManager.getInstalledProviders();
        widgetPickerView.homeScreen = homeScreenLayout;
        widgetPickerView.listContainer.setTranslationY(homeScreenLayout.getHeight());
        // The current status is stored in the picker before DEFAULT is forced, so the home screen
        // leaves RING while the picker is open.
        widgetPickerView.statusView = homeScreenLayout.getStatusView();
        homeScreenLayout.setStatusView(ShapeStyle.DEFAULT);
        if (homeScreenLayout.getRlAll().indexOfChild(widgetPickerView) == -1) {
            homeScreenLayout.getRlAll().addView(widgetPickerView, -1, -1);
        }
        widgetPickerView.listContainer.animate().translationY(0.0f).setDuration(350L).setInterpolator(new DecelerateInterpolator(1.3f)).start();
        widgetPickerView.divider.animate().alpha(1.0f).setDuration(300L).start();
        // Off the widget page, the provider list is loaded on a background thread and handed back
        // through the main-thread handler. On the widget page the list is reset to a single null
        // entry.
        if (homeScreenLayout.getPageShow() != 0) {
            Handler handler = new Handler(new MessageHandler(0, widgetPickerView));
            new Thread(new WidgetLoader(widgetPickerView, installedProviders, homeScreenLayout, handler, 2)).start();
        } else {
            widgetPickerView.items.clear();
            widgetPickerView.items.add(0, null);
            widgetPickerView.adapter.reset();
        }
    }

    /**
     * The crop mode is stored on the activity before the chooser opens, so the result under
     * request code 3 can be matched to it. Only JPEG and PNG images are offered.
     */
    public final void pickImage(int mode) {
        LauncherActivity launcherActivity = ((LauncherActivity.BadgeNotifier) host).activity;
        launcherActivity.cropMode = mode;
        Intent intent = new Intent("android.intent.action.GET_CONTENT").setType("image/*").addCategory("android.intent.category.OPENABLE");
        intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/jpeg", "image/png"});
        launcherActivity.startActivityForResult(Intent.createChooser(intent,
                launcherActivity.getString(R.string.app_name)), 3);
    }

    /**
     * Asks for confirmation, then breaks a folder up, putting its apps back on the home screen as
     * separate icons.
     */
    public final void removeFolder(final AppIconView apps) {
        Context context = getContext();
        String title = getContext().getString(R.string.remove) + " \"" + apps.getApps().label + "\"?";
        new ActionDialog(context, title, getContext().getString(R.string.content_remove_folder),
                getContext().getString(R.string.remove_from_home), new DialogListener() {
            @Override
            public final void onConfirm() {
                if (apps.getApps() instanceof AppFolder) {
                    ArrayList<AppItem> folderItems = ((AppFolder) apps.getApps()).items;
                    ArrayList<PageLayout> pageLayouts = HomeScreenLayout.this.pages;
                    PageAppsView appBlock;
                    // The last app page is used when it has room for every app in the folder.
                    // Otherwise a new page is added, and a further page each time the current one
                    // fills. Five apps with three free boxes on the last page all go onto a new
                    // page.
                    if (((PageAppsView) pageLayouts.get(pageLayouts.size() - 2)).getEmptyBox() >= folderItems.size()) {
                        appBlock = (PageAppsView) pageLayouts.get(pageLayouts.size() - 2);
                    } else {
                        appBlock = HomeScreenLayout.this.addPage();
                    }
                    for (AppItem appIcon : folderItems) {
                        if (appBlock.getEmptyBox() == 0) {
                            appBlock = HomeScreenLayout.this.addPage();
                        }
                        appBlock.createView(appIcon);
                    }
                    // The folder icon is then taken off the pages and the dock, emptied pages are
                    // dropped, and in DEFAULT the layout is saved with the dock.
                    for (PageLayout next : HomeScreenLayout.this.pages) {
                        next.setApps(apps);
                    }
                    HomeScreenLayout.this.dock.removeItem(apps);
                    HomeScreenLayout.this.removeEmptyPages();
                    if (HomeScreenLayout.this.status == ShapeStyle.DEFAULT) {
                        LayoutSaver.save(HomeScreenLayout.this.getContext(), HomeScreenLayout.this.dock, HomeScreenLayout.this.pages);
                    }
                }
            }

            @Override
            public final void onCancel() {
            }
        }).show();
    }

    /**
     * Asks for confirmation, then removes every copy of a widget item together with its stored
     * data.
     */
    public final void removeWidget(final BaseItem apps) {
        Context context = getContext();
        String title = getContext().getString(R.string.remove) + " \"" + apps.label + "\"?";
        new TwoButtonDialog(context, title, getContext().getString(R.string.content_remove_widget),
                getContext().getString(R.string.remove), new DialogListener() {
            @Override
            public final void onConfirm() {
                if (apps instanceof GridItem) {
                    HomeScreenLayout homeScreenLayout = HomeScreenLayout.this;
                    // Off the widget page, each app page is searched from the last launcher back
                    // for views with the same item id, and each is animated out with
                    // deleteCallback. The search stops at the first page left empty, which is
                    // removed.
                    if (homeScreenLayout.currentPage != 0) {
                        for (PageLayout pageLayout : homeScreenLayout.pages) {
                            if (!(pageLayout instanceof PageAppsView)) {
                                continue;
                            }
                            pageLayout.activate();
                            PageAppsView pageAppsView = (PageAppsView) pageLayout;
                            long id = ((GridItem) apps).getItemId();
                            PagesCallback customCallback = HomeScreenLayout.this.deleteCallback;
                            for (int i = pageAppsView.launchers.size() - 1; i >= 0; i--) {
                                BaseItem item = pageAppsView.launchers.get(i).getApps();
                                if (item instanceof GridItem && id == ((GridItem) item).getItemId()) {
                                    pageAppsView.animateRemove(pageAppsView.launchers.get(i), customCallback);
                                }
                            }
                            if (pageAppsView.isEmpty()) {
                                HomeScreenLayout.this.removePage(pageAppsView);
                                break;
                            }
                        }
                        if (HomeScreenLayout.this.status == ShapeStyle.DEFAULT) {
                            LayoutSaver.save(HomeScreenLayout.this.getContext(), null, HomeScreenLayout.this.pages);
                        }
                    } else {
                        // On the widget page, only the first card with that id still inside the
                        // container is removed. It shrinks to nothing over 300 ms, and
                        // RemoveWidgetTask runs at the end.
                        WidgetPageView widgetPageView = homeScreenLayout.widgetPage;
                        GridItem gridItem = (GridItem) apps;
                        for (WobbleCardView overlayWidget : widgetPageView.widgets) {
                            if (((GridItem) overlayWidget.getApps()).getItemId() == gridItem.getItemId() && widgetPageView.widgetContainer.indexOfChild(overlayWidget) != -1) {
                                widgetPageView.widgets.remove(overlayWidget);
                                overlayWidget.setPivotX(overlayWidget.getWidth() / 2);
                                overlayWidget.setPivotY(overlayWidget.getHeight() / 2);
                                overlayWidget.animate().scaleX(0.0f).scaleY(0.0f).alpha(0.0f).setDuration(300L).setInterpolator(new LinearInterpolator()).withEndAction(new RemoveWidgetTask(widgetPageView, overlayWidget)).start();
                                break;
                            }
                        }
                    }
                    // A photo widget's files are deleted on a background thread, iterating a copy
                    // of the path list.
                    if (apps instanceof PhotoSlideItem) {
                        new Thread(new Runnable() {
                            @Override
                            public final void run() {
                                for (String next : new ArrayList<>(((PhotoSlideItem) apps).getPhotos())) {
                                    File photo = new File(next);
                                    if (photo.exists()) {
                                        photo.delete();
                                    }
                                }
                            }
                        }).start();
                    } else if (apps instanceof AppBgItem) {
                        // A system widget's id is freed in the AppWidgetHost, when the host
                        // exists.
                        HomeHost host = HomeScreenLayout.this.host;
                        int widgetId = (int) ((AppBgItem) apps).getItemId();
                        AppWidgetHost appWidgetHost = ((LauncherActivity.BadgeNotifier) host).activity.appWidgetHost;
                        if (appWidgetHost != null) {
                            appWidgetHost.deleteAppWidgetId(widgetId);
                        }
                    }
                }
            }

            @Override
            public final void onCancel() {
            }
        }).show();
    }

    /**
     * Removes every empty app page. Because removePage changes pages, the loop restarts through
     * recursion and breaks at once. Going on iterating a changed ArrayList would throw
     * ConcurrentModificationException.
     */
    public final void removeEmptyPages() {
        for (PageLayout page : pages) {
            if (!(page instanceof PageAppsView)) {
                continue;
            }
            PageAppsView pageAppsView = (PageAppsView) page;
            if (pageAppsView.isEmpty()) {
                removePage(pageAppsView);
                removeEmptyPages();
                break;
            }
        }
    }

    /**
     * The search view is added to rlAll and given the library categories only when it is not
     * already showing.
     */
    public final void showSearchView() {
        if (rlAll.indexOfChild(searchView) == -1) {
            searchView.setData(libraryPage.getArrLibraryView());
            rlAll.addView(searchView, -1, -1);
        }
    }

    /**
     * Applies status to the buttons, pages and dock. DEFAULT ends editing and saves. RING starts
     * it.
     */
    public final void applyStatus() {
        ShapeStyle current = status;
        // Leaving RING hides the buttons, restores immersive mode and drops empty pages. The
        // layout is saved with the dock after a 250 ms delay.
        if (current == ShapeStyle.DEFAULT) {
            UiUtils.animateVisibility(addButton, false);
            UiUtils.animateVisibility(doneButton, false);
            UiUtils.setImmersiveMode((Activity) getContext());
            removeEmptyPages();
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    Context context = HomeScreenLayout.this.getContext();
                    HomeScreenLayout homeScreenLayout = HomeScreenLayout.this;
                    ArrayList<PageLayout> pageLayouts = homeScreenLayout.pages;
                    LayoutSaver.save(context, homeScreenLayout.dock, pageLayouts);
                }
            }, 250L);
        } else if (current == ShapeStyle.RING) {
            // Entering RING shows the buttons unless a folder is open and appends an empty page.
            // That page is removed again on return to DEFAULT if nothing was put on it.
            if (indexOfChild(folderView) == -1) {
                UiUtils.animateVisibility(addButton, true);
                UiUtils.animateVisibility(doneButton, true);
            }
            addPage();
        }
        dock.setStatus(status);
        for (PageLayout pageLayout : pages) {
            pageLayout.setStatus(status);
        }
    }

    @Override
    public final void onSwipeDown() {
        // A swipe down on an app page in DEFAULT opens the search view fully, with the blur layer
        // behind it.
        if (status == ShapeStyle.DEFAULT) {
            int page = currentPage;
            if (page != 0 && page != pages.size() - 1) {
                showSearchView();
                if (blurOverlay.getVisibility() == View.GONE) {
                    blurOverlay.setVisibility(View.VISIBLE);
                }
                searchView.show(currentPage);
            }
        }
    }

    @Override
    public final void onSwipeLeft() {
        ShapeStyle ring = ShapeStyle.RING;
        if (currentPage == 0 && widgetPage.getStatus() == ring || libraryPage.isSearchOpen()) {
            return;
        }
        if (status != ring || currentPage != pages.size() - 2) {
            float delay = pageSwitchDelay;
            scrollOffset = (int) Math.abs((screenWidth - Math.abs(dragOffset)) * delay / screenWidth);
            // currentPage is capped at the last index, but scrollOffset is still set and
            // updatePages still runs, so an over-swipe animates the pages back into place.
            if (currentPage < pages.size() - 1) {
                currentPage++;
            }
            updatePages();
        }
    }

    @Override
    public final void onSwipeUp() {
        // A swipe up on an app page in DEFAULT closes the search view if it is showing.
        if (status == ShapeStyle.DEFAULT) {
            int page = currentPage;
            if (page != 0 && page != pages.size() - 1 && rlAll.indexOfChild(searchView) != -1) {
                searchView.hide();
            }
        }
    }

    @Override
    public final void onSwipeRight() {
        if (!libraryPage.isSearchOpen() && (status != ShapeStyle.RING || currentPage != 1)) {
            float delay = pageSwitchDelay;
            scrollOffset = (int) Math.abs((screenWidth - Math.abs(dragOffset)) * delay / screenWidth);
            int page = currentPage;
            if (page > 0) {
                currentPage = page - 1;
            }
            updatePages();
        }
    }

    public ArrayList<AppItem> getArrAllApp() {
        return allApps;
    }

    /**
     * The index is clamped into the list: a currentPage of 5 with four pages returns the page at
     * index 3.
     */
    public PageLayout getCurrentPage() {
        return pages.get(Math.min(currentPage, Math.max(0, pages.size() - 1)));
    }

    public SwipeTouchListener getOnSwipeTouchListener() {
        return swipeListener;
    }

    public int getPageShow() {
        return currentPage;
    }

    public RelativeLayout getRlAll() {
        return rlAll;
    }

    public ShapeStyle getStatusView() {
        return status;
    }

    public ThemeSettings getViewSearch() {
        return searchView;
    }

    public boolean getWallpaperNull() {
        return wallpaperView.getVisibility() == View.GONE;
    }

    /**
     * Applies a theme change: the light or dark button style, the dock icons' dark mode, a reset
     * of every page, and the folder, search, picker and indicator themes.
     */
    public final void refreshTheme() {
        blurBar.setBlurBitmap(wallpaperBitmap);
        boolean light = AppPrefs.isThemeLauncher(getContext());
        TextView doneView = this.doneButton;
        ImageView addView;
        int addIcon;
        if (light) {
            doneView.setTextColor(Color.parseColor("#90000000"));
            this.doneButton.setBackgroundResource(R.drawable.bg_done);
            this.addButton.setBackgroundResource(R.drawable.bg_done);
            addView = this.addButton;
            addIcon = R.drawable.ic_add;
        } else {
            doneView.setTextColor(Color.parseColor("#e0000000"));
            this.doneButton.setBackgroundResource(R.drawable.bg_done_dark);
            this.addButton.setBackgroundResource(R.drawable.bg_done_dark);
            addView = this.addButton;
            addIcon = R.drawable.ic_add_dark;
        }
        addView.setImageResource(addIcon);
        for (AppIconView apps : dock.getArrLauncher()) {
            apps.setDarkMode(light);
        }
        for (PageLayout pageLayout : pages) {
            pageLayout.reset();
        }
        folderView.applyTheme();
        searchView.applyTheme();
        WidgetPickerView picker = widgetPicker;
        if (picker != null) {
            picker.applyTheme();
        }
        pageIndicator.applyTheme(light);
    }

    @Override
    public final void onCancel() {
        scrollOffset = (int) Math.abs(pageSwitchDelay * dragOffset / screenWidth);
        updatePages();
        if (rlAll.indexOfChild(searchView) != -1) {
            searchView.hide();
        }
    }

    /**
     * Acts on a tap of the selected view. Any exception ends the tap silently, leaving draggedItem
     * as it was.
     */
    @Override
    public final void onClick() {
        ShapeStyle ring = ShapeStyle.RING;
        try {
            // In the widget page's edit mode, tapping a card opens its editor.
            if (currentPage == 0 && widgetPage.getStatus() == ring) {
                AppIconView apps = draggedItem;
                if (apps != null) {
                    editWidget((WobbleCardView) apps, (GridItem) apps.getApps());
                    return;
                }
            }
            ShapeStyle current = status;
            ShapeStyle defaultStyle = ShapeStyle.DEFAULT;
            if (current == defaultStyle) {
                AppIconView apps = draggedItem;
                if (apps == null) {
                    return;
                }
                // In DEFAULT, FolderView and SearchHeader icons launch their app (homeMode 1 asks
                // launchApp for the shrink animation) or open their folder. A library category
                // opens its category view, and a widget opens its target.
                if (!(apps instanceof FolderView) && !(apps instanceof SearchHeader)) {
                    if (apps instanceof SearchCategoryItem) {
                        SearchCategoryItem searchCategoryItem = (SearchCategoryItem) apps;
                        showLibraryFolder(searchCategoryItem.getCategory(), searchCategoryItem.getArr());
                    } else if (apps instanceof WobbleCardView) {
                        openWidget((WobbleCardView) apps);
                    }
                } else {
                    BaseItem item = apps.getApps();
                    if (item instanceof AppItem) {
                        homeMode = 1;
                        launchApp((AppItem) item);
                    } else if (item instanceof AppFolder) {
                        openFolder((FolderView) draggedItem);
                        return;
                    }
                }
            } else {
                // In RING, tapping empty space leaves RING, a folder opens, and a widget opens its
                // editor. Any other icon is only deselected.
                if (current != ring) {
                    return;
                }
                AppIconView appIconView = draggedItem;
                if (appIconView == null) {
                    setStatusView(defaultStyle);
                    return;
                }
                if (appIconView.getApps() instanceof AppFolder) {
                    openFolder((FolderView) draggedItem);
                    return;
                }
                AppIconView widgetView = draggedItem;
                if (widgetView instanceof WobbleCardView) {
                    editWidget((WobbleCardView) widgetView, (GridItem) widgetView.getApps());
                    return;
                }
            }
            draggedItem = null;
        } catch (Exception unused) {
        }
    }

    /**
     * Moves one page toward the target on each call. Until it arrives it shortens pageSwitchDelay
     * to 200 and posts itself again after that delay, so going from page 1 to 3 takes two quick
     * steps. The delay is put back to 400 on arrival.
     */
    public final void scrollToPage(final int target) {
        int page = currentPage;
        if (page < target) {
            onSwipeLeft();
        } else if (page > target) {
            onSwipeRight();
        }
        if (currentPage != target) {
            pageSwitchDelay = 200;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    HomeScreenLayout.this.scrollToPage(target);
                }
            }, pageSwitchDelay);
            return;
        }
        pageSwitchDelay = 400;
    }

    public void setOrgResult(HomeHost homeHost) {
        host = homeHost;
    }

    public void setRlAll(RelativeLayout relativeLayout) {
        rlAll = relativeLayout;
    }

    public void setStatusView(ShapeStyle shapeStyle) {
        // When editing is disabled, any request becomes DEFAULT. The page indicator takes the
        // status that was actually applied.
        status = !editable ? ShapeStyle.DEFAULT : shapeStyle;
        applyStatus();
        pageIndicator.setStatusView(status);
    }

    public final void updatePages() {
        if (wallpaperView.getVisibility() == View.VISIBLE) {
            int page = currentPage;
            if (page > 0 && page < pages.size() - 1) {
                pages.size();
            }
        }
        // Every page animates to currentPage using scrollOffset. After that, each app page samples
        // the blur at the translation it reports, matching the wallpaper section behind it.
        pageIndicator.setPageShow(currentPage);
        for (PageLayout pageLayout : pages) {
            pageLayout.animateToPage(currentPage, scrollOffset);
        }
        for (PageLayout pageLayout2 : pages) {
            if (pageLayout2 instanceof PageAppsView) {
                ((PageAppsView) pageLayout2).applyBlur(wallpaperBitmap, 0.0f, (int) -pageLayout2.getTranslationX());
            }
        }
    }

    public final void uninstallApp(AppItem appItem) {
        // The flag is set before the uninstall screen opens, so setPageActive keeps edit mode and
        // the open folder while the launcher is in the background.
        uninstalling = true;
        Context context = getContext();
        try {
            // The system uninstall screen is opened for the app's package. A failure is only
            // printed, and uninstalling stays set until the screen is next shown.
            context.startActivity(new Intent("android.intent.action.DELETE", Uri.parse("package:" + appItem.getPackageName())));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Opens the widget picker; the widget page's add button asks for it through DragResultHolder.
     */
    @Override
    public final void cancelDrag() {
        showWidgetPicker();
    }

    /**
     * Screen off while on the widget page: it leaves edit mode and is shown again in full.
     */
    public final void resetFirstPage() {
        if (widgetPage.getStatus() == ShapeStyle.RING) {
            widgetPage.exitEditMode();
        }
        widgetPage.setVisibility(View.VISIBLE);
        widgetPage.setAlpha(1.0f);
    }

    /**
     * Screen off while on the App Library: its categories scroll back to the top.
     */
    public final void resetLastPage() {
        libraryPage.scrollView.scrollTo(0, 0);
    }

    /** Badge requests go through the activity that hosts this layout. */
    public interface HomeHost {
        void notifyBadges();
    }

    /** The drag helper's side zones turn the page while a dragged item rests on them. */
    public abstract class WorkspaceCallback implements DragHelper.DragCallback {
        public final HomeScreenLayout layout = HomeScreenLayout.this;
    }

    /** The dock's link back to this layout. */
    public abstract class WorkspaceDragCallback implements DockResult {
        public final HomeScreenLayout layout = HomeScreenLayout.this;
    }

    /** Told when a long press or a scroll starts on the home screen. */
    public abstract class LongPressCallback implements SwipeTouchListener.LongPressListener {
    }

    /** Removal animations on pages report their end here. */
    public interface PagesCallback extends AnimationCallback {
    }

    /** Closes the open library category view, whichever control asks. */
    public abstract class ShowLibraryAction implements ShowLibraryListener {
        public final HomeScreenLayout outer = HomeScreenLayout.this;

        public abstract void onClose();

        /**
         * onLibraryClick, dismiss and perform all run the same onClose, so whichever control ends
         * the category view plays the same closing animation and removal.
         */
        @Override
        public final void onLibraryClick() {
            onClose();
        }

        public final void dismiss() {
            onClose();
        }

        public final void perform() {
            onClose();
        }
    }

    /** The long-press menu's link back to this layout; onAction runs once the menu has closed. */
    public abstract class HomeActionListener implements PopupAnimationView.ResultCallback {
        public final HomeScreenLayout layout = HomeScreenLayout.this;
    }

    /** The widget page's link back to this layout. */
    public class HintHolder implements DragResultHolder {
        public final HomeScreenLayout outer = HomeScreenLayout.this;

        @Override
        public void cancelDrag() {
            // Asking for the drag to be cancelled opens the widget picker instead, the same as the
            // outer class's cancelDrag.
            outer.showWidgetPicker();
        }
    }

    /** The widget size sheets' link back to this layout. */
    public abstract class DropListener implements ContextMenuCallback {
        public final HomeScreenLayout outer = HomeScreenLayout.this;
    }

    /** The folder overlay's link back to this layout. */
    public abstract class WorkspaceListener implements FolderListener {
        public final HomeScreenLayout homeScreen = HomeScreenLayout.this;
    }

    /** Storage permission answer for the wallpaper load. */
    public abstract class WallpaperPermissionListener implements PermissionListener {
        public final HomeScreenLayout outer = HomeScreenLayout.this;
    }

    /** Location answer for the weather refresh; without a location the saved place is used. */
    public abstract class LocationFallback implements LauncherCallback {
        public final HomeScreenLayout outer = HomeScreenLayout.this;
    }

    /**
     * The widget editors' link back to this layout; a city slot of a clock editor asks it for the
     * location search sheet.
     */
    public abstract class SwipeHandler implements DetailListener {
        public final HomeScreenLayout outer = HomeScreenLayout.this;

        /**
         * A clock editor's city slot calls this. It forwards to onSearchLocation, which opens the
         * location search sheet for that slot.
         */
        public final void editCard(LocationTarget card) {
            onSearchLocation(card);
        }
    }

    /** The search page's link back to this layout. */
    public abstract class SearchResultListener implements SearchResultCallback {
        public final HomeScreenLayout outer = HomeScreenLayout.this;
    }
}
