/*
 * Routes clicks from many launcher views through one listener. Each instance pairs an integer
 * action code with a target object, and onClick switches on the code, casts the target to the type
 * that branch expects and calls into it. Most branches either close a dialog, sheet or overlay, or
 * pass a chosen item from a RecyclerView holder to its adapter's listener. That listener is cast
 * down a chain of owner fields to reach the object that acts. The code and target must be created
 * together, as WidgetPreviewAdapter does with code 0 and its holder, because a mismatched pair
 * ends in a ClassCastException.
 */
package app.adapters;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.EditActivity;
import com.dortanix.ios17.ioslauncher.screens.WallpaperActivity;
import com.dortanix.ios17.ioslauncher.screens.WallpaperRemoveHandler;

import app.switchwidget.SearchBarView;

import app.util.AppPrefs;
import app.util.LockImageUtils;
import app.util.SupportLinks;

import app.dialog2.ActionDialog;
import app.dialog2.ChoiceDialog;
import app.dialog2.DefaultDialog;
import app.dialog2.DialogListener;
import app.dialog2.RateDialog;
import app.dialog2.RenameDialog;
import app.dialog2.TwoButtonDialog;

import app.scheduler.BackgroundLoader;
import app.scheduler.EventQueryTask;

import app.iconpicker.IconPickerDialog;
import app.iconpicker.IconPickerLayout;

import launcher.adapters.AppAdapter;
import launcher.adapters.IconAdapter;

import app.model.AppItem;
import app.model.AvatarItem;
import app.model.BackgroundItem;
import app.model.BaseItem;
import app.model.CalendarItem;

import app.model2.ItemConfig;
import app.model2.WidgetConfig;

import app.wallpaper.LabelAdapter;
import app.wallpaper.WallpaperAdapter;

import app.editor.EditPanel;
import app.editor.EmojiEditPanel;

import app.core.HomeScreenLayout;

import app.folder.FolderOverlay;

import app.ui.popup.PopupAnimationView;

import app.launcher2.WidgetPageView;

import app.sheet.LocationSearchSheet;

import app.cityselect.RouteListAdapter;

import app.location.LocationEntry;

import input.commit.CallbackDispatcher;

import app.dispatch.MultiDispatcher;

import app.widgets.AppDetailOverlay;
import app.widgets.SettingsWidgetCard;
import app.widgets.WeatherCard;

import app.ui.widgetpicker.WidgetPickerView;

import app.launcher.ui.EditResetAppItemView;

import widget.WidgetCard;
import widget.WidgetGroup;

import app.dialogs.WidgetGroupDialog;

import app.emoji.EmojiPagerCallback;

import app.logging.ErrorLogger;

