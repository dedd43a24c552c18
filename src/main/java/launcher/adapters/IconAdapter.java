/*
 * Shows a fixed set of drawable resource ids in a RecyclerView, one IconView per id. The
 * constructor fills icons once, in a set order, and that order is the position order the adapter
 * reports. getItemCount returns the list's size, and onBindViewHolder looks up the id at the bound
 * position and hands it to the view's setIm. Each holder wires a ClickHandler to its view when it
 * is created, so the handler stays attached as the holder is recycled to other positions.
 */
package launcher.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;

import app.adapters.ClickHandler;

import java.util.ArrayList;

import app.launcher.ui.IconView;

public final class IconAdapter extends RecyclerView.Adapter {
    public final IconSelectionListener listener;
    /**
     * Filled in the constructor; getItemCount reads its size on each call, so its contents decide
     * both the number of cells and what each one shows.
     */
    public final ArrayList<Integer> icons = new ArrayList<>();

    public interface IconSelectionListener {

    }

    public IconAdapter(IconSelectionListener listener){
        this.listener = listener;

        // Insertion order is display order: this first id lands at position 0, the next at
        // position 1, and so on.
        icons.add(R.drawable.ic_clocks);
        icons.add(R.drawable.ic_calendars);
        icons.add(R.drawable.ic_our_discord);
        icons.add(R.drawable.ic_facetime);
        icons.add(R.drawable.ic_files);
        icons.add(R.drawable.ic_home);
        icons.add(R.drawable.ic_message);
        icons.add(R.drawable.ic_messenger);
        icons.add(R.drawable.ic_mifit);
        icons.add(R.drawable.ic_netflix);
        icons.add(R.drawable.ic_news);
        icons.add(R.drawable.ic_phone);
        icons.add(R.drawable.ic_pinterest);
        icons.add(R.drawable.ic_podcasts);
        icons.add(R.drawable.ic_radio);
        icons.add(R.drawable.ic_shazam);
        icons.add(R.drawable.ic_stocks);
        icons.add(R.drawable.ic_ubers);
        icons.add(R.drawable.ic_vibers);
        icons.add(R.drawable.ic_telegram);
        icons.add(R.drawable.ic_tik_tok);
        icons.add(R.drawable.ic_voice_memos);
        icons.add(R.drawable.ic_whatsapps);
        icons.add(R.drawable.ic_youtube);
        icons.add(R.drawable.ic_calculators);
        icons.add(R.drawable.ic_cameras);
        icons.add(R.drawable.ic_chromes);
        icons.add(R.drawable.ic_compass);
        icons.add(R.drawable.ic_contact);
        icons.add(R.drawable.ic_driver);
        icons.add(R.drawable.ic_dropbox);
        icons.add(R.drawable.ic_facebook_custom);
        icons.add(R.drawable.ic_flipboard);
        icons.add(R.drawable.ic_game);
        icons.add(R.drawable.ic_gmail);
        icons.add(R.drawable.ic_google);
        icons.add(R.drawable.ic_google_maps);
        icons.add(R.drawable.ic_google_photos);
        icons.add(R.drawable.ic_health);
        icons.add(R.drawable.ic_ap_maps);
        icons.add(R.drawable.ic_book);
        icons.add(R.drawable.ic_deezer);
        icons.add(R.drawable.ic_tips);
        icons.add(R.drawable.ic_tv);
        icons.add(R.drawable.ic_videos);
        icons.add(R.drawable.ic_instagram);
        icons.add(R.drawable.ic_keeps);
        icons.add(R.drawable.ic_lines);
        icons.add(R.drawable.ic_musics);
        icons.add(R.drawable.ic_notes);
        icons.add(R.drawable.ic_photos);
        icons.add(R.drawable.ic_safaris);
        icons.add(R.drawable.ic_settings);
        icons.add(R.drawable.ic_snapchats);
        icons.add(R.drawable.ic_spotifys);
        icons.add(R.drawable.ic_stores);
        icons.add(R.drawable.ic_translates);
        icons.add(R.drawable.ic_twitters);
        icons.add(R.drawable.ic_ubers);
        icons.add(R.drawable.ic_vibers);

    }

    @Override
    public final int getItemCount(){return icons.size();}


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup recyclerView,int viewType) {
        // viewType is ignored because every cell is the same kind of IconView.
        return new IconViewHolder(new IconView(recyclerView.getContext()));
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        IconViewHolder iconHolder = (IconViewHolder) holder;
        // Unboxes the Integer resource id stored for this position before passing it to setIm.
        int icon = icons.get(position);
        iconHolder.iconView.setIm(icon);


    }
    /**
     * Holder for one icon cell; as an inner class, it is bound to the IconAdapter that created it.
     */
    public final class IconViewHolder extends RecyclerView.ViewHolder {
        /**
         * A constant 0; onCreateViewHolder does not consult it and builds an IconViewHolder
         * whatever viewType it receives.
         */
        public static final int viewType = 0;
        public final IconAdapter adapter = IconAdapter.this;
        public IconView iconView;

        public IconViewHolder(IconView iconView) {
            super(iconView);
            this.iconView = iconView;
            // Attached once per holder, not on each bind, so a recycled holder keeps the same
            // handler; the handler receives the holder itself and the value 11.
            this.iconView.setOnClickListener(new ClickHandler(11, this));
        }
    }
}
