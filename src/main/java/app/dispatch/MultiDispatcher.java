/*
 * Forwards calls from several callback interfaces (activity result, color pick, item click, Rx
 * consumer and function, folder overflow, app or contact loading, swipe end) to the screen object
 * held in target. Both fields are fixed at construction. Methods that switch on kind use it to
 * pick a branch, and each branch casts target to the class it drives, so a kind paired with the
 * wrong target fails with a ClassCastException. Methods without a switch ignore kind and assume
 * one target type. No state is kept beyond the two final fields.
 */
package app.dispatch;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.model.AppBgItem;
import app.model.AppItem;
import app.model.ContactsItem;

import com.dortanix.ios17.ioslauncher.screens.EditActivity;
import com.yalantis.ucrop.UCrop;

import app.adapters.WidgetPreviewAdapter;

import app.colorpicker.ColorSelectedCallback;

import app.library.LibraryResult;

import app.switchwidget.SwipeController;

import app.util.AppListListener;
import app.util.AppLoader;
import app.util.AppPrefs;
import app.util.BitmapUtils;

import fa.ShortcutPanel;

import app.core.HomeScreenLayout;

import app.sheet.ContactsSheet;

import app.dialog2.ChoiceDialog;

import app.widgets.ShowBackgroundCard;

import app.model2.Contact;
import app.model2.Place;

import app.folder.AppPage;
import app.folder.FolderPager;

import app.launcher.ui.ItemClickListener;

import app.ui.widgetpicker.WidgetPickerView;

import app.launcher2.PageAppsView;
import app.launcher2.PageLayout;

import app.home.widget.ContactsWidgetView;
import app.home.widget.FolderView;

import app.scheduler.ConfigCallbackDispatcher;

import settings.SettingsView;

import app.applist.AppListPresenter;

import app.ui.battery.BatteryListAdapter;

import app.calendar.CalendarPanel;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Shared callback implementation; {@code kind} selects which target and behaviour a call is routed to.
 */
public final class MultiDispatcher implements ActivityResultCallback, ColorSelectedCallback, ItemClickListener, Consumer, AppPage.OverflowListener, AppLoader.AppsCallback, SwipeController.SwipeEndCallback, WidgetPreviewAdapter.PreviewListener, Function, LibraryResult {
    /**
     * Branch selector read by the switching methods; the values handled here are 11, 13, 14, 16,
     * 18 and 21, and every other value falls to the default branch.
     */
    public final int kind;
    /**
     * Object the callback acts on; its runtime class must match the branch that kind selects, for
     * example a String[] of at least two elements for apply or an EditActivity for
     * onActivityResult.
     */
    public final Object target;

