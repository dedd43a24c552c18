/*
 * RecyclerView adapter for the widget picker list. A null entry becomes a theme preview panel, a
 * non-null entry becomes an app tile showing the entry's provider, and one bottom row always
 * follows the last entry. Both getItemCount and getItemViewType read filteredApps, so any change
 * to it must be followed by a notify call, as reset does. lightTheme is read only at bind time, so
 * after changing it the rows must be bound again to show the new colours.
 */
package app.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;

import app.switchwidget.AppTile;

import launcher.preview.PreviewPanel;

import widget.ItemListener;
import widget.WidgetGroup;

import app.ui.widgetpicker.WidgetPickerView;

import java.util.ArrayList;

/**
 * filteredApps starts as a copy of sourceApps. Clearing or refilling it never changes sourceApps.
 */
public final class WidgetGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference as given by the caller. Changes made to it from outside reach the display
     * only through reset.
     */
    public final ArrayList<WidgetGroup> sourceApps;
    public final ArrayList<WidgetGroup> filteredApps;
    /**
     * Handed to each theme panel once, when its holder is created.
     */
    public final ItemListener previewClickResult;
    /**
     * Read on every bind. False, the default, gives white names on the app tiles.
     */
    public boolean lightTheme;

    public WidgetGroupAdapter(ArrayList<WidgetGroup> sourceApps, WidgetPickerView.AppItemSource previewClickResult) {
        this.sourceApps = sourceApps;
        filteredApps = new ArrayList<>(sourceApps);
        this.previewClickResult = previewClickResult;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the theme panel, type 2 the bottom item, and anything else an app tile.
        if (viewType == 0) {
            return new ThemeHolder(new PreviewPanel(parent.getContext()));
        }
        if (viewType == 2) {
            return new BotHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bot, parent, false));
        }
        return new AppHolder(new AppTile(parent.getContext()));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bottom row's holder fails both checks and binds nothing.
        if (holder instanceof AppHolder) {
            ((AppHolder) holder).appView.setApp(filteredApps.get(position).provider);
            // The light theme gives black names and the dark theme white ones, each with a
            // 0x40-alpha divider colour. This overrides the style set when the holder was made.
            boolean light = lightTheme;
            AppTile appView = ((AppHolder) holder).appView;
            if (light) {
                appView.setStyle(Color.BLACK, Color.parseColor("#40333333"));
            } else {
                appView.setStyle(Color.WHITE, Color.parseColor("#40999999"));
            }
        } else if (holder instanceof ThemeHolder) {
            ((ThemeHolder) holder).themeView.setTheme(lightTheme);
        }
    }

    @Override
    public final int getItemCount() {
        // The extra 1 is the bottom row. With three entries, positions 0 to 2 are entries and
        // position 3 gets type 2 from getItemViewType.
        return filteredApps.size() + 1;
    }

    public final void reset() {
        filteredApps.clear();
        // Restores the full list. Entries stay in source order, nulls included.
        filteredApps.addAll(sourceApps);
        for (WidgetGroup app : sourceApps) {
            if (app != null && app.provider != null) {
                break;
            }
        }
        // A full rebind is used because both the length and the content of the list may have
        // changed.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemViewType(int position) {
        // A position past the end of filteredApps maps to type 2.
        if (position >= filteredApps.size()) {
            return 2;
        }
        WidgetGroup gridItem = filteredApps.get(position);
        // A null entry stands for the theme panel. Every non-null entry is an app tile and must
        // have a provider.
        if (gridItem == null) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Holder for the row made from a null entry.
     */
    public final class ThemeHolder extends RecyclerView.ViewHolder {
        public final PreviewPanel themeView;

        public ThemeHolder(PreviewPanel themeView) {
            super(themeView);
            this.themeView = themeView;
            // Set only here, so the panel keeps the same listener across rebinds.
            themeView.setPreviewClickResult(previewClickResult);
        }
    }

    public final class AppHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps the enclosing adapter reachable from code that holds only this holder, such as the
         * click listener built below.
         */
        public final WidgetGroupAdapter adapter = WidgetGroupAdapter.this;
        public final AppTile appView;

        public AppHolder(AppTile appView) {
            super(appView);
            this.appView = appView;
            appView.setStyle(Color.BLACK, Color.parseColor("#40333333"));
            // One listener per holder, created here and reused across every rebind of the holder.
            appView.setOnClickListener(new ActionClickListener(1, this));
        }
    }

    public final class BotHolder extends RecyclerView.ViewHolder {
        /**
         * The bottom item binds no data.
         */
        public BotHolder(View itemView) {
            super(itemView);
        }
    }
}
