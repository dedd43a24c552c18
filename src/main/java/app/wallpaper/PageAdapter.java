/*
 * Serves seven fixed pages, each a seven-column grid of labels. Every PageHolder owns one list and
 * one LabelAdapter over it. Binding swaps the list's contents for the static array of the page at
 * that position and notifies the inner adapter, so a recycled holder reuses its grid. The
 * selection listener is handed down to every inner LabelAdapter.
 */
package app.wallpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.emoji.EmojiPagerCallback;
import app.pages.ColorPage;
import app.pages.DefaultPage;
import app.pages.EmojiPage;
import app.pages.GalleryPage;
import app.pages.ShufflePage;
import app.pages.StylePage;
import app.pages.TextPage;
import app.pages.WallpaperCategory;

import com.dortanix.ios17.ioslauncher.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class PageAdapter extends RecyclerView.Adapter {
    public final LabelAdapter.ItemSelectListener listener;

    public PageAdapter(EmojiPagerCallback emojiPagerCallback) {
        this.listener = emojiPagerCallback;
    }

    public final int getItemCount() {
        // Must match the branches in onBindViewHolder: positions 0 to 5 have their own page, and 6
        // falls through to DefaultPage.
        return 7;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PageHolder pageHolder = (PageHolder) holder;
        // The mapping is 0 gallery, 1 shuffle, 2 emoji, 3 colour, 4 text and 5 style, with any
        // other position getting the default page.
        if (position == 0) {
            pageHolder.setItems(GalleryPage.items);
        } else if (position == 1) {
            pageHolder.setItems(ShufflePage.items);
        } else if (position == 2) {
            pageHolder.setItems(EmojiPage.items);
        } else if (position == 3) {
            pageHolder.setItems(ColorPage.items);
        } else if (position == 4) {
            pageHolder.setItems(TextPage.items);
        } else if (position != 5) {
            pageHolder.setItems(DefaultPage.items);
        } else {
            pageHolder.setItems(StylePage.items);
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PageHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_page, viewGroup, false));
    }

    public final class PageHolder extends RecyclerView.ViewHolder {
        public final LabelAdapter adapter;
        /**
         * Shared with the inner LabelAdapter, which keeps this list itself, so setItems refills it
         * in place.
         */
        public final ArrayList<WallpaperCategory> pages = new ArrayList<>();

        public PageHolder(View view) {
            super(view);
            adapter = new LabelAdapter(pages, PageAdapter.this.listener);
            RecyclerView recyclerView = view.findViewById(R.id.rv);
            recyclerView.setAdapter(adapter);

            // Seven columns, filled row by row downward.
            recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 7, RecyclerView.VERTICAL, false));
        }

        public final void setItems(WallpaperCategory[] pageArr) {
            // Clearing first keeps a recycled holder from showing labels of the page it last held.
            pages.clear();
            pages.addAll(Arrays.asList(pageArr));
            adapter.notifyDataSetChanged();
        }
    }
}
