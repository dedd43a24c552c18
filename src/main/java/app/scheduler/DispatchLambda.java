/*
 * Two unrelated callbacks share one class. accept stores a resolved place and asks the weather
 * service to refresh for it, while onAppsLoaded fills the photo editor's app list once apps are
 * loaded. The first and second fields hold different types on each path, so an instance works only
 * with the path its constructor arguments match.
 */
package app.scheduler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.HomeScreenLayout;
import app.dialog2.LoadingDialog;
import app.iconpicker.IconPickerDialog;
import app.location.prompt.WeatherService;
import app.model2.Place;
import app.onboarding.PhotoPickerFragment;
import app.sort.LabelComparator;
import app.util.AppListListener;
import app.util.AppPrefs;
import launcher.adapters.AppAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;

public final class DispatchLambda implements AppListListener, Consumer {
   public final int mode;
   public final Object first;
   public final Object second;

   public DispatchLambda(int mode, Object first, Object second) {

      this.mode = mode;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void accept(Object arg) {
      HomeScreenLayout.LocationFallback callback = (HomeScreenLayout.LocationFallback) this.first;
      // The array needs at least two entries. The first two go to the weather refresh along with
      // the place name, and no handler is given for the result.
      String[] locationArgs = (String[]) this.second;
      Place place = (Place) arg;
      AppPrefs.setLocationData(callback.outer.getContext(), place);
      WeatherService.refreshWeather(callback.outer.getContext(), null, locationArgs[0], locationArgs[1], place.placeName);
   }

   @Override
   public final void onAppsLoaded(ArrayList apps, ArrayList extraApps) {

      PhotoPickerFragment fragment = (PhotoPickerFragment) this.first;
      LoadingDialog dialog = (LoadingDialog) this.second;
      int defaultValue = PhotoPickerFragment.DEFAULT_VALUE;
      if(fragment.getActivity() != null && !fragment.getActivity().isDestroyed()) {
         if(dialog.isShowing()) {
            dialog.cancel();
         }

         IconPickerDialog picker = fragment.photoEditor;
         RecyclerView.Adapter adapter = fragment.photoEditor.adapter;
         // A null adapter marks the first load. The fragment becomes the picker's handler
         // callback, and the list is sorted in place before the adapter is built. Later loads only
         // notify the existing adapter, so a new list passed at that point is not shown.
         if(adapter == null) {
            picker.handlerCallback = fragment;
            Collections.sort(apps, new LabelComparator(1));
            picker.adapter = new AppAdapter(apps, picker);
            picker.recyclerView.setAdapter(picker.adapter);
            RecyclerView recyclerView = picker.recyclerView;
            picker.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(picker.getContext()));
         } else {
            adapter.notifyDataSetChanged();
         }
      }
   }
}
