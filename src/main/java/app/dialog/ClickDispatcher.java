/*
 * Serves as one click listener for many unrelated views. The constructor stores an int type and a
 * target object. onClick switches on the type and casts the target to the class that branch
 * expects, so a type paired with the wrong target throws ClassCastException. Most branches walk
 * from the target through adapter and listener fields to the hosting view, casting each step,
 * before acting. Types with no branch of their own, such as 1 to 3, fall to the default and must
 * carry a WidgetCard.
 */
package app.dialog;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.DeferredAction;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.WallpaperActivity;

import app.adapters.AppListAdapter;
import app.adapters.AvatarAdapter;
import app.attr.AttrResolver;
import app.callback.ChooseWallpaperResult;
import app.callback.WallpaperPicker;
import app.cityselect.CityContactAdapter;
import app.colorpicker.ColorDialogOkListener;
import app.colorpicker.ColorPickerDialogBuilder;
import app.colors.ColorResult;
import result.ContactResultsView;
import app.contacts.ContactItemView;
import app.contacts.ContactPhoneView;
import app.core.HideHintTask;
import app.core.HomeScreenLayout;
import app.dispatch.MultiDispatcher;
import app.dialog2.RateDialog;
import app.dialog2.RenameDialog;
import app.dialog2.TwoButtonDialog;
import app.editor.BackgroundEditPanel;
import app.grid.AppLibraryView;
import app.home.widget.AppIconView;
import app.iconpicker.DialogDismissCallback;
import app.iconpicker.IconPickerDialog;
import app.iconpicker.IconPickerLayout;
import app.launcher.ui.EditResetAppItemView;
import app.launcher2.WidgetPageView;
import app.logging.ErrorLogger;
import app.model.AppItem;
import app.model2.Contact;
import app.model2.ColorSet;
import app.model2.LabeledValue;
import app.model2.WidgetConfig;
import app.onboarding.PhotoPickerFragment;
import app.sheet.ContactsSheet;
import app.theme.PhonePanel;
import app.theme.PhoneResultListener;
import app.search.ContactResultListener;
import app.search.ThemeSettings;
import app.util.BitmapUtils;
import app.util.UiUtils;
import app.wallpaper.BackgroundAdapter;
import app.wallpaper.CategoryAdapter;
import app.wallpaper.ItemSettingsAdapter;
import app.wallpaper.PickerItemHost;
import app.library.LibraryView;
import app.widgets.CitiesWidgetCard;
import app.widgets.CityItemView;
import app.widgets.CityListLayout;
import app.widgets.ContactsWidgetCard;
import app.widgets.ShowBackgroundCard;
import input.commit.CallbackDispatcher;
import launcher.adapters.AppAdapter;
import settings.DismissClickListener;
import settings.DispatchListener;
import settings.SettingsView;
import widget.WidgetCard;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import java.util.ArrayList;
import java.util.Random;

/** Forwards a click to one of several handlers, chosen by {@code type}. */
public final class ClickDispatcher implements View.OnClickListener {
  public final int type;
  public final Object target;

