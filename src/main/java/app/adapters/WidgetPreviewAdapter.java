/*
 * Shows one preview image per widget provider and turns a tap on an image into a widget choice.
 * Each holder's image gets a ClickHandler with action 0, which reads the holder's position at
 * click time. It then reaches the picker sheet through this adapter's listener, which must be the
 * MultiDispatcher passed to the constructor.
 */
package app.adapters;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dortanix.ios17.ioslauncher.R;

import java.util.ArrayList;

import app.dispatch.MultiDispatcher;

public final class WidgetPreviewAdapter extends RecyclerView.Adapter {
    public final ArrayList<AppWidgetProviderInfo> widgets;
    /**
     * Typed as PreviewListener, but it is always the MultiDispatcher given to the constructor.
     * ClickHandler casts it back to reach the dispatcher's target.
     */
    public final PreviewListener listener;

    public WidgetPreviewAdapter(ArrayList<AppWidgetProviderInfo> widgets, MultiDispatcher listener) {
        this.widgets = widgets;
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreviewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_widget, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PreviewHolder holder = (PreviewHolder) viewHolder;
        Context context = holder.preview.getContext();
        // The preview is requested at the screen's density, and loadPreviewImage returns null when
        // the provider declares no preview image.
        Drawable drawable = widgets.get(position).loadPreviewImage(context, context.getResources().getDisplayMetrics().densityDpi);
        // Glide loads the drawable into the view with all disk caching enabled. The request
        // replaces any image a recycled holder was showing.
        Glide.with(holder.preview).load(drawable).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.preview);
    }

    @Override
    public final int getItemCount() {
        return widgets.size();
    }

    public final class PreviewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, read by the click handler
        public final WidgetPreviewAdapter adapter = WidgetPreviewAdapter.this;
        public ImageView preview;

        public PreviewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.im_preview);
            // Registered once per holder, not on each bind. The handler reads the adapter position
            // when clicked, so it follows the holder through rebinding.
            preview.setOnClickListener(new ClickHandler(0, this));
        }
    }

    /**
     * Empty marker type. MultiDispatcher must implement it for the constructor's assignment to
     * compile.
     */
    public interface PreviewListener { }
}
