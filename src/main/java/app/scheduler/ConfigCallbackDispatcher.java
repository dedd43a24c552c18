package app.scheduler;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.appslist.AppListAdapter;
import app.cursor.ActivityRef;
import app.dialog2.ChoiceDialog;
import app.dialog2.LoadingDialog;
import app.dispatch.ValueDispatcher;
import app.fetch.FetchLimitException;
import app.functional.Consumer;
import app.logging.DroppedEvent;
import app.messaging.RequestDeduplicator;
import app.messaging.ServiceStarter;
import app.messaging.SimpleExecutor;
import app.model.AppItem;
import app.onboarding.ProgressFragment;
import app.onboarding.WidgetPreviewFragment;
import app.persistence.PersistedEvent;
import app.persistence.SQLiteEventStore;
import app.persistence.SimplePersistedEvent;
import app.platform.PlatformCheck;
import app.progress.AppComparator;
import app.progress.ProgressView;
import app.sync.SyncGuard;
import app.tasks.AsyncResult;
import app.tasks.ResultContinuation;
import app.transport.Event;
import app.transport.EventContext;
import app.util.AppListListener;
import app.values.Priority;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Mode picks the branch for then and onAppsLoaded. Target and payload are cast per method, so they
 * must match the callback in use.
 */
public final class ConfigCallbackDispatcher implements SyncGuard.Section, SQLiteEventStore.Function, ResultContinuation, AppListListener, ChoiceDialog.Callback, Consumer {
   public final int mode;
   public final Object target;
   public final Object payload;

   public ConfigCallbackDispatcher(int mode, Object target, Object payload) {

      this.mode = mode;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final Object execute() {

      // Each entry's Integer value is recorded as a dropped count under its String key.
      Scheduler scheduler = (Scheduler) this.target;
      Iterator iterator = ((Map) this.payload).entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         scheduler.metrics.recordDropped(((Integer) entry.getValue()).intValue(), DroppedEvent.Reason.INVALID_PAYLOD, (String) entry.getKey());
      }

      return null;
   }

   @Override
   public final Object apply(Object arg) {

      SQLiteEventStore store = (SQLiteEventStore) this.target;
      EventContext context = (EventContext) this.payload;
      SQLiteDatabase database = (SQLiteDatabase) arg;
      // The context's own priority is queried first and may take the whole batch.
      ArrayList events = store.queryEvents(database, context, store.config.getMaxBatchSize());
      Priority[] priorities = Priority.values();
      int priorityCount = priorities.length;

      // Fill the remaining batch space with events of the other priorities.
      int index;
      for(index = 0; index < priorityCount; ++index) {
         Priority priority = priorities[index];
         if(priority != context.getPriority()) {
            // Free space is recomputed for each other priority, in Priority.values() order. For
            // example, with a max of 100 and 70 loaded, the next priority gets 30. The loop stops
            // once the batch is full.
            int remaining = store.config.getMaxBatchSize() - events.size();
            if(remaining <= 0) {
               break;
            }

            ArrayList moreEvents = store.queryEvents(database, context.withPriority(priority), remaining);
            events.addAll(moreEvents);
         }
      }

      HashMap metadataById = new HashMap();
      // Builds a selection like "event_id IN (4,7,9)". Ids are longs, so they are appended
      // directly.
      StringBuilder selection = new StringBuilder("event_id IN (");

      for(index = 0; index < events.size(); ++index) {
         selection.append(((PersistedEvent) events.get(index)).getId());
         if(index < events.size() - 1) {
            selection.append(',');
         }
      }

      selection.append(')');
      // The lookups below read metadataById as a Long event id mapped to a Set of Metadata.
      SQLiteEventStore.tryWithCursor(database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(), (String[])null, (String)null, (String)null, (String)null), new ActivityRef(1, metadataById));
      ListIterator eventIterator = events.listIterator();

      // Rebuild each event that has stored metadata with that metadata attached.
      while(eventIterator.hasNext()) {
         PersistedEvent persistedEvent = (PersistedEvent) eventIterator.next();
         // Events without metadata stay as loaded. The others are replaced in place through
         // ListIterator.set, which keeps list order, id and context.
         if(metadataById.containsKey(Long.valueOf(persistedEvent.getId()))) {
            Event.Builder builder = persistedEvent.getEvent().toBuilder();
            Iterator metadataIterator = ((Set)metadataById.get(Long.valueOf(persistedEvent.getId()))).iterator();

            while(metadataIterator.hasNext()) {
               SQLiteEventStore.Metadata metadata = (SQLiteEventStore.Metadata) metadataIterator.next();
               builder.addMetadata(metadata.name, metadata.value);
            }

            long id = persistedEvent.getId();
            EventContext eventContext = persistedEvent.getContext();
            Event event = builder.build();
            eventIterator.set(new SimplePersistedEvent(id, eventContext, event));
         }
      }

