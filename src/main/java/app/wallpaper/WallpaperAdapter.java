/*
 * Lists saved wallpaper paths as portrait tiles after one leading add tile. View types separate
 * the add tile at position 0, the last wallpaper and the rest; the add tile gets left padding and
 * the last wallpaper right padding. Binding hides the add tile's remove button and shows an add
 * icon, and AddItemClickListener reads that to open the image picker. Wallpaper tiles load their
 * path through Glide and keep a visible remove button wired to a ClickHandler with code 12.
 */
package app.wallpaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClickHandler;
import app.util.LockImageUtils;

import com.bumptech.glide.Glide;
import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.EditActivityCallback;

import java.util.ArrayList;

public final class WallpaperAdapter extends RecyclerView.Adapter {
    public final ArrayList<String> wallpapers;
    public final WallpaperListener listener;

    public WallpaperAdapter(ArrayList<String> arrayList, EditActivityCallback editActivityCallback) {
        this.wallpapers = arrayList;
        this.listener = editActivityCallback;
    }

    public final int getItemCount() {
        // One extra slot for the add tile at position 0.
        return wallpapers.size() + 1;
    }

    public final int getItemViewType(int position) {
        // With three paths, positions 0 to 3 give 0, 2, 2, 1; with no paths the only position is
        // 0, which gives 0.
        if (position == 0) {
            return 0;
        }
        return position == wallpapers.size() ? 1 : 2;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TileView itemView;
        String path;
        TileHolder holder = (TileHolder) viewHolder;
        // The tile kind is recovered from the holder class, and AddTileHolder is built only for
        // type 0.
        if (holder instanceof AddTileHolder) {
            // GONE is the signal AddItemClickListener checks; VISIBLE in the other branch keeps a
            // wallpaper tile from opening the picker.
            holder.tile.removeButton.setVisibility(View.GONE);
            itemView = holder.tile;
            path = null;
        } else {
            holder.tile.removeButton.setVisibility(View.VISIBLE);
            itemView = holder.tile;
            // Minus one skips the add tile, so position 1 shows the first path.
            path = wallpapers.get(position - 1);
        }

        if (path == null) {
            itemView.image.setImageResource(R.drawable.ic_add);
        } else {
            try {
                // An IllegalArgumentException from Glide is caught, and the image is left as it
                // was.
                Glide.with(itemView.getContext()).load(path).into(itemView.image);
            } catch (IllegalArgumentException unused) {
            }
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 1 gets the holder with right padding, and type 2 gets the plain holder.
        return i == 0 ? new AddTileHolder(new TileView(viewGroup.getContext())) : i == 1 ? new ImageTileHolder(new TileView(viewGroup.getContext())) : new TileHolder(new TileView(viewGroup.getContext()));
    }

    public class TileHolder extends RecyclerView.ViewHolder {
        public TileView tile;
        // Enclosing adapter, read by AddItemClickListener and the remove button's ClickHandler
        public final WallpaperAdapter adapter = WallpaperAdapter.this;

        public TileHolder(TileView tileView) {
            super(tileView);

            tile = tileView;
            ClickHandler handler = new ClickHandler(12, this);
            tile.removeButton.setOnClickListener(handler);

            // Every tile gets both listeners; the add tile's remove button is hidden, so only a
            // click on its body takes effect.
            tile.setOnClickListener(new AddItemClickListener(this, tileView));
        }
    }

    public final class AddTileHolder extends TileHolder {
        public AddTileHolder(TileView tileView) {
            super(tileView);

            tileView.setPadding(tileView.padding, 0, 0, 0);
        }
    }

    public final class ImageTileHolder extends TileHolder {
        public ImageTileHolder(TileView tileView) {
            super(tileView);

            tileView.setPadding(0, 0, tileView.padding, 0);
        }
    }

    public final class TileView extends RelativeLayout {
        public final int padding;
        public final ImageView image;
        public final ImageView removeButton;


        public TileView(Context context) {
            super(context);
            final int widgetSize = LockImageUtils.minScreenDimension(context);

            // At 1080 px the tiles are 120 by 213 px (120 * 192 / 108, a 9:16 shape), with padding
            // 32, corner radius 21.6 and elevation 13.5. The remove button is 90 px with a 10 px
            // inset.
            int i = widgetSize / 9;
            padding = widgetSize * 3 / 100;

            LinearLayout linearLayout = new LinearLayout(context);
            addView(linearLayout, -2, -2);
            CardView cardView = new CardView(context, null);
            cardView.setRadius(widgetSize / 50f);
            cardView.setCardElevation(widgetSize / 80f);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(i, (i * 192) / 108);
            layoutParams.setMargins(padding, padding, padding, padding);
            linearLayout.addView(cardView, layoutParams);
            ImageView imageView = new ImageView(context);
            this.image = imageView;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cardView.addView(imageView, -1, -1);

            final int i2 = widgetSize / 100;
            int i3 = widgetSize / 12;
            ImageView imageView2 = new ImageView(context);
            this.removeButton = imageView2;
            imageView2.setImageResource(R.drawable.ic_remove_widget);
            imageView2.setPadding(i2, i2, i2, i2);
            // Added after the card's layout, the button sits in the RelativeLayout's top-left
            // corner and is drawn over the card.
            addView(imageView2, i3, i3);
        }
    }

    public interface WallpaperListener {
    }
}
