/*
 * Binds a list of AppItem entries into ActionItemView rows for a RecyclerView. Each bind picks an
 * icon source from the item's icon-change flag, sets the subtitle from the item's label, and looks
 * up the title in the supplied CategoryInfo list by matching category. Every holder wires its
 * row's click to a MultiDispatcher built with that holder.
 */
package app.ui.battery;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.launcher.ui.ActionItemView;
import app.dispatch.MultiDispatcher;
import app.model.AppItem;
import app.model2.CategoryInfo;
import app.util.LockImageUtils;
import app.graphics.ClockBitmapFactory;

import java.util.ArrayList;
import java.util.Iterator;

public final class BatteryListAdapter extends RecyclerView.Adapter {
    public final ArrayList<AppItem> items;
    public final ItemListener itemListener;
    public final ArrayList<CategoryInfo> labels;

    public BatteryListAdapter(ArrayList<AppItem> arrayList, ArrayList<CategoryInfo> arrayList2, ItemListener itemListener) {
        this.items = arrayList;
        this.itemListener = itemListener;
        this.labels = arrayList2;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        return new ItemViewHolder(new ActionItemView(recyclerView.getContext()));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        ActionItemView actionItemView = itemViewHolder.row;
        AppItem appItem = this.items.get(i);
        ArrayList<CategoryInfo> arrayList = this.labels;
        // Icons are sized to a tenth of the screen width, e.g. 108 pixels on a 1080-pixel-wide
        // display.
        int width = actionItemView.getResources().getDisplayMetrics().widthPixels * 10 / 100;
        int appIconChange = appItem.getAppIconChange();
        // Flag 1 draws a clock bitmap whose second argument scales with the width, 108 * 42 / 180
        // = 25.2 in that example; flag 2 draws a generated calendar icon; any other value loads
        // the item's own icon at the computed width.
        if (appIconChange == 1) {
            actionItemView.iconView.setImageBitmap(ClockBitmapFactory.createClockBitmap(actionItemView.getContext(), width, (width * 42.0f) / 180.0f));
        } else if (appIconChange != 2) {
            LockImageUtils.loadIconInto(actionItemView.iconView, appItem, width);
        } else {
            actionItemView.iconView.setImageBitmap(LockImageUtils.createCalendarIcon(width, actionItemView.getContext()));
        }
        // A non-empty getLabel() takes precedence; otherwise the label field is shown.
        if (appItem.getLabel() == null || appItem.getLabel().isEmpty()) {
            actionItemView.subtitleView.setText(appItem.label);
        } else {
            actionItemView.subtitleView.setText(appItem.getLabel());
        }
        // The first category with a matching id sets the title; with no match titleView is left
        // empty so a recycled row does not keep its previous text.
        actionItemView.titleView.setText("");
        Iterator<CategoryInfo> it = arrayList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            CategoryInfo next = it.next();
            if (next.getCategory() == appItem.getCategory()) {
                actionItemView.titleView.setText(next.getName());
                break;
            }
        }
    }

    /**
     * Holds the reused row view; the click handler is attached once when the holder is created, so
     * later binds change only content and never register listeners again.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final BatteryListAdapter outer = BatteryListAdapter.this;
        public ActionItemView row;

        public ItemViewHolder(ActionItemView actionItemView) {
            super(actionItemView);
            this.row = actionItemView;
            actionItemView.setLayoutClick(new MultiDispatcher(12, this));
        }
    }

    public interface ItemListener {
    }
}
