/*
 * Shows each WallpaperCategory's label as centred black text in a fixed-size LabelView cell. The
 * items list is held by reference, so a caller that refills it and notifies, as
 * PageAdapter.PageHolder does, changes what is shown. Each cell's click goes to a ClickHandler
 * with code 13 and its holder, which exposes this adapter.
 */
package app.wallpaper;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClickHandler;
import app.pages.WallpaperCategory;
import app.util.LockImageUtils;

import com.dortanix.ios17.ioslauncher.R;

import java.util.ArrayList;

public final class LabelAdapter extends RecyclerView.Adapter {
    public final ArrayList<WallpaperCategory> items;
    public final ItemSelectListener listener;

    public LabelAdapter(ArrayList<WallpaperCategory> arrayList, ItemSelectListener itemSelectListener) {
        this.items = arrayList;
        this.listener = itemSelectListener;
    }

    public final int getItemCount() {
        return items.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LabelView labelView = ((LabelHolder) holder).labelView;
        String string = items.get(position).label;

        // Only the label is bound; the cell's look is set once in LabelView.
        labelView.label.setText(string);
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LabelHolder(new LabelView(viewGroup.getContext()));
    }

    public interface ItemSelectListener {
    }

    public final class LabelHolder extends RecyclerView.ViewHolder {
        public final LabelView labelView;
        // Enclosing adapter, read by the click's ClickHandler
        public final LabelAdapter adapter = LabelAdapter.this;

        public LabelHolder(LabelView labelView) {
            super(labelView);
            this.labelView = labelView;
            labelView.setOnClickListener(new ClickHandler(13, this));
        }
    }

    public final class LabelView extends LinearLayout {
        public final TextView label;

        public LabelView(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);

            setBackgroundResource(R.drawable.bg_main);


            final int minScreenDimension = LockImageUtils.minScreenDimension(context);
            // Cell width is a seventh of the shorter screen side and height is four fifths of
            // that. At 1080 px that is 154 by 123, with text 81 px high.
            int i = minScreenDimension / 7;

            TextView textView = new TextView(context);
            this.label = textView;
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            // The pixel unit makes the text scale with the screen, not with the user's font
            // setting.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (minScreenDimension * 7.5f) / 100f);

            addView(textView, i, (i * 4) / 5);
        }
    }
}
