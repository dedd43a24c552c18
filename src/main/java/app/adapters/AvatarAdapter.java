/*
 * Shows avatar images from file paths in a RecyclerView, optionally followed by one "add" tile.
 * Cell, card and button sizes are all derived from the screen width, and each avatar path is
 * loaded with Glide. Clicks leave through ActionClickListener code 0 for the delete button,
 * ClickDispatcher code 5 for the image and ClickHandler code 1 for the add tile.
 */
package app.adapters;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.banner.ClickHandler;
import app.dialog.ClickDispatcher;

import com.dortanix.ios17.ioslauncher.R;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public final class AvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<String> avatarPaths;
    /**
     * When true, the add tile is dropped from both the count and the view types, so every row is
     * an avatar.
     */
    public boolean hideAddTile;
    public final AvatarListener listener;

    public interface AvatarListener {
        void onAddClick();
        void onSelect(int i);
        void onDelete(int i);
    }

    public final class AvatarHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarView;
        // Outer adapter, read by ActionClickListener
        final AvatarAdapter adapter = AvatarAdapter.this;

        public AvatarHolder(RelativeLayout container) {
            super(container);
            int widthPixels = container.getResources().getDisplayMetrics().widthPixels;
            // Sizes are fractions of screen width: at 1000 px the gap is 40, the image is 160 and
            // the square cell is 240, with one gap on each side.
            int gap = widthPixels / 25;
            int imgSize = (widthPixels * 4) / 25;
            container.setLayoutParams(new ViewGroup.LayoutParams(gap * 2 + imgSize, gap * 2 + imgSize));
            RelativeLayout wrapper = new RelativeLayout(container.getContext());
            container.addView(wrapper, -1, -1);
            CardView card = new CardView(container.getContext(), null);
            // The corner radius is 42/180 of the image side, about 37 px for a 160 px image.
            card.setRadius((imgSize * 42f) / 180f);
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(imgSize, imgSize);
            imgParams.setMargins(gap, gap, gap, gap);
            wrapper.addView(card, imgParams);
            this.avatarView = new ImageView(container.getContext());
            card.addView(avatarView, -1, -1);
            ImageView deleteBtn = new ImageView(container.getContext());
            deleteBtn.setImageResource(R.drawable.ic_del_photo);
            deleteBtn.setBackgroundResource(R.drawable.ic_bg_tv_notification);
            // The delete button is 1.5 gaps square, 60 px for a 40 px gap, and is inset a third of
            // a gap, 13 px, from the corner.
            int btnSize = (gap * 3) / 2;
            RelativeLayout.LayoutParams delParams = new RelativeLayout.LayoutParams(btnSize, btnSize);
            int topOffset = gap / 3;
            delParams.setMargins(topOffset, topOffset, topOffset, topOffset);
            // 21 is RelativeLayout.ALIGN_PARENT_END, so the button sits at the end edge; because
            // it is added after the wrapper, it is drawn over the card.
            delParams.addRule(21);
            container.addView(deleteBtn, delParams);
            // The holder is passed as target so the delete handler reads the row position when
            // tapped.
            deleteBtn.setOnClickListener(new ActionClickListener(0, this));
            avatarView.setOnClickListener(new ClickDispatcher(5, this));
        }
    }

    public final class AddAvatarHolder extends RecyclerView.ViewHolder {
        /**
         * Builds the same cell geometry as AvatarHolder, but with the add icon and no delete
         * button.
         */
        public AddAvatarHolder(RelativeLayout container) {
            super(container);
            int widthPixels = container.getResources().getDisplayMetrics().widthPixels;
            int gap = widthPixels / 25;
            int imgSize = (widthPixels * 4) / 25;
            container.setLayoutParams(new ViewGroup.LayoutParams(gap * 2 + imgSize, gap * 2 + imgSize));
            RelativeLayout wrapper = new RelativeLayout(container.getContext());
            container.addView(wrapper, -1, -1);
            CardView card = new CardView(container.getContext(), null);
            card.setRadius((imgSize * 42f) / 180f);
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(imgSize, imgSize);
            imgParams.setMargins(gap, gap, gap, gap);
            wrapper.addView(card, imgParams);
            ImageView addBtn = new ImageView(container.getContext());
            addBtn.setImageResource(R.drawable.ic_add_avatar);
            card.addView(addBtn, -1, -1);
            addBtn.setOnClickListener(new ClickHandler(1, this, container));
        }
    }

    public AvatarAdapter(ArrayList<String> avatarPaths, AvatarListener listener) {
        this.avatarPaths = avatarPaths;
        this.listener = listener;
    }

    // The trailing "add" tile is shown unless hidden
    @Override
    public final int getItemCount() {
        return hideAddTile ? avatarPaths.size() : avatarPaths.size() + 1;
    }

    @Override
    public final int getItemViewType(int pos) {
        // The add tile is the row just past the last path, so with 3 paths position 3 gets type 1;
        // with hideAddTile set, no position gets type 1.
        return (pos == avatarPaths.size() && !hideAddTile) ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 builds an avatar cell, and any other type builds the add tile.
        return viewType == 0 ? new AvatarHolder(new RelativeLayout(parent.getContext())) :
                new AddAvatarHolder(new RelativeLayout(parent.getContext()));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Add tiles need no binding; only avatar rows load an image.
        if (holder instanceof AvatarHolder) {
            AvatarHolder avatarHolder = (AvatarHolder) holder;
            String path = avatarPaths.get(pos);
            // Glide decodes the image at 150 by 150, centre-crops it, then rounds its corners by
            // 35 px before showing it in the holder's view.
            Glide.with(avatarHolder.avatarView).load(path)
                    .apply(new RequestOptions().override(150, 150).transform(new CenterCrop(), new RoundedCorners(35)))
                    .into(avatarHolder.avatarView);
        }
    }
}