    public MultiDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        // Every kind builds a Place: the incoming value is its first argument and target elements
        // 0 and 1 are the other two, so a target with fewer than two elements throws
        // ArrayIndexOutOfBoundsException.
        switch (this.kind) {
            default: {
                String[] split = (String[]) this.target;
                return new Place((String) obj, split[0], split[1]);
            }
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        EditActivity editActivity = (EditActivity) this.target;
        ActivityResult result = (ActivityResult) obj;
        editActivity.getClass();
        // -1 is RESULT_OK; a cancelled pick, or one that returns no data, leaves cropOutputPath
        // untouched and starts no crop.
        if (result.getResultCode() != -1 || result.getData() == null) {
            return;
        }
        // A millisecond timestamp names a new JPEG in the lock-wallpaper directory
        // (dir/millis.jpg), and it is stored on the activity before the crop starts, so it is
        // already set when the result for request code 3 comes back.
        editActivity.cropOutputPath = BitmapUtils.wallpaperLockDir(editActivity) + "/" + System.currentTimeMillis() + ".jpg";
        // Indexes 0 and 1 of the screen sizes give the crop's aspect ratio, and the output is
        // capped at 1500 pixels per side.
        int[] screenSizes = AppPrefs.getScreenSizes(editActivity);
        try {
            UCrop.of(result.getData().getData(), Uri.fromFile(new File(editActivity.cropOutputPath))).withAspectRatio(screenSizes[0], screenSizes[1]).withMaxResultSize(1500, 1500).start(editActivity, 3);
        } catch (Exception e) {
            // Fall back to the media store content URI of the picked image.
            Cursor query = editActivity.getContentResolver().query(result.getData().getData(), new String[]{"_id"}, null, null, null);
            // The picked URI is queried for its _id column, and that id is appended to the
            // external images content URI so the same crop is retried on the media store entry.
            query.moveToFirst();
            Uri withAppendedId = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, query.getLong(0));
            query.close();
            UCrop.of(withAppendedId, Uri.fromFile(new File(editActivity.cropOutputPath))).withAspectRatio(screenSizes[0], screenSizes[1]).withMaxResultSize(1500, 1500).start(editActivity, 3);
        }
    }

    @Override
    public final void onItemClick() {
        BatteryListAdapter.ItemViewHolder itemViewHolder = (BatteryListAdapter.ItemViewHolder) this.target;
        BatteryListAdapter batteryListAdapter = itemViewHolder.outer;
        BatteryListAdapter.ItemListener itemListener = batteryListAdapter.itemListener;
        // The position is read at click time, so the item matches the holder's current place in
        // items rather than the place it was bound at.
        AppItem appItem = batteryListAdapter.items.get(itemViewHolder.getAdapterPosition());
        AppListPresenter appListPresenter = (AppListPresenter) itemListener;
        appListPresenter.getClass();
        // The dialog is opened for the item at the holder's adapter position. The adapter's
        // itemListener must be an AppListPresenter.
        new ChoiceDialog(appListPresenter.getContext(), appListPresenter.choices, appItem.getCategory(), new ConfigCallbackDispatcher(7, appListPresenter, appItem)).show();
    }

    @Override
    public final void onAppsLoaded(ArrayList list) {
        switch (this.kind) {
            case 18: {
                ContactsWidgetView contactsWidgetView = (ContactsWidgetView) this.target;
                // An empty result keeps the contacts already shown; otherwise the list replaces
                // the item's contacts and the list view is rebound.
                if (list.size() == 0) {
                    return;
                }
                contactsWidgetView.contactItem.setContacts(list);
                contactsWidgetView.contactsList.setData(contactsWidgetView.contactItem);
                return;
            }
            default: {
                ShortcutPanel shortcutPanel = (ShortcutPanel) this.target;
                int type = ShortcutPanel.TYPE;
                shortcutPanel.getClass();
                if (list.size() == 0) {
                    return;
                }
                // Show up to six randomly chosen contacts.
                Collections.shuffle(list);
                // The loop is bounded by both 6 and the list size, so a list of 4 adds all 4 and a
                // list of 10 adds 6; contacts are appended to whatever the item already holds.
                for (int i = 0; i < 6 && i < list.size(); i++) {
                    ((ContactsItem) shortcutPanel.item).addContact((Contact) list.get(i));
                }
                // All three views are given the same ContactsItem, so each shows the same
                // contacts.
                shortcutPanel.firstView.setData((ContactsItem) shortcutPanel.item);
                shortcutPanel.secondView.setData((ContactsItem) shortcutPanel.item);
                shortcutPanel.thirdView.setData((ContactsItem) shortcutPanel.item);
                return;
            }
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 13: {
                Context context = (Context) this.target;
                Throwable error = (Throwable) obj;
                // The throwable is not shown; the user gets a long toast with a fixed load-error
                // string instead.
                Toast.makeText(context, com.dortanix.ios17.ioslauncher.R.string.load_error, 1).show();
                return;
            }
            case 14:
                ((AppListListener) this.target).onAppsLoaded((ArrayList) obj, null);
                return;
            case 16: {
                HomeScreenLayout.WallpaperPermissionListener listener = (HomeScreenLayout.WallpaperPermissionListener) this.target;
                Bitmap bitmap = (Bitmap) obj;
                HomeScreenLayout homeScreenLayout = listener.outer;
                // The bitmap is stored before the loop because each page's blur reads it back from
                // homeScreenLayout.
                homeScreenLayout.wallpaperBitmap = bitmap;
                homeScreenLayout.blurBar.setSource(bitmap);
                Iterator<PageLayout> it = listener.outer.pages.iterator();
                while (it.hasNext()) {
                    PageLayout next = it.next();
                    if (next instanceof PageAppsView) {
                        PageAppsView pageAppsView = (PageAppsView) next;
                        HomeScreenLayout homeScreenLayout2 = listener.outer;
                        // Only PageAppsView pages are blurred, and the negated translationX is
                        // passed, so a page shifted left by 300 px gets an offset of 300.
                        pageAppsView.applyBlur(homeScreenLayout2.wallpaperBitmap, 0.0f, (int) (-pageAppsView.getTranslationX()));
                    }
                }
                return;
            }
            default:
                ((CalendarPanel) this.target).events = (ArrayList) obj;
                return;
        }
    }

    @Override
    public final void onSwipeEnd() {
        switch (this.kind) {
            case 21: {
                ContactsSheet contactsSheet = (ContactsSheet) this.target;
                // indexOfChild returns -1 when the sheet is not attached, so removeView is called
                // only while the sheet is still a child.
                if (contactsSheet.homeScreen.getRlAll().indexOfChild(contactsSheet) != -1) {
                    contactsSheet.homeScreen.getRlAll().removeView(contactsSheet);
                }
                return;
            }
            default: {
                WidgetPickerView widgetPickerView = (WidgetPickerView) this.target;
                if (widgetPickerView.homeScreen.getRlAll().indexOfChild(widgetPickerView) != -1) {
                    widgetPickerView.homeScreen.getRlAll().removeView(widgetPickerView);
                }
                // Restoring the saved status view runs even when the picker was already detached.
                widgetPickerView.homeScreen.setStatusView(widgetPickerView.statusView);
                return;
            }
        }
    }

    @Override
    public final void onColorChanged(int color) {
        switch (this.kind) {
            case 11: {
                SettingsView settingsView = (SettingsView) this.target;
                settingsView.colorPicker.setColor(color);
                settingsView.iconPreview.setTextColor(color);
                // The label color is saved in private preferences under color_label, and then a
                // broadcast carrying data id 6 announces the setting change.
                settingsView.getContext().getSharedPreferences("sharedpreferences", 0).edit().putInt("color_label", color).apply();
                Intent intent = new Intent("com.dortanix.ios17.ioslauncher.setting_change");
                intent.putExtra("data_id_notification", 6);
                settingsView.getContext().sendBroadcast(intent);
                return;
            }
            default: {
                ShowBackgroundCard showBackgroundCard = (ShowBackgroundCard) this.target;
                int type = ShowBackgroundCard.TYPE;
                // The widget's apps must be an AppBgItem; the color is written to it and the
                // preview swatch is repainted with that color.
                AppBgItem item = (AppBgItem) showBackgroundCard.widget.getApps();
                item.setBackgroundColor(color);
                showBackgroundCard.colorPreview.setImageDrawable(new ColorDrawable(color));
                return;
            }
        }
    }

    @Override
    public final void onOverflow(int position, FolderView folderView) {
        FolderPager folderPager = (FolderPager) this.target;
        // Passes the overflowing position and folder view unchanged to the pager.
        folderPager.insertApp(position, folderView);
    }
}