      return events;
   }

   @Override
   public final void accept(Object arg) {

      AppListListener listener = (AppListListener) this.target;
      ArrayList apps = (ArrayList) this.payload;
      Boolean loaded = (Boolean) arg;
      // The Boolean argument is ignored, and the listener always gets null for the second list.
      listener.onAppsLoaded(apps, (ArrayList) null);
   }

   @Override
   public final Object then(AsyncResult result) {

      switch(this.mode) {
      case 2: {
         Context context = (Context) this.target;
         Intent intent = (Intent) this.payload;
         Object lock = ServiceStarter.LOCK;
         // The service starts and chains only when PlatformCheck passes and the result is 402.
         // Otherwise the result passes through unchanged.
         return PlatformCheck.isSupported() && ((Integer)result.getResult()).intValue() == 402
               ? ServiceStarter.start(context, intent).chain(new SimpleExecutor(2), new ValueDispatcher(13)) : result;
      }
      case 3: {
         RequestDeduplicator deduplicator = (RequestDeduplicator) this.target;
         String requestKey = (String) this.payload;

         // The key is removed once the request completes, success or failure, under the
         // deduplicator's monitor. The result is returned unchanged.
         synchronized(deduplicator) {
            deduplicator.pendingRequests.remove(requestKey);
            return result;
         }
      }
      default: {
         com.google.firebase.remoteconfig.internal.a_2 fetchHandler = (com.google.firebase.remoteconfig.internal.a_2) this.target;
         Date fetchTime = (Date) this.payload;
         int[] intervals = com.google.firebase.remoteconfig.internal.a_2.j;
         // On success the status is -1 and fetchTime is stored in millis. FetchLimitException
         // stores 2, and any other exception stores 1. A failure with no exception writes nothing.
         // Every write holds the same lock, and the result is always returned as is.
         if(result.isSuccessful()) {
            com.google.firebase.remoteconfig.internal.b_2 fetchMetadata = fetchHandler.g;
            synchronized(fetchMetadata.b) {
               fetchMetadata.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", fetchTime.getTime()).apply();
            }
            return result;
         }

         Exception exception = result.getException();
         if(exception != null) {
            if(exception instanceof FetchLimitException) {
               com.google.firebase.remoteconfig.internal.b_2 fetchMetadata = fetchHandler.g;
               synchronized(fetchMetadata.b) {
                  fetchMetadata.a.edit().putInt("last_fetch_status", 2).apply();
               }
               return result;
            }

            com.google.firebase.remoteconfig.internal.b_2 fetchMetadata = fetchHandler.g;
            synchronized(fetchMetadata.b) {
               fetchMetadata.a.edit().putInt("last_fetch_status", 1).apply();
            }
            return result;
         }

         return result;
      }
      }
   }

   @Override
   public final void onAppsLoaded(ArrayList apps, ArrayList selectedApps) {
      switch(this.mode) {
      case 5: {
         ProgressFragment fragment = (ProgressFragment) this.target;
         LoadingDialog dialog = (LoadingDialog) this.payload;
         int initialValue = ProgressFragment.INITIAL_VALUE;
         // A late callback after the activity is destroyed does nothing.
         if(fragment.getActivity() != null && !fragment.getActivity().isDestroyed()) {
            if(dialog.isShowing()) {
               dialog.cancel();
            }

            ProgressView progressView = fragment.progressView;
            // The lists are set up only when both are still null. Later loads just call d() on an
            // adapter, if one exists.
            if(progressView.allApps == null && progressView.selectedApps == null) {
               // Sorts the caller's list in place.
               Collections.sort(apps, new AppComparator());
               progressView.allApps = apps;
               progressView.selectedApps = selectedApps;
               // A null selection becomes an empty list, so the adapter always gets a non-null
               // list.
               if(selectedApps == null) {
                  progressView.selectedApps = new ArrayList();
               }

               ArrayList<AppItem> selected = progressView.selectedApps;
               ArrayList<AppItem> all = progressView.allApps;
               AppListAdapter listAdapter = new AppListAdapter(selected, all, progressView);
               progressView.adapter = listAdapter;
               progressView.recyclerView.setAdapter(listAdapter);
               RecyclerView recyclerView = progressView.recyclerView;
               progressView.getContext();
               recyclerView.setLayoutManager(new LinearLayoutManager(1));
            } else {
               RecyclerView.Adapter adapter = progressView.adapter;
               if(adapter != null) {
                  adapter.d();
               }
            }
         }
         return;
      }
      default: {
         WidgetPreviewFragment fragment = (WidgetPreviewFragment) this.target;
         LoadingDialog dialog = (LoadingDialog) this.payload;
         int defaultValue = WidgetPreviewFragment.DEFAULT_VALUE;
         // A late callback after the activity is destroyed does nothing.
         if(!(fragment.getActivity() == null || fragment.getActivity().isDestroyed())) {
            if(dialog.isShowing()) {
               dialog.cancel();
            }

            fragment.widgetView.setAllApp(apps);
         }
         return;
      }
      }
   }
}
