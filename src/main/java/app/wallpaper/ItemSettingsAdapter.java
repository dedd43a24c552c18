/*
 * Lists WidgetConfig entries as ViewItem rows, and each row's click goes to a ClickDispatcher with
 * code 14 and its holder. Only a row created for view type 0 gets extra left padding. Mode and
 * list size decide whether the first row is that type.
 */
package app.wallpaper;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.WallpaperPicker;
import app.dialog.ClickDispatcher;
import app.model2.WidgetConfig;
import app.util.LockImageUtils;

import com.dortanix.ios17.ioslauncher.ui.wallpaper.ViewItem;

import java.util.ArrayList;

public final class ItemSettingsAdapter extends RecyclerView.Adapter {
    public final ArrayList<WidgetConfig> items;
    public final int mode;
    public final PickerItemHost listener;

    public ItemSettingsAdapter(int mode, ArrayList<WidgetConfig> arrayList, WallpaperPicker pickerItemHost) {
        this.mode = mode;
        // The adapter keeps the caller's list itself, so changes to it show once the adapter is
        // notified.
        this.items = arrayList;
        this.listener = pickerItemHost;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // With mode 0, position 0 gives type 0 at any list size. With mode -1, two items give 1
        // and three items give 0. Every later position gives 1.
        return position == 0 && (mode != -1 || items.size() >= 3) ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.itemView.setItemSetting(items.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        if (viewType == 0)
            return new ItemSettingsAdapter.FirstItemHolder(new ViewItem(recyclerView.getContext(), null));
        return new ItemHolder(new ViewItem(recyclerView.getContext(), null));
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public ViewItem itemView;
        // Enclosing adapter, read by the click's ClickDispatcher
        public final ItemSettingsAdapter outer = ItemSettingsAdapter.this;

        public ItemHolder(ViewItem viewItem) {
            super(viewItem);
            this.itemView = viewItem;
            itemView.setOnClickListener(new ClickDispatcher(14, this));
        }
    }

    public final class FirstItemHolder extends ItemHolder {
        public FirstItemHolder(ViewItem viewItem) {
            super(viewItem);

            // 3% of the shorter screen side, e.g. 32 px at 1080; setPadding also zeroes the other
            // three sides.
            int minHorizontalMargin = LockImageUtils.minScreenDimension(viewItem.getContext()) * 3 / 100;
            viewItem.setPadding(minHorizontalMargin, 0, 0, 0);
        }
    }
}
