/*
 * Routes clicks from many unrelated views through one View.OnClickListener: the constructor stores
 * an integer action code and a target object, and onClick switches on the code, casts the target
 * to the type that branch expects and calls into it. Codes 0 to 21 each have their own branch, and
 * any other code falls to the default, which treats the target as a WidgetCard. The class keeps no
 * state beyond those two final fields. Whoever creates a listener must pair each code with a
 * target of the matching type, since a mismatch shows up only as a ClassCastException when the
 * view is clicked.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.callback.ActivityRef;
import app.tasks.DelayedRunnable;
import app.logging.ErrorLogger;
import app.attr.AttrResolver;
import app.callback.WallpaperPicker;
import app.colorpicker.ColorDialogOkListener;
import app.colorpicker.ColorPickerDialogBuilder;
import app.colorwheel.ColorRenderer;
import app.contacts.ContactItemView;
import app.core.HomeScreenLayout;
import app.core.HomeScreenPopulator;
import app.core.ShapeStyle;
import app.dialog2.ActionDialog;
import app.dialog2.DefaultDialog;
import app.dialog2.DialogListener;
import app.dialogs.WidgetGroupDialog;
import app.editor.BackgroundEditPanel;
import app.editor.DismissClickListener;
import app.editor.EditPanel;
import app.editor.EmojiEditPanel;
import app.editor.PhotoShuffleEditPanel;
import app.grid.AppGridView;
import app.grid.AppLibraryView;
import app.iconpicker.DialogDismissCallback;
import app.iconpicker.IconPickerLayout;
import app.launcher.ui.EditableAppItemView;
import app.model.AppBgItem;
import app.model2.Contact;
import app.scheduler.EventQueryTask;
import app.sheet.ContactsSheet;
import app.sheet.LocationSearchSheet;
import result.SiriSuggestionsView;
import app.switchwidget.PageIndicatorLayout;
import app.ui.popup.PopupAnimationView;
import app.ui.widgetpicker.WidgetPickerView;
import app.util.LockImageUtils;
import app.widgets.ClockWidgetCard;
import app.widgets.SettingsWidgetCard;
import app.widgets.ShowBackgroundCard;
import app.widgets.WidgetPageListener;
import widget.ItemListener;
import widget.WidgetCard;
import widget.WidgetGroup;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.EditActivity;
import com.dortanix.ios17.ioslauncher.screens.EditActivityCallback;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;
import com.dortanix.ios17.ioslauncher.screens.WallpaperActivity;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and is fixed at construction.
     */
    public final int action;
    /**
     * Object the chosen branch casts and acts on; its required type depends on action, for example
     * an AvatarAdapter.AvatarHolder for 0 or a PageIndicatorLayout for 2.
     */
    public final Object target;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                AvatarAdapter.AvatarHolder holder = (AvatarAdapter.AvatarHolder) target;
                // The holder's adapter position is read at click time rather than bind time, so
                // the index passed to onDelete still matches the row after rows above it have been
                // removed.
                holder.adapter.listener.onDelete(holder.getAdapterPosition());
                return;
            case 1:
                WidgetGroupAdapter.AppHolder holder2 = (WidgetGroupAdapter.AppHolder) target;
                WidgetGroupAdapter groupAdapter = (WidgetGroupAdapter) holder2.getBindingAdapter();
                ItemListener itemListener = groupAdapter.previewClickResult;
                // The holder position is used directly as an index into filteredApps, so this
                // branch relies on row positions matching that list with no offset.
                WidgetGroup app = groupAdapter.filteredApps.get(holder2.getAdapterPosition());
                WidgetPickerView.AppItemSource source = (WidgetPickerView.AppItemSource) itemListener;
                // A group with exactly one provider skips the choice and opens configuration for
                // that provider straight away.
                if (app.providerInfos.size() == 1) {
                    source.picker.openWidgetConfig(app, app.providerInfos.get(0));
                    return;
                } else {
                    // Several sizes available: let the user choose one in a dialog
                    DialogFragment dialog = new WidgetGroupDialog(app, new EventQueryTask(source, app));
                    // The picker's context is cast to LauncherActivity to reach its fragment
                    // manager, so this path works only when the picker is hosted there.
                    FragmentManager fm = ((LauncherActivity) source.picker.getContext()).getSupportFragmentManager();
                    dialog.show(fm, "");
                    return;
                }
            case 2:
                PageIndicatorLayout.OnDotPagerClickListener dotClickListener = ((PageIndicatorLayout) target).dotClickListener;
                // Clicking the page dots does nothing when no dot listener is set.
                if (dotClickListener != null) {
                    HomeScreenLayout layout = ((HomeScreenPopulator) dotClickListener).host;
                    // Search opens only in the DEFAULT state and only on an inner page; the first
                    // and last pages are excluded, so with 4 pages only pages 1 and 2 react.
                    if (layout.status == ShapeStyle.DEFAULT && layout.currentPage != 0 && layout.currentPage != layout.pages.size() - 1) {
                        layout.showSearchView();
                        // 8 and 0 are View.GONE and View.VISIBLE, so the blur overlay is made
                        // visible behind the search view if it was gone.
                        if (layout.blurOverlay.getVisibility() == 8) {
                            layout.blurOverlay.setVisibility(0);
                        }
                        // The search view is placed 100 px above its resting position before show
                        // is given the current page.
                        layout.searchView.setTranslationY(-100.0f);
                        layout.searchView.show(layout.currentPage);
                    }
                    return;
                }
                return;
            case 3:
                Dialog dialog2 = (DefaultDialog) target;
                int defaultState = DefaultDialog.DEFAULT_STATE;
                // Closes the dialog without notifying any listener, unlike action 4.
                dialog2.dismiss();
                return;
            case 4:
                ActionDialog dialog3 = (ActionDialog) target;
                DialogListener listener = dialog3.listener;
                // The listener is optional; when set, its onCancel runs before the dialog itself
                // is cancelled.
                if (listener != null) {
                    listener.onCancel();
                }
                dialog3.cancel();
                return;
            case 5:
                EditActivity.EditLayout layout2 = (EditActivity.EditLayout) target;
                // The wallpaper mode type chooses the editor: 1 opens the image picker, 3 the
                // colour picker, 4 the emoji panel and 5 the photo shuffle panel, while any other
                // type, such as 2, does nothing.
                int type = layout2.editActivity.modeSource.getType();
                if (type == 1) {
                    LockImageUtils.pickImage(layout2.editActivity.hostActivity);
                    // Each branch logs its own event name after acting, so the branches can be
                    // told apart.
                    ErrorLogger.logEvent(layout2.getContext(), "wallpaper_gallery");
                    return;
                } else if (type == 3) {
                    layout2.showColorPicker();
                    ErrorLogger.logEvent(layout2.getContext(), "wallpaper_color");
                    return;
                } else if (type == 4) {
                    // Panels are created on first use and kept on the layout, so later clicks
                    // reuse the same instance and whatever state it holds.
                    if (layout2.emojiPanel == null) {
                        layout2.emojiPanel = new EmojiEditPanel(layout2.panelContainer, layout2.editActivity.modeSource, layout2);
                    }
                    // activePanel is set to the panel about to be shown, so it always points at
                    // the editor that was opened last.
                    layout2.activePanel = layout2.emojiPanel;
                    layout2.activePanel.show();
                    ErrorLogger.logEvent(layout2.getContext(), "wallpaper_emoji");
                    return;
                } else if (type != 5) {
                    return;
                } else {
                    if (layout2.photoPanel == null) {
                        layout2.photoPanel = new PhotoShuffleEditPanel(layout2.panelContainer, layout2.editActivity.modeSource, layout2, new EditActivityCallback(layout2));
                    }
                    layout2.activePanel = layout2.photoPanel;
                    layout2.activePanel.show();
                    ErrorLogger.logEvent(layout2.getContext(), "wallpaper_shuffle");
                    return;
                }
            case 6:
                WallpaperActivity.WallpaperHolder holder3 = (WallpaperActivity.WallpaperHolder) target;
                // Switches the wallpaper screen into add mode, refreshes its views, then redraws
                // only the row at newIndex in pageAdapter.
                holder3.activity.addMode = true;
                holder3.activity.updateViews();
                WallpaperActivity wallpaperActivity = holder3.activity;
                wallpaperActivity.pageAdapter.notifyItemChanged(wallpaperActivity.newIndex);
                ErrorLogger.logEvent(holder3.getContext(), "wallpaper_add_new");
                return;
            case 7:
                ((EditableAppItemView) target).listener.onEditClick();
                return;
            case 8:
                ((DialogDismissCallback) ((IconPickerLayout) target).pickListener).dialog.dismiss();
                return;
            case 9:
                WallpaperActivity.WallpaperChooseListener chooser = (WallpaperActivity.WallpaperChooseListener) ((WallpaperPicker) target).chooseListener;
                // Leaves add mode with the same steps as action 6, but it redraws through
                // pickerAdapter and logs no event.
                chooser.activity.addMode = false;
                chooser.activity.updateViews();
                WallpaperActivity wallpaperActivity2 = chooser.activity;
                wallpaperActivity2.pickerAdapter.notifyItemChanged(wallpaperActivity2.newIndex);
                return;
            case 10:
                EditPanel editPanel = (EditPanel) target;
                // Treats the click as a back press on the panel's activity, so closing follows
                // whatever back handling that activity defines.
                editPanel.activity.onBackPressed();
                return;
            case 11:
                ((BackgroundEditPanel) target).pickColor(null);
                return;
            case 12:
                HomeScreenLayout layout3 = (HomeScreenLayout) target;
                int switchDelay = HomeScreenLayout.pageSwitchDelay;
                // Returns the home screen to the DEFAULT status.
                layout3.setStatusView(ShapeStyle.DEFAULT);
                return;
            case 13:
                ((HomeScreenLayout.ShowLibraryAction) ((AppLibraryView) ((AppGridView) target).itemClickListener).listener).perform();
                return;
            case 14:
                PopupAnimationView popupAnimationView = (PopupAnimationView) target;
                int initialState = PopupAnimationView.INITIAL_STATE;
                // The popup animates out, and a DelayedRunnable with code 7 for this same view is
                // handed to animateOut.
                popupAnimationView.animateOut(new DelayedRunnable(7, popupAnimationView));
                return;
            case 15:
                ContactItemView contactItemView = (ContactItemView) target;
                Contact contact = contactItemView.contact;
                // Both the contact and its id must be present; otherwise the click is ignored.
                if (contact != null && contact.getContactId() != null) {
                    String contactId = contactItemView.contact.getContactId();
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // Appends the id to the contacts base URI, so id "42" gives that URI plus
                    // "/42", which the VIEW intent asks whichever app handles contacts to open.
                    intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactId)));
                    contactItemView.getContext().startActivity(intent);
                    return;
                }
                return;
            case 16:
                SiriSuggestionsView siriSuggestionsView = (SiriSuggestionsView) target;
                int defaultIndex = SiriSuggestionsView.DEFAULT_INDEX;
                // The pivot is set to the centre of the clicked view so that the rotation below
                // spins it in place.
                v.setPivotX((float) (v.getWidth() / 2));
                v.setPivotY((float) (v.getHeight() / 2));
                // The flag is flipped before updateExpandRow so the row reflects the new state;
                // the clicked view then rotates to 90 degrees when expanded, or back to 0 when
                // collapsed, over 300 ms.
                siriSuggestionsView.expanded = !siriSuggestionsView.expanded;
                siriSuggestionsView.updateExpandRow();
                v.animate().rotation(siriSuggestionsView.expanded ? 90f : 0.0f).setDuration(300).start();
                return;
            case 17:
                LocationSearchSheet locationSearchSheet = (LocationSearchSheet) target;
                int initialValue = LocationSearchSheet.INITIAL_VALUE;
                // Closing the sheet is the only effect here; action 18 does the same for
                // ContactsSheet.
                locationSearchSheet.close();
                return;
            case 18:
                ContactsSheet contactsSheet = (ContactsSheet) target;
                int initialValue2 = ContactsSheet.INITIAL_VALUE;
                contactsSheet.close();
                return;
            case 19:
                ClockWidgetCard clockWidgetCard = (ClockWidgetCard) target;
                int clockZero = ClockWidgetCard.ZERO;
                ((HomeScreenLayout.SwipeHandler) clockWidgetCard.listener).editCard(clockWidgetCard);
                return;
            case 20:
                SettingsWidgetCard settingsWidgetCard = (SettingsWidgetCard) target;
                int settingsZero = SettingsWidgetCard.ZERO;
                Context context = settingsWidgetCard.getContext();
                // Builds and shows a colour wheel dialog for the settings card, with the title
                // taken from the choose_color string.
                ColorPickerDialogBuilder colorPickerDialogBuilder = new ColorPickerDialogBuilder(context);
                String string = settingsWidgetCard.getContext().getString(R.string.choose_color);
                colorPickerDialogBuilder.builder.setTitle(string);
                ColorRenderer renderer = AttrResolver.createRenderer(1);
                // Density 12 is set on the wheel before the dialog is built.
                colorPickerDialogBuilder.picker.setRenderer(renderer);
                colorPickerDialogBuilder.picker.setDensity(12);
                // A new WidgetPageListener is added to the wheel's colour listeners, separate from
                // the ok handler set below.
                WidgetPageListener widgetPageListener = new WidgetPageListener();
                colorPickerDialogBuilder.picker.colorListeners.add(widgetPageListener);
                // "ok" runs ActivityRef 22 for this card through ColorDialogOkListener. "cancel"
                // uses DismissClickListener 1.
                ActivityRef colorListener = new ActivityRef(22, settingsWidgetCard);
                AlertDialog.Builder builder = colorPickerDialogBuilder.builder;
                ColorDialogOkListener listener2 = new ColorDialogOkListener(colorPickerDialogBuilder, colorListener);
                builder.setPositiveButton("ok", listener2);
                DismissClickListener dismissClickListener = new DismissClickListener(1);
                builder.setNegativeButton("cancel", dismissClickListener);
                // build() is called only after the renderer, density, listeners and both buttons
                // are set, so the dialog is created with all of them.
                colorPickerDialogBuilder.build().show();
                return;
            case 21:
                ShowBackgroundCard showBackgroundCard = (ShowBackgroundCard) target;
                int defaultColor = ShowBackgroundCard.defaultColor;
                // The widget's getApps() result is cast to AppBgItem, so this card needs a widget
                // that returns one.
                AppBgItem appBgItem = (AppBgItem) showBackgroundCard.widget.getApps();
                // The flag is toggled and then read back, so the switch icon matches the stored
                // value: true shows ic_switch_on and false shows ic_switch_off.
                appBgItem.setShowBackground(!appBgItem.isShowBackground());
                boolean showBackground = appBgItem.isShowBackground();
                showBackgroundCard.switchIcon.setImageResource(!showBackground ? R.drawable.ic_switch_off : R.drawable.ic_switch_on);
                return;
            default:
                // Any code outside 0 to 21 ends up here and needs a WidgetCard target.
                WidgetCard widgetCard = (WidgetCard) this.target;
                int pageNone = WidgetCard.PAGE_NONE;
                widgetCard.animateOut(false);
                return;
        }
    }
}
