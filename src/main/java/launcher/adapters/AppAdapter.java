/*
 * Lists AppItem entries in a RecyclerView, one EditResetAppItemView per row. onCreateViewHolder
 * builds an AppViewHolder, which attaches an AppHolderCallback to the view once. onBindViewHolder
 * then only changes which AppItem the row shows.
 */
package launcher.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.iconpicker.IconPickerDialog;
import app.launcher.ui.EditResetAppItemView;
import app.model.AppItem;

public final class AppAdapter extends RecyclerView.Adapter {

    /**
     * Stored as passed, not copied, so this adapter and the caller share one list, and the item
     * count follows its size.
     */
    public final ArrayList<AppItem> items;
    public final AppSelectionListener listener;

    public interface AppSelectionListener {

    }

    public final class AppViewHolder extends RecyclerView.ViewHolder {


        public final AppAdapter adapter = AppAdapter.this;
        public EditResetAppItemView appView;
        public AppViewHolder(EditResetAppItemView appView) {
            super(appView);
            this.appView = appView;
            this.appView.setLayoutClick(new AppHolderCallback(this));
        }

        /** The row's listener; the row's pick and reset buttons find their holder through it. */
        public final class AppHolderCallback implements EditResetAppItemView.Listener {
            public final AppViewHolder holder;

            public AppHolderCallback(AppViewHolder holder) {
                this.holder = holder;
            }
        }
    }
    /**
     * Accepts an IconPickerDialog as the selection listener, which compiles only because that
     * dialog type is an AppSelectionListener.
     */
    public AppAdapter(ArrayList<AppItem> items, IconPickerDialog listener) {
        this.items = items;
        this.listener = listener;
    }
    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup recyclerView,int viewType) {
        return new AppViewHolder(new EditResetAppItemView(recyclerView.getContext()));
    }
    /**
     * The cast holds because onCreateViewHolder only ever creates AppViewHolder.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AppViewHolder)holder).appView.setApp(this.items.get(position));
    }


}
