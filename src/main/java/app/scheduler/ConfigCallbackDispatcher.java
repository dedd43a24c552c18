/*
 * Bridges asynchronous app-list loading back to onboarding screens. onAppsLoaded fills a
 * fragment's view with the loaded apps, and accept lets an Rx stream trigger that same listener.
 * The two paths read target and payload as different types, so one instance serves only the path
 * its constructor arguments match. Each UI branch first checks that the fragment's activity still
 * exists, then dismisses the loading dialog, then hands over the list.
 */
package app.scheduler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.appslist.AppListAdapter;
import app.dialog2.ChoiceDialog;
import app.dialog2.LoadingDialog;
import app.model.AppItem;
import app.onboarding.ProgressFragment;
import app.onboarding.WidgetPreviewFragment;
import app.progress.AppComparator;
import app.progress.ProgressView;
import app.util.AppListListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Mode picks the branch for onAppsLoaded. Target and payload are cast per method, so they
 * must match the callback in use.
 */
public final class ConfigCallbackDispatcher implements AppListListener, ChoiceDialog.Callback, Consumer {
   public final int mode;
   public final Object target;
   public final Object payload;

   public ConfigCallbackDispatcher(int mode, Object target, Object payload) {

      this.mode = mode;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void accept(Object arg) {

      // The emitted value must be a Boolean for the cast, but only its arrival matters. The stored
      // list in payload is passed on with null selected apps, which the mode 5 branch turns into
      // an empty list.
      AppListListener listener = (AppListListener) this.target;
      ArrayList apps = (ArrayList) this.payload;
      Boolean loaded = (Boolean) arg;
      listener.onAppsLoaded(apps, (ArrayList) null);
   }

   @Override
   public final void onAppsLoaded(ArrayList apps, ArrayList selectedApps) {
      switch(this.mode) {
      case 5: {
         ProgressFragment fragment = (ProgressFragment) this.target;
         LoadingDialog dialog = (LoadingDialog) this.payload;
         int initialValue = ProgressFragment.INITIAL_VALUE;
         // A detached or destroyed activity means the view is gone, so the whole update is
         // skipped, including closing the dialog.
         if(fragment.getActivity() != null && !fragment.getActivity().isDestroyed()) {
            if(dialog.isShowing()) {
               dialog.cancel();
            }

            ProgressView progressView = fragment.progressView;
            // This is the first load, with both lists unset. Sorting mutates the caller's list in
            // place before it is stored. Any later call, or one where only one list was set, just
            // refreshes the existing adapter and ignores the lists passed in.
            if(progressView.allApps == null && progressView.selectedApps == null) {
               Collections.sort(apps, new AppComparator());
               progressView.allApps = apps;
               progressView.selectedApps = selectedApps;
               // A null selection becomes an empty list, so the adapter is given a list either
               // way.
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
               recyclerView.setLayoutManager(new LinearLayoutManager(progressView.getContext()));
            } else {
               RecyclerView.Adapter adapter = progressView.adapter;
               if(adapter != null) {
                  adapter.notifyDataSetChanged();
               }
            }
         }
         return;
      }
      default: {
         WidgetPreviewFragment fragment = (WidgetPreviewFragment) this.target;
         LoadingDialog dialog = (LoadingDialog) this.payload;
         int defaultValue = WidgetPreviewFragment.DEFAULT_VALUE;
         if(!(fragment.getActivity() == null || fragment.getActivity().isDestroyed())) {
            if(dialog.isShowing()) {
               dialog.cancel();
            }

            // Unlike mode 5, the list is passed unsorted, and it is passed on every call.
            fragment.widgetView.setAllApp(apps);
         }
         return;
      }
      }
   }
}