import java.util.ArrayList;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Each value from 0 to 26 except 19 has its own case, and any
     * other value, 19 included, runs the default WidgetCard branch.
     */
    public final int action;
    /**
     * The object the chosen branch acts on. It is cast without checks, so its runtime type must
     * match what that case expects.
     */
    public final Object target;

    public ClickHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        switch (action) {
            case 0: {
                // Walks from the tapped preview holder to the picker sheet. The adapter's listener
                // must be a MultiDispatcher whose target is a WidgetGroupDialog.
                WidgetPreviewAdapter.PreviewHolder pe = (WidgetPreviewAdapter.PreviewHolder) this.target;
                WidgetPreviewAdapter.PreviewListener listener = pe.adapter.listener;
                int p = pe.getAdapterPosition();
                MultiDispatcher dispatcher = (MultiDispatcher) listener;
                WidgetGroupDialog pickerSheet = (WidgetGroupDialog) dispatcher.target;
                int requestCode = WidgetGroupDialog.REQUEST_CODE;
                pickerSheet.dismiss();
                WidgetGroupDialog.PickCallback pickCallback = pickerSheet.callback;
                // The provider comes from the sheet's own providerInfos list, indexed by the
                // holder's adapter position. That list must keep the same order as the adapter's
                // widgets list, or a different provider than the tapped preview is opened.
                AppWidgetProviderInfo provider = pickerSheet.providers.providerInfos.get(p);
                // The sheet's callback must be an EventQueryTask. Its owner must be an
                // AppItemSource, and its key is the WidgetGroup that is passed with the provider
                // to openWidgetConfig.
                EventQueryTask queryTask = (EventQueryTask) pickCallback;
                WidgetPickerView.AppItemSource apps = (WidgetPickerView.AppItemSource) queryTask.owner;
                WidgetGroup group = (WidgetGroup) queryTask.key;
                apps.picker.openWidgetConfig(group, provider);
                return;
            }
            case 1: {
                SearchBarView searchBar = (SearchBarView) this.target;
                int itemPos = SearchBarView.DEFAULT_STATE;
                searchBar.showSearch();
                return;
            }
            case 2: {
                ChoiceDialog choiceDialog = (ChoiceDialog) this.target;
                // Fades the dialog's root layout to fully transparent over 300 ms. The
                // DispatchRunnable with code 8 runs against the dialog only once the fade has
                // ended.
                choiceDialog.rootLayout.animate().alpha(0.0f).setDuration(300L).withEndAction(new androidx.activity.DispatchRunnable(8, choiceDialog)).start();
                return;
            }
            case 3: {
                DefaultDialog mainDialog = (DefaultDialog) this.target;
                int state = DefaultDialog.DEFAULT_STATE;
                new SupportLinks(mainDialog.getContext()).open();
                mainDialog.dismiss();
                return;
            }
            case 4: {
                ActionDialog actionDialog = (ActionDialog) this.target;
                DialogListener listener2 = actionDialog.listener;
                // The listener is optional for this dialog, and the dialog is cancelled whether or
                // not one is set.
                if (listener2 != null) {
                    listener2.onConfirm();
                }
                actionDialog.cancel();
                return;
            }
            case 5: {
                TwoButtonDialog twoButtonDialog = (TwoButtonDialog) this.target;
                // Unlike code 4, the listener is called without a null check, so a listener must
                // be set on this dialog before the button can be tapped.
                twoButtonDialog.listener.onConfirm();
                twoButtonDialog.cancel();
                return;
            }
            case 6: {
                RenameDialog renameDialog = (RenameDialog) this.target;
                int defaultValue = RenameDialog.DEFAULT_VALUE;
                renameDialog.saveAndDismiss(v);
                return;
            }
            case 7: {
                RateDialog rateDialog = (RateDialog) this.target;
                int value = RateDialog.DEFAULT_VALUE;
                rateDialog.getClass();
                // Only the view with id tv_create acts on the rating. A rating below 4.0 sends the
                // feedback email and 4.0 or more calls openStoreRating; for example 3.5 sends
                // feedback and 4.0 opens the store rating. Any other clicked view just closes the
                // dialog.
                if (v.getId() == R.id.tv_create) {
                    if (rateDialog.rating < 4.0f) {
                        rateDialog.sendFeedbackEmail();
                    } else {
                        rateDialog.openStoreRating();
                    }
                }
                rateDialog.cancel();
                // The callback is reached through a DispatchRunnable with code 9, posted 150 ms
                // after the dialog is cancelled, and only when a callback is set.
                if (rateDialog.callback != null) {
                    new Handler().postDelayed(new androidx.activity.DispatchRunnable(9, rateDialog), 150L);
                }
                return;
            }
            case 8: {
                EditActivity.EditLayout editLayout = (EditActivity.EditLayout) this.target;
                editLayout.getClass();
                Intent mIntent = new Intent();
                Gson gson = new Gson();
                // The edited config is returned to the caller as JSON in the "data_service" extra
                // with result code -1, which is Activity.RESULT_OK. The result must be set before
                // finish() for the caller to receive it.
                mIntent.putExtra("data_service", gson.toJson(editLayout.activity.config));
                EditActivity editActivity = editLayout.activity;
                editActivity.setResult(-1, mIntent);
                Bitmap bitmap;
                // Type 4 configs take their bitmap straight from bitmapSource. Every other type
                // renders the content into a new ARGB_8888 bitmap sized by getScreenSizes; for
                // example, sizes of 1080 and 2340 give a 1080 by 2340 bitmap.
                if (editLayout.activity.config.getType() == 4) {
                    bitmap = editLayout.bitmapSource.getBitmapData();
                } else {
                    int[] screenSizes = AppPrefs.getScreenSizes(editLayout.getContext());
                    bitmap = Bitmap.createBitmap(screenSizes[0], screenSizes[1], Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // The layout is forced to full-screen bounds so that its content is laid out
                    // at the bitmap's size before it is drawn onto the canvas.
                    editLayout.layout(0, 0, screenSizes[0], screenSizes[1]);
                    editLayout.content.draw(canvas);
                }
                // The bitmap goes to a BackgroundLoader with code 8 on a new thread, so the
                // activity finishes without waiting for that work.
                new Thread(new BackgroundLoader(8, editLayout, bitmap)).start();
                editLayout.activity.finish();
                ErrorLogger.logEvent(editLayout.getContext(), "wallpaper_done");
                return;
            }
            case 9: {
                WallpaperActivity.WallpaperHolder wallpaperHolder = (WallpaperActivity.WallpaperHolder) this.target;
                wallpaperHolder.activity.onBackPressed();
                return;
            }
            case 10: {
                // A reset tap reaches the icon picker through the holder callback, the holder and
                // its adapter. The adapter's selection listener must be an IconPickerDialog.
                AppAdapter.AppViewHolder.AppHolderCallback holderCallback = (AppAdapter.AppViewHolder.AppHolderCallback) ((EditResetAppItemView) this.target).listener;
                AppAdapter.AppViewHolder appViewHolder = holderCallback.holder;
                AppAdapter appAdapter = appViewHolder.adapter;
                AppAdapter.AppSelectionListener selectionListener = appAdapter.listener;
                AppItem item = appAdapter.items.get(appViewHolder.getAdapterPosition());
                IconPickerDialog iconPickerDialog = (IconPickerDialog) selectionListener;
                // While iconChanged is set, the tap is ignored. Otherwise the tapped app becomes
                // selectedIcon and a DispatchRunnable with code 11 runs on a new thread.
                if (!iconPickerDialog.iconChanged) {
                    iconPickerDialog.selectedIcon = item;
                    new Thread(new androidx.activity.DispatchRunnable(11, iconPickerDialog)).start();
                }
                return;
            }
            case 11: {
                IconAdapter.IconViewHolder iconViewHolder = (IconAdapter.IconViewHolder) this.target;
                int viewType = IconAdapter.IconViewHolder.viewType;
                // The first two positions pass the fixed values 1 and 2. From position 2 on, the
                // adapter's icons value at that position is passed; for example, position 5 passes
                // icons.get(5).
                if (iconViewHolder.getAdapterPosition() == 0) {
                    ((IconPickerLayout) iconViewHolder.adapter.listener).onIconChosen(1);
                    return;
                } else if (iconViewHolder.getAdapterPosition() != 1) {
                    int intValue = iconViewHolder.adapter.icons.get(iconViewHolder.getAdapterPosition()).intValue();
                    ((IconPickerLayout) iconViewHolder.adapter.listener).onIconChosen(intValue);
                    return;
                } else {
                    ((IconPickerLayout) iconViewHolder.adapter.listener).onIconChosen(2);
                    return;
                }
            }
            case 12: {
                WallpaperAdapter.TileHolder tileHolder = (WallpaperAdapter.TileHolder) this.target;
                int pos2 = tileHolder.getAdapterPosition();
                // Adapter position 0 holds no wallpaper, so the list index is the position minus
                // one. Tapping position 3 removes wallpapers[2] and notifies removal at position
                // 3.
                int index = pos2 - 1;
                // Read the entry before it is removed from the list
                String removed = tileHolder.adapter.wallpapers.get(index);
                tileHolder.adapter.wallpapers.remove(index);
                tileHolder.adapter.notifyItemRangeRemoved(pos2, 1);
                WallpaperAdapter.WallpaperListener wallpaperListener = tileHolder.adapter.listener;
                ((WallpaperRemoveHandler) wallpaperListener).owner.onWallpaperRemoved();
                return;
            }
            case 13: {
                LabelAdapter.LabelHolder labelHolder = (LabelAdapter.LabelHolder) this.target;
                LabelAdapter.ItemSelectListener listener3 = labelHolder.adapter.listener;
                // The emoji comes from the label at the tapped position. The listener must be an
                // EmojiPagerCallback carrying the panel, the config and both preview views.
                String emoji = labelHolder.adapter.items.get(labelHolder.getAdapterPosition()).emoji;
                EmojiPagerCallback pagerCallback = (EmojiPagerCallback) listener3;
                EditPanel editPanel = (EmojiEditPanel) pagerCallback.panel;
                WidgetConfig config2 = (WidgetConfig) pagerCallback.config;
                TextView view = (TextView) pagerCallback.previewText;
                ImageView iv = (ImageView) pagerCallback.previewIcon;
                editPanel.getClass();
                ArrayList<String> emojis = config2.getItemBackground().emojis;
                // A list holding exactly six emojis blocks the add and shows a toast instead. A
                // null list is created on the first add.
                if (emojis != null && emojis.size() == 6) {
                    LockImageUtils.showToast(R.string.emoji_full, editPanel.activity);
                    return;
                }
                ItemConfig itemBackground = config2.getItemBackground();
                if (itemBackground.emojis == null) {
                    itemBackground.emojis = new ArrayList<>();
                }
                itemBackground.emojis.add(emoji);
                // After the add, the activity refreshes and the preview text is rebuilt from
                // emojiText(). setVisibility(0) is View.VISIBLE and shows the preview icon.
                editPanel.activity.refresh();
                view.setText(config2.getItemBackground().emojiText());
                iv.setVisibility(0);
                return;
            }
            case 14: {
                ((EditPanel) this.target).activity.onBackPressed();
                return;
            }
            case 15: {
                HomeScreenLayout homeScreenLayout = (HomeScreenLayout) this.target;
                int anInt2 = HomeScreenLayout.pageSwitchDelay;
                homeScreenLayout.showWidgetPicker();
                return;
            }
            case 16: {
                FolderOverlay folderOverlay = (FolderOverlay) this.target;
                int position = FolderOverlay.INITIAL_INDEX;
                folderOverlay.close();
                return;
            }
            case 17: {
                PopupAnimationView popupAnimationView = (PopupAnimationView) this.target;
                int state = PopupAnimationView.INITIAL_STATE;
                popupAnimationView.getClass();
                popupAnimationView.animateOut(new androidx.activity.DispatchRunnable(13, popupAnimationView));
                return;
            }
            case 18: {
                WidgetPageView widgetPageView = (WidgetPageView) this.target;
                widgetPageView.dragController.cancelDrag();
                widgetPageView.blurOverlay.setDraw(false);
                return;
            }
            case 20: {
                LocationSearchSheet locationSearchSheet = (LocationSearchSheet) this.target;
                int key = LocationSearchSheet.INITIAL_VALUE;
                locationSearchSheet.close();
                return;
            }
            case 21: {
                RouteListAdapter.RouteViewHolder routeViewHolder = (RouteListAdapter.RouteViewHolder) this.target;
                RouteListAdapter.RouteListener source = routeViewHolder.adapter.listener;
                int q = routeViewHolder.getAdapterPosition();
                // The location is read from visibleItems at the tapped position. It is handed to
                // the sheet's target before the sheet closes.
                LocationEntry location = routeViewHolder.adapter.visibleItems.get(q);
                CallbackDispatcher locationCallbackDispatcher = (CallbackDispatcher) source;
                // The adapter's listener must be a CallbackDispatcher whose target is the
                // LocationSearchSheet.
                LocationSearchSheet locationSearchSheet2 = (LocationSearchSheet) locationCallbackDispatcher.target;
                locationSearchSheet2.target.select(location);
                locationSearchSheet2.close();
                return;
            }
            case 22: {
                SettingsWidgetCard settingsWidgetCard = (SettingsWidgetCard) this.target;
                int color = SettingsWidgetCard.ZERO;
                // The same colour, #66FAFAFA (alpha 0x66 over near-white), is applied to whichever
                // of the three item types the widget's item is. The checks are separate ifs, so an
                // item of none of these types only gets the preview swatch update.
                BaseItem apps2 = settingsWidgetCard.widget.getApps();
                if (apps2 instanceof BackgroundItem) {
                    ((BackgroundItem) apps2).setColor(Color.parseColor("#66FAFAFA"));
                }
                if (apps2 instanceof AvatarItem) {
                    ((AvatarItem) apps2).setColor1(Color.parseColor("#66FAFAFA"));
                }
                if (apps2 instanceof CalendarItem) {
                    ((CalendarItem) apps2).setColor1(Color.parseColor("#66FAFAFA"));
                }
                settingsWidgetCard.colorPreview.setImageDrawable(new ColorDrawable(Color.parseColor("#66FAFAFA")));
                return;
            }
            case 23: {
                AppDetailOverlay appDetailOverlay = (AppDetailOverlay) this.target;
                int state = AppDetailOverlay.unset;
                appDetailOverlay.close();
                return;
            }
            case 24: {
                WeatherCard weatherCard = (WeatherCard) this.target;
                weatherCard.active = true;
                Context context = weatherCard.getContext();
                // Flips the "temp_value" flag in the "sharedpreferences" file, where a missing
                // value counts as true, then reads it back. apply() updates the in-memory value at
                // once, so the read sees the new value. True shows "C°" and false shows "F°"; for
                // example, a stored true becomes false and the label reads "F°".
                SharedPreferences sharedPreferences = weatherCard.getContext().getSharedPreferences("sharedpreferences", 0);
                boolean useCelsius = sharedPreferences.getBoolean("temp_value", true);
                SharedPreferences sharedPreferences2 = context.getSharedPreferences("sharedpreferences", 0);
                sharedPreferences2.edit().putBoolean("temp_value", !useCelsius).apply();
                Context context2 = weatherCard.getContext();
                boolean showCelsius = context2.getSharedPreferences("sharedpreferences", 0).getBoolean("temp_value", true);
                TextView tempText;
                String string;
                if (showCelsius) {
                    tempText = weatherCard.tempText;
                    string = "C°";
                } else {
                    tempText = weatherCard.tempText;
                    string = "F°";
                }
                tempText.setText(string);
                return;
            }
            case 25: {
                WidgetGroupDialog pickerSheet2 = (WidgetGroupDialog) this.target;
                int requestCode2 = WidgetGroupDialog.REQUEST_CODE;
                pickerSheet2.dismiss();
                return;
            }
            case 26: {
                WidgetPickerView widgetPickerView = (WidgetPickerView) this.target;
                int state2 = WidgetPickerView.INITIAL_STATE;
                widgetPickerView.hideWithAnimation();
                return;
            }
            default:
                // Reached by 19 and by any value with no case of its own. The target must be a
                // WidgetCard, whose host edits the widget with a null first argument and the
                // card's page options.
                WidgetCard widgetCard = (WidgetCard) this.target;
                widgetCard.host.editWidget(null, widgetCard.pageOptions);
                return;
        }
    }
}