  @Override
  public final void onClick(View view) {
    switch (type) {
      case 0:
        ((CrossDialog) target).dismiss();
        break;
      case 4:
        AppListAdapter.AppHolder holder = (AppListAdapter.AppHolder) target;
        AppListAdapter outer = holder.outer;
        AppListAdapter.OnAppClickListener listener = outer.listener;
        // Adapter positions are offset by one against filteredApps: adapter position 1 reads
        // filteredApps index 0.
        final AppItem app = outer.filteredApps.get(holder.getAdapterPosition() - 1);
        // The listener must be a LibraryView whose dispatcher targets the HomeScreenLayout.
        LibraryView v = (LibraryView) listener;
        int[] location = new int[2];
        v.getLocationInWindow(location);
        // The app launches only while the library view's left edge sits within 30 px of the
        // window's x origin. For example, x = -12 launches and x = 200 ignores the click.
        boolean shouldHide = (Math.abs(location[0]) <= 30);
        if (shouldHide) {
          MultiDispatcher dispatcher = (MultiDispatcher) v.dispatcher;
          HomeScreenLayout layout = (HomeScreenLayout) dispatcher.target;
          // homeMode is set to 1 before launchApp runs.
          layout.homeMode = 1;
          layout.launchApp(app);
        }
        break;
      case 5:
        final AvatarAdapter.AvatarHolder holder1 = (AvatarAdapter.AvatarHolder) target;
        ((AvatarAdapter) holder1.getBindingAdapter()).listener.onSelect(holder1.getAdapterPosition());
        break;
      case 6:
        ((TwoButtonDialog) target).cancel();
        break;
      case 7:
        ((RenameDialog) target).saveAndDismiss(view);
        break;
      case 8:
        final RateDialog dialog2 = (RateDialog) target;
        // Only the create button acts on the rating. Below 4 sends a feedback email, and 4 or more
        // opens the store rating. Any other view just cancels.
        if (view.getId() == R.id.tv_create) {
          if (dialog2.rating < 4.0F) {
            dialog2.sendFeedbackEmail();
          } else {
            dialog2.openStoreRating();
          }
        }
        dialog2.cancel();
        // new Handler() binds to the current thread's looper, which exists on the UI thread where
        // clicks arrive. The deferred action is posted after the dialog is cancelled.
        if (dialog2.callback != null)
          (new Handler()).postDelayed(new DeferredAction(5, dialog2), 150L);
        break;
      case 9:
        // The row's listener is the same holder callback that ClickHandler 10 reads.
        AppAdapter.AppViewHolder holder2 = ((AppAdapter.AppViewHolder.AppHolderCallback) ((EditResetAppItemView) target).listener).holder;
        AppAdapter adapter = holder2.adapter;
        AppAdapter.AppSelectionListener listener1 = adapter.listener;
        final AppItem app1 = adapter.items.get(holder2.getAdapterPosition());
        IconPickerDialog dialog3 = (IconPickerDialog) listener1;
        // Once iconChanged is true, later clicks do nothing. Otherwise the clicked app is recorded
        // before the second dialog opens.
        if (!dialog3.iconChanged) {
          dialog3.selectedIcon = app1;
          Dialog dialog4 = new Dialog(dialog3.getContext(), android.R.style.Theme_Material_Light_Dialog);
          int screenWidth = BitmapUtils.minScreenDimension(dialog3.getContext());
          WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
          layoutParams.copyFrom(dialog4.getWindow().getAttributes());
          // The width is 85% of the smaller screen side; for example, 1080 gives 918 px. A height
          // of -2 is WRAP_CONTENT.
          layoutParams.width = (int) (screenWidth * 0.85F);
          layoutParams.height = -2;
          layoutParams.dimAmount = 0.5F;
          dialog4.getWindow().setAttributes(layoutParams);
          dialog4.getWindow().setBackgroundDrawable(new ColorDrawable(0));
          // Flag 2 is FLAG_DIM_BEHIND, which makes the 0.5 dimAmount take effect behind the
          // transparent window.
          dialog4.getWindow().addFlags(2);
          IconPickerLayout layout1 = new IconPickerLayout(dialog3.getContext());
          layout1.setPickIconResult(new DialogDismissCallback(dialog3, dialog4));
          // requestWindowFeature(1), no title, must come before setContentView, or the platform
          // throws.
          dialog4.requestWindowFeature(1);
          dialog4.setContentView(layout1);
          dialog4.show();
        }
        break;
      case 10:
        IconPickerLayout layout2 = (IconPickerLayout) target;
        DialogDismissCallback callback = (DialogDismissCallback) layout2.pickListener;
        // The icon dialog is dismissed before the image picker is launched, filtered to any image
        // MIME type.
        callback.dialog.dismiss();
        PhotoPickerFragment fragment = (PhotoPickerFragment) callback.picker.handlerCallback;
        fragment.pickImageLauncher.launch("image/*");
        break;
      case 11:
        // Opens a colour picker with renderer 1 and density 12. The OK button passes the builder
        // and a MultiDispatcher of type 11 bound to this view. The cancel button uses
        // DismissClickListener type 0.
        View v1 = (SettingsView) target;
        ColorPickerDialogBuilder colorPickerDialogBuilder1 = new ColorPickerDialogBuilder(v1.getContext());
        colorPickerDialogBuilder1.builder.setTitle(v1.getContext().getString(R.string.choose_color));
        colorPickerDialogBuilder1.picker.setRenderer(AttrResolver.createRenderer(1));
        colorPickerDialogBuilder1.picker.setDensity(12);
        DispatchListener dispatchListener = new DispatchListener(0);
        colorPickerDialogBuilder1.picker.colorListeners.add(dispatchListener);
        String str3 = v1.getContext().getString(R.string.ok_pre);
        MultiDispatcher multiDispatcher = new MultiDispatcher(11, v1);
        AlertDialog.Builder alertBuilder1 = colorPickerDialogBuilder1.builder;
        ColorDialogOkListener colorDialogOkListener = new ColorDialogOkListener(colorPickerDialogBuilder1, multiDispatcher);
        alertBuilder1.setPositiveButton(str3, colorDialogOkListener);
        String str4 = v1.getContext().getString(R.string.cancel);
        DismissClickListener dismissClickListener = new DismissClickListener(0);
        colorPickerDialogBuilder1.builder.setNegativeButton(str4, dismissClickListener);
        AlertDialog alertDialog1 = colorPickerDialogBuilder1.build();
        alertDialog1.show();
        break;
      case 12:
        CategoryAdapter.CategoryHolder categoryHolder = (CategoryAdapter.CategoryHolder) target;
        CategoryAdapter categoryAdapter = categoryHolder.outer;
        CategoryAdapter.CategorySelectListener categorySelectListener = categoryAdapter.listener;
        // The category kind chooses the config. Kind 1 uses an asset image, 2 a null-argument
        // config, 3 a fixed two-colour set, and 4 a random colour. Any other kind uses
        // WidgetConfig(0).
        int kind = categoryAdapter.categories.get(categoryHolder.getAdapterPosition()).kind;
        WallpaperPicker wallpaperPicker = (WallpaperPicker) ((CallbackDispatcher) categorySelectListener).target;
        ChooseWallpaperResult chooser = wallpaperPicker.chooseListener;
        Context context1 = wallpaperPicker.getContext();
        WidgetConfig selectedConfig;
        if (kind != 1) {
          if (kind != 2) {
            if (kind != 3) {
              if (kind == 4) {
                // nextInt(44) yields 0 to 43, so the colour table needs at least 44 entries.
                String[] colors = ErrorLogger.getColors();
                selectedConfig = new WidgetConfig(0, ErrorLogger.loadDefault(context1),
                  Color.parseColor(colors[new Random().nextInt(44)]));
              } else {
                selectedConfig = new WidgetConfig(0);
              }
            } else {
              selectedConfig = new WidgetConfig(new ColorSet(Color.parseColor("#1CD6FF"), Color.parseColor("#26E3AB")));
            }
          } else {
            selectedConfig = new WidgetConfig((Object) null);
          }
        } else {
          selectedConfig = new WidgetConfig("file:///android_asset/wallpaper/image1.jpg", 5);
        }
        ((WallpaperActivity.WallpaperCallback) chooser).onWallpaperSelected(selectedConfig);
        break;
      case 13:
        BackgroundAdapter.ColorHolder colorHolder = (BackgroundAdapter.ColorHolder) target;
        BackgroundAdapter.BackgroundListener backgroundListener = colorHolder.outer.listener;
        // The gradient at the clicked adapter position goes straight to the edit panel.
        ColorResult colorResult = colorHolder.outer.gradients.get(colorHolder.getAdapterPosition());
        ((BackgroundEditPanel) backgroundListener).pickColor(colorResult);
        break;
      case 14:
        ItemSettingsAdapter.ItemHolder itemHolder = (ItemSettingsAdapter.ItemHolder) target;
        PickerItemHost pickerItemHost = itemHolder.outer.listener;
        WidgetConfig widgetConfig = itemHolder.outer.items.get(itemHolder.getAdapterPosition());
        WallpaperPicker wallpaperPicker1 = (WallpaperPicker) pickerItemHost;
        // Null entries in the list are ignored. Otherwise the "wallpaper_item" event is logged
        // before the config is handed to the chooser.
        if (widgetConfig != null) {
          ErrorLogger.logEvent(wallpaperPicker1.getContext(), "wallpaper_item");
          ((WallpaperActivity.WallpaperCallback) wallpaperPicker1.chooseListener).onWallpaperSelected(widgetConfig);
        }
        break;
      case 15:
        ((HomeScreenLayout.ShowLibraryAction) ((AppLibraryView) target).listener).onLibraryClick();
        break;
      case 16:
        WidgetPageView widgetPageView = (WidgetPageView) target;
        // Leaves edit mode first, then shows search.
        widgetPageView.exitEditMode();
        HomeScreenLayout.HintHolder hintHolder = (HomeScreenLayout.HintHolder) widgetPageView.dragResult;
        HomeScreenLayout homeScreenLayout = hintHolder.outer;
        homeScreenLayout.showSearchView();
        // Visibility 8 is GONE and 0 is VISIBLE, so the overlay is shown only if it was gone.
        if (homeScreenLayout.blurOverlay.getVisibility() == 8)
          homeScreenLayout.blurOverlay.setVisibility(0);
        // The search view starts 100 px above its place. The widget page fades out over 400 ms,
        // and HideHintTask runs when the fade ends.
        homeScreenLayout.searchView.setTranslationY(-100.0F);
        homeScreenLayout.searchView.show(0);
        homeScreenLayout.widgetPage.animate().alpha(0.0F).setDuration(400L).withEndAction(new HideHintTask(hintHolder)).start();
        break;
      case 17:
        AppIconView appIconView = (AppIconView) target;
        appIconView.onDropped();
        break;
      case 18:
        ContactItemView contactItemView = (ContactItemView) target;
        Contact contact = contactItemView.contact;
        if (contact != null && contact.getContactId() != null) {
          ContentResolver contentResolver = contactItemView.getContext().getContentResolver();
          String str = contactItemView.contact.getContactId();
          ArrayList<LabeledValue> arrayList = new ArrayList<>();
          // Reads every phone row for the contact. data1 and data2 are the Phone NUMBER and TYPE
          // columns, and rows with a null number are skipped.
          Cursor cursor1 = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[] { str }, null);
          if (cursor1 != null) {
            while (cursor1.moveToNext()) {
              String number = cursor1.getString(cursor1.getColumnIndex("data1"));
              int phoneType = cursor1.getInt(cursor1.getColumnIndex("data2"));
              if (number != null)
                arrayList.add(new LabeledValue(number, phoneType));
            }
            cursor1.close();
          }
          // With no numbers, nothing happens. With exactly one, SMS opens for that entry. With two
          // or more, a picker panel opens at the contact's anchor.
          if (arrayList.size() != 0)
            if (arrayList.size() == 1) {
              UiUtils.sendSms(contactItemView.getContext(), arrayList.get(0).label);
            } else {
              int[] arrayOfInt2 = new int[2];
              contactItemView.anchor.getLocationInWindow(arrayOfInt2);
              ContactResultsView.ContactResultCallback contactResultCallback = contactItemView.callback;
              int anchorX = arrayOfInt2[0];
              int anchorY = arrayOfInt2[1];
              ThemeSettings themeSettings = ((ContactResultListener) contactResultCallback).settings;
              // The phone panel is created once per ThemeSettings and its result listener attached
              // then. Later clicks reuse it and clear its old rows.
              if (themeSettings.phonePanel == null) {
                (themeSettings.phonePanel = new PhonePanel(themeSettings.getContext())).setShowPhoneResult(new PhoneResultListener(themeSettings));
              }
              themeSettings.addView(themeSettings.phonePanel, -1, -1);
              PhonePanel phonePanel = themeSettings.phonePanel;
              phonePanel.content.removeAllViews();
              int widthPixels = phonePanel.getResources().getDisplayMetrics().widthPixels;
              // Each row is 16.2% of the screen width; for example, 1080 px gives 174 px after
              // truncation.
              int itemHeight = (int) (widthPixels * 16.2F / 100.0F);
              LinearLayout linearLayout = new LinearLayout(phonePanel.getContext());
              linearLayout.setOrientation(1);
              int listHeight;
              if (arrayList.size() < 5) {
                int rowsHeight = arrayList.size() * itemHeight;
                // one pixel per divider between the rows
                listHeight = arrayList.size() + rowsHeight - 1;
                phonePanel.content.addView(linearLayout, -1, -2);
              } else {
                // Five or more numbers cap the visible list at four rows and three dividers, for
                // example 699 px. The rows go in an overscrolling ScrollView.
                listHeight = itemHeight * 4 + 3;
                ScrollView scrollView = new ScrollView(phonePanel.getContext());
                scrollView.setVerticalScrollBarEnabled(false);
                phonePanel.content.addView(scrollView, -1, listHeight);
                scrollView.addView(linearLayout, -1, -1);
                OverScrollDecoratorHelper.setUpOverScroll(scrollView);
              }
              for (int index = 0; index < arrayList.size(); index++) {
                if (index != 0) {
                  View divider = new View(phonePanel.getContext());
                  divider.setBackgroundColor(phonePanel.getResources().getColor(R.color.divider));
                  linearLayout.addView(divider, -1, 1);
                }
                ContactPhoneView contactPhoneView = new ContactPhoneView(phonePanel.getContext());
                contactPhoneView.setPhone(arrayList.get(index));
                linearLayout.addView(contactPhoneView, -1, itemHeight);
              }
              // The pivot sits at 53% of the width and widthPixels/23 below the list top.
              // Translating by anchor minus pivot puts that pivot over the anchor. For example,
              // 1080 px with a 524 px list gives a pivot of (572, 570).
              int pivotX = widthPixels * 53 / 100;
              int pivotY = widthPixels / 23 + listHeight;
              phonePanel.content.setTranslationX(anchorX - pivotX);
              phonePanel.content.setTranslationY(anchorY - pivotY);
              phonePanel.content.setPivotX(pivotX);
              phonePanel.content.setPivotY(pivotY);
              phonePanel.content.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(400L).setInterpolator(new OvershootInterpolator()).start();
            }
        }
        break;
      case 19:
        ((ContactsSheet) target).close();
        break;
      case 20:
        CityContactAdapter.ContactViewHolder contactViewHolder = (CityContactAdapter.ContactViewHolder) target;
        CityContactAdapter.ContactListener contactListener = contactViewHolder.outer.listener;
        int position = contactViewHolder.getAdapterPosition();
        ContactsWidgetCard contactsWidgetCard = (ContactsWidgetCard) ((CallbackDispatcher) contactListener).target;
        // The clicked row's position becomes the card's mode before the sheet opens.
        contactsWidgetCard.mode = position;
        HomeScreenLayout.SwipeHandler swipeHandler = (HomeScreenLayout.SwipeHandler) contactsWidgetCard.listener;
        HomeScreenLayout homeLayout = swipeHandler.outer;
        // The sheet is created lazily once and kept on the home layout.
        if (homeLayout.settingsPanel == null) {
          homeLayout.settingsPanel = new ContactsSheet(swipeHandler.outer.getContext());
        }
        HomeScreenLayout homeLayout1 = swipeHandler.outer;
        ContactsSheet contactsSheet = homeLayout1.settingsPanel;
        // The sheet is added only when it is not already a child, since adding a view that has a
        // parent throws.
        if (homeLayout1.getRlAll().indexOfChild(contactsSheet) == -1) {
          homeLayout1.getRlAll().addView(contactsSheet, -1, -1);
        }
        contactsSheet.homeScreen = homeLayout1;
        contactsSheet.card = contactsWidgetCard;
        // The search text is cleared. The panel starts one layout height below and slides up to 0
        // over 350 ms.
        contactsSheet.input.setText("");
        contactsSheet.panel.setTranslationY(homeLayout1.getHeight());
        contactsSheet.panel.animate().translationY(0.0F).setDuration(350L)
          .setInterpolator(new DecelerateInterpolator(1.3F)).start();
        break;
      case 21:
        // Same colour picker as type 11, but it uses listener index 1, MultiDispatcher type 22
        // bound to this card and DismissClickListener type 1. Its button labels come from getText.
        View v2 = (ShowBackgroundCard) target;
        ColorPickerDialogBuilder colorPickerDialogBuilder2 = new ColorPickerDialogBuilder(v2.getContext());
        colorPickerDialogBuilder2.builder.setTitle(v2.getContext().getString(R.string.choose_color));
        colorPickerDialogBuilder2.picker.setRenderer(AttrResolver.createRenderer(1));
        colorPickerDialogBuilder2.picker.setDensity(12);
        DispatchListener dispatchListener1 = new DispatchListener(1);
        colorPickerDialogBuilder2.picker.colorListeners.add(dispatchListener1);
        MultiDispatcher multiDispatcher1 = new MultiDispatcher(22, v2);
        AlertDialog.Builder alertBuilder2 = colorPickerDialogBuilder2.builder;
        ColorDialogOkListener colorDialogListener = new ColorDialogOkListener(colorPickerDialogBuilder2, multiDispatcher1);
        alertBuilder2.setPositiveButton(alertBuilder2.getContext().getText(R.string.ok_pre), colorDialogListener);
        DismissClickListener dismissClickListener1 = new DismissClickListener(1);
        AlertDialog.Builder alertBuilder3 = colorPickerDialogBuilder2.builder;
        alertBuilder3.setNegativeButton(alertBuilder3.getContext().getText(R.string.cancel), dismissClickListener1);
        AlertDialog alertDialog2 = colorPickerDialogBuilder2.build();
        alertDialog2.show();
        break;
      case 22:
        CityItemView cityItemView = (CityItemView) target;
        CityListLayout cityListLayout = (CityListLayout) cityItemView.dragListener;
        // The clicked city is recorded as the dragged item before the swipe handler edits the
        // cities card.
        cityListLayout.draggedItem = cityItemView;
        CitiesWidgetCard citiesWidgetCard = ((CitiesWidgetCard.CitiesCardListener) cityListLayout.orderListener).outer;
        ((HomeScreenLayout.SwipeHandler) citiesWidgetCard.listener).editCard(citiesWidgetCard);
        break;
      default:
        // Reached by every type without its own branch.
        WidgetCard widgetCard = (WidgetCard) target;
        widgetCard.attachPageState();
        break;
    }
  }

  public ClickDispatcher(int type, Object target) {
    this.type = type;
    this.target = target;
  }
}
