package app.scheduler;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import app.callback.CallbackRegistry;
import app.dialog2.LoadingDialog;
import app.dispatch.ValueDispatcher;
import app.functional.Consumer;
import app.location.prompt.LocationChecker;
import app.location.prompt.LocationPromptCallback;
import app.location.prompt.WeatherService;
import app.messaging.MessageService;
import app.model2.Place;
import app.onboarding.ThemeFragment;
import app.persistence.SQLiteEventStore;
import app.sync.SyncGuard;
import app.tasks.AsyncResult;
import app.tasks.CompletionListener;
import app.transport.EventContext;
import app.ui.widgetpicker.MessageHandler;
import app.util.AppListListener;
import app.util.AppPrefs;
import app.values.Encoding;

import java.util.ArrayList;

/**
 * Each method casts owner and key to its own types. The pairing must match the interface being
 * invoked.
 */
public final class EventQueryTask implements SyncGuard.Section, SQLiteEventStore.Function, CompletionListener, AppListListener, CallbackRegistry.Listener, Consumer {
   public final Object owner;
   public final Object key;

   public EventQueryTask(Object owner, Object key) {

      this.owner = owner;
      this.key = key;
   }

   @Override
   public final Object execute() {

      Scheduler scheduler = (Scheduler) this.owner;
      EventContext context = (EventContext) this.key;
      return scheduler.eventStore.hasPending(context);
   }

   @Override
   public final Object apply(Object arg) {

      // A context with no stored id cannot have events, so the query is skipped and FALSE is
      // returned.
      Long contextId = SQLiteEventStore.getContextId((SQLiteDatabase) arg, (EventContext) this.key);
      Boolean hasEvents;
      if(contextId == null) {
         hasEvents = Boolean.FALSE;
      } else {
         SQLiteEventStore store = (SQLiteEventStore) this.owner;
         Encoding encoding = SQLiteEventStore.ENCODING;
         // Only existence matters, so LIMIT 1 stops at the first row. The id is passed as a bind
         // argument.
         hasEvents = (Boolean) SQLiteEventStore.tryWithCursor(store.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()}), new ValueDispatcher(5));
      }

      return hasEvents;
   }

   @Override
   public final void accept(Object arg) {
      LocationPromptCallback callback = (LocationPromptCallback) this.owner;
      String[] locationArgs = (String[]) this.key;
      Place place = (Place) arg;
      AppPrefs.setLocationData(callback.checker.activity, place);
      LocationChecker checker = callback.checker;
      String firstArg = locationArgs[0];
      String secondArg = locationArgs[1];
      String placeName = place.placeName;
      // Unlike the plain weather refresh, this one receives a Handler backed by MessageHandler(1,
      // checker).
      WeatherService.refreshWeather(checker.activity, new Handler(new MessageHandler(1, checker)), firstArg, secondArg, placeName);
   }

   @Override
   public final void onComplete(AsyncResult result) {

      MessageService service = (MessageService) this.owner;
      Intent intent = (Intent) this.key;
      int defaultId = MessageService.DEFAULT_ID;
      // The result is not inspected, so the intent is handled whether the task succeeded or
      // failed.
      service.handleIntent(intent);
   }

   @Override
   public final void onAppsLoaded(ArrayList apps, ArrayList extraApps) {

      ThemeFragment fragment = (ThemeFragment) this.owner;
      LoadingDialog dialog = (LoadingDialog) this.key;
      int defaultValue = ThemeFragment.DEFAULT_VALUE;
      // A late callback after the activity is destroyed does nothing.
      if(fragment.getActivity() != null && !fragment.getActivity().isDestroyed()) {
         if(dialog.isShowing()) {
            dialog.cancel();
         }

         fragment.themeView.setAllApp(apps);
      }
   }
}
