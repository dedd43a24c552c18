/*
 * Shows four fixed category tiles, each built from a colour, an icon, a label string and a number.
 * getItemViewType marks the first and last positions, so onCreateViewHolder picks a holder that
 * offsets the tile's icon from the parent's start or end edge; middle tiles get the plain holder.
 * Binding hands the CategoryInfo to the tile, and each tile's click goes to a ClickDispatcher with
 * code 12 and its holder.
 */
package app.wallpaper;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.CategoryTile;
import app.dialog.ClickDispatcher;
import app.category.CategoryInfo;
import app.util.LockImageUtils;

import com.dortanix.ios17.ioslauncher.R;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter {
    public final CategorySelectListener listener;
    public final ArrayList<CategoryInfo> categories;

    public CategoryAdapter(CategorySelectListener categorySelectListener) {
        this.listener = categorySelectListener;

        categories = new ArrayList<>();
        // List order is display order, and the view types below depend on which entries are first
        // and last.
        categories.add(new CategoryInfo(Color.parseColor("#64CAAA"), R.drawable.ic_category_photo, R.string.gallery, 1));
        categories.add(new CategoryInfo(Color.parseColor("#c2a2e6"), R.drawable.ic_category_shuffle, R.string.photo_shuffle, 5));
        categories.add(new CategoryInfo(Color.parseColor("#f2e489"), R.drawable.ic_category_emoji, R.string.emoji, 4));
        categories.add(new CategoryInfo(Color.parseColor("#93cb73"), R.drawable.ic_category_color, R.string.color, 3));
    }

    @Override
    public final int getItemCount() {
        return categories.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // With four entries, positions give 0, 1, 1, 2; with a single entry, position 0 is checked
        // first and stays 0.
        if (position == 0)
            return 0;

        return position == categories.size() - 1 ? 2 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CategoryHolder) holder).categoryView.setCategory(categories.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        // The type 0 and type 2 holders differ from the plain one only in the icon constraint they
        // rewrite.
        return viewType == 0 ? new FirstCategoryHolder(new CategoryTile(recyclerView.getContext())) : (viewType == 2 ? new LastCategoryHolder(new CategoryTile(recyclerView.getContext())) : new CategoryHolder(new CategoryTile(recyclerView.getContext())));
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        public CategoryTile categoryView;
        // Enclosing adapter, read by the click's ClickDispatcher
        public final CategoryAdapter outer = CategoryAdapter.this;

        public CategoryHolder(CategoryTile categoryTile) {
            super(categoryTile);
            this.categoryView = categoryTile;
            categoryTile.setOnClickListener(new ClickDispatcher(12, this));
        }
    }

    public final class FirstCategoryHolder extends CategoryHolder {
        public FirstCategoryHolder(CategoryTile categoryTile) {
            super(categoryTile);
            // Offset the icon from the parent's start edge
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(categoryTile);
            // 6 is ConstraintSet.START and 0 is PARENT_ID, so the icon's start is tied to the
            // parent's start. The margin is a twentieth of the shorter screen side, e.g. 54 px at
            // 1080.
            constraintSet.connect(categoryTile.icon.getId(), 6, 0, 6, LockImageUtils.minScreenDimension(categoryTile.getContext()) / 20);
            constraintSet.applyTo(categoryTile);
        }
    }

    public final class LastCategoryHolder extends CategoryHolder {
        public LastCategoryHolder(CategoryTile categoryTile) {
            super(categoryTile);
            // Offset the icon from the parent's end edge
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(categoryTile);
            // 7 is ConstraintSet.END, so the same margin is applied at the parent's end.
            constraintSet.connect(categoryTile.icon.getId(), 7, 0, 7, LockImageUtils.minScreenDimension(categoryTile.getContext()) / 20);
            constraintSet.applyTo(categoryTile);
        }
    }

    public interface CategorySelectListener {
    }
}
