/*
 * Holds two callbacks, and the constructor arguments decide which one is usable. accept saves a
 * picked place and refreshes the weather, and onAppsLoaded hands the loaded apps to the theme
 * fragment's view.
 */
package app.scheduler;

import android.os.Handler;

import app.dialogs.WidgetGroupDialog;
import app.dialog2.LoadingDialog;
import app.location.prompt.LocationChecker;
import app.location.prompt.LocationPromptCallback;
import app.location.prompt.WeatherService;
import app.model2.Place;
import app.onboarding.ThemeFragment;
import app.ui.widgetpicker.MessageHandler;
import app.util.AppListListener;
import app.util.AppPrefs;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class EventQueryTask implements AppListListener, WidgetGroupDialog.PickCallback, Consumer {
   public final Object owner;
   public final Object key;

   public EventQueryTask(Object owner, Object key) {

      this.owner = owner;
      this.key = key;
   }

   @Override
   public final void accept(Object arg) {
      LocationPromptCallback callback = (LocationPromptCallback) this.owner;
      String[] locationArgs = (String[]) this.key;
      Place place = (Place) arg;
      AppPrefs.setLocationData(callback.checker.activity, place);
      LocationChecker checker = callback.checker;
      // The first two entries of the string array go to the refresh together with the place name.
      // Results come back through a handler built from the checker.
      String firstArg = locationArgs[0];
      String secondArg = locationArgs[1];
      String placeName = place.placeName;
      WeatherService.refreshWeather(checker.activity, new Handler(new MessageHandler(1, checker)), firstArg, secondArg, placeName);
   }

   @Override
   public final void onAppsLoaded(ArrayList apps, ArrayList extraApps) {

      ThemeFragment fragment = (ThemeFragment) this.owner;
      LoadingDialog dialog = (LoadingDialog) this.key;
      int defaultValue = ThemeFragment.DEFAULT_VALUE;
      // The update is skipped when the activity is gone. Otherwise the dialog is closed and the
      // unsorted list is passed on each call.
      if(fragment.getActivity() != null && !fragment.getActivity().isDestroyed()) {
         if(dialog.isShowing()) {
            dialog.cancel();
         }

         fragment.themeView.setAllApp(apps);
      }
   }
}
