/*
 * Shows two app lists in one RecyclerView as a single flat sequence: a header row, the shownApps
 * entries, a second header, then the hiddenApps entries. Every position is mapped back to a list
 * index from shownApps.size() alone, so both lists must match what the adapter was last told
 * about. The constructor gives the ProgressView the same two list objects, so its edits to them
 * are what the adapter reads on the next bind.
 */
package app.appslist;

import android.os.Handler;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;

import java.util.ArrayList;

import app.launcher.ui.AppItemView;
import app.launcher.ui.HeaderRowView;
import app.model.AppItem;
import app.progress.ProgressView;
import input.commit.CallbackDispatcher;

public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<AppItem> shownApps;
    public final ArrayList<AppItem> hiddenApps;
    public final Listener listener;

    // Rows 0 and shownApps.size() + 1 are section headers, all others are apps
    @Override
    public final int getItemViewType(int position) {
        // With 3 shown apps the headers sit at positions 0 and 4, and every other position is an
        // app row.
        if (position == 0 || position == shownApps.size() + 1) return 0;
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (viewType == 0) ? new HeaderHolder(new HeaderRowView(parent.getContext())) : new AppViewHolder(new AppItemView(parent.getContext()));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            if (position == 0) {
                headerHolder.headerView.setTitle(R.string.hidden_apps);
            } else {
                headerHolder.headerView.setTitle(R.string.show_apps);
            }
        } else {
            AppViewHolder viewHolder = (AppViewHolder) holder;
            // Positions 1 through shownApps.size() read shownApps at position - 1. Later positions
            // skip both headers, so with 3 shown apps position 5 reads hiddenApps index 5 - 3 - 2
            // = 0. Shown rows get setImAction(false) and hidden rows get true.
            if (position < shownApps.size() + 1) {
                viewHolder.appView.setImAction(false);
                viewHolder.appView.setApp(shownApps.get(position - 1));
            } else {
                viewHolder.appView.setImAction(true);
                viewHolder.appView.setApp(hiddenApps.get(position - shownApps.size() - 2));
            }
        }
    }

    @Override
    public final int getItemCount() {
        // This is two header rows plus every app in both lists, so two empty lists still give a
        // count of 2 headers.
        return shownApps.size() + hiddenApps.size() + 2;
    }

    public interface Listener {
    }

    public AppListAdapter(ArrayList<AppItem> shownApps, ArrayList<AppItem> hiddenApps, ProgressView listener) {
        this.shownApps = shownApps;
        this.hiddenApps = hiddenApps;
        this.listener = listener;
        // The page moves apps between these same two lists.
        listener.visibleList = shownApps;
        listener.hiddenList = hiddenApps;
    }

    public final class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderRowView headerView;

        public HeaderHolder(HeaderRowView headerView) {
            super(headerView);
            this.headerView = headerView;
        }
    }

    public final class AppViewHolder extends RecyclerView.ViewHolder {
        public final AppListAdapter outer = AppListAdapter.this;
        public AppItemView appView;

        public AppViewHolder(AppItemView appView) {
            super(appView);
            this.appView = appView;
            // The click handler is attached once, when the holder is created, and not on each
            // bind, so one dispatcher serves whatever app is later bound into this row.
            appView.setLayoutClick(new CallbackDispatcher(12, this));
        }
    }

    public final Runnable resetFlagTask = new Runnable() {
        @Override
        public final void run() {
            animating = false;
        }
    };
    public boolean animating = false;
    public final Handler handler = new Handler();
}
