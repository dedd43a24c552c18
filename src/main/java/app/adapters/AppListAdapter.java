/*
 * Shows a searchable list of apps in a RecyclerView whose first row is a spacer. allApps holds the
 * full list and filteredApps holds the rows currently shown. filter rebuilds filteredApps from
 * allApps and redraws, and onBindViewHolder reads it with an offset of one to skip the spacer.
 * Clicks on app rows go to ClickDispatcher code 4 with the holder.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.applist.AppListHost;
import app.dialog.ClickDispatcher;
import app.model.AppItem;
import app.switchwidget.AppItemView;

import com.dortanix.ios17.ioslauncher.R;

import java.text.Normalizer;
import java.util.ArrayList;

public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final OnAppClickListener listener;
    /**
     * This is the caller's own list, not a copy, so changes the caller makes to it are picked up
     * by the next filter call.
     */
    public final ArrayList<AppItem> allApps;
    /**
     * Rows currently shown, starting as a copy of allApps.
     */
    public final ArrayList<AppItem> filteredApps;
    /**
     * Height in pixels for the spacer, read only when a TopHolder is created, so it must be set
     * before that holder is built.
     */
    public int topHeight;

    public final class AppHolder extends RecyclerView.ViewHolder {
        public final AppListAdapter outer = AppListAdapter.this;
        public final AppItemView appItemView;

        public AppHolder(AppItemView v) {
            super(v);
            this.appItemView = v;
            v.setOnClickListener(new ClickDispatcher(4, this));
        }
    }

    public interface OnAppClickListener {

    }

    public final class TopHolder extends RecyclerView.ViewHolder {
        public TopHolder(View v) {
            super(v);
            // -1 is MATCH_PARENT, so the spacer spans the full width with a height of topHeight.
            v.findViewById(R.id.v_Top).setLayoutParams(new LinearLayout.LayoutParams(-1, topHeight));
        }
    }

    public AppListAdapter(ArrayList apps, AppListHost listener) {
        this.allApps = apps;
        this.filteredApps = new ArrayList<>(apps);
        this.listener = listener;
    }

    // One extra row for the top spacer
    @Override
    public final int getItemCount() {
        return filteredApps.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 makes onCreateViewHolder build the spacer; every other position is an app row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top, parent, false);
            return new TopHolder(view);
        } else {
            AppItemView itemView = new AppItemView(parent.getContext());
            return new AppHolder(itemView);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (holder.getItemViewType() == 1) {
            AppItemView appView = ((AppHolder) holder).appItemView;
            // Position 1 maps to filteredApps index 0 because position 0 is the spacer.
            AppItem item = filteredApps.get(pos - 1);
            appView.setApp(item);
        }
    }

    public final void filter(String query) {
        filteredApps.clear();

        // An empty query restores every app.
        if (query.isEmpty()) {
            filteredApps.addAll(allApps);
        } else {

            for (AppItem item : allApps) {
                // Match both labels, as written and with diacritics stripped
                String normalizedLabel = Normalizer.normalize(item.label, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
                String normalizedOtherLabel = null;
                if (item.getLabel() != null) {
                    normalizedOtherLabel = Normalizer.normalize(item.getLabel(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
                }

                // Matching is a case-insensitive substring test on any of the four forms, and each
                // app is added at most once, in allApps order.
                if (item.label.toLowerCase().contains(query.toLowerCase()) ||
                        (item.getLabel() != null && item.getLabel().toLowerCase().contains(query.toLowerCase())) ||
                        normalizedLabel.toLowerCase().contains(query.toLowerCase()) ||
                        (normalizedOtherLabel != null && normalizedOtherLabel.toLowerCase().contains(query.toLowerCase()))) {
                    filteredApps.add(item);
                }
            }
        }
        // The whole list is refreshed because rows can appear or vanish at any position.
        notifyDataSetChanged();
    }
}
