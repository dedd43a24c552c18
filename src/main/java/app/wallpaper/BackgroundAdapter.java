/*
 * Supplies the circular colour swatches of a background picker. The constructor builds eight
 * gradients and then starts a background thread. loadBackgrounds reads single colours from an
 * asset and hands them to a main-thread CallbackHandler, which appends them to gradients and
 * refreshes the list. Each bound row turns one ColorResult's colours into a gradient drawable, and
 * taps go to a ClickDispatcher with code 13 and the holder.
 */
package app.wallpaper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ClickDispatcher;
import app.colors.ColorResult;
import app.scheduler.BackgroundLoader;
import app.util.LockImageUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class BackgroundAdapter extends RecyclerView.Adapter {
    /**
     * Adapter position indexes this list; loaded colours are appended after the eight built-in
     * entries.
     */
    public final ArrayList<ColorResult> gradients;
    public final BackgroundListener listener;

    public BackgroundAdapter(Activity activity, BackgroundListener backgroundListener) {
        gradients = new ArrayList<>();
        // The first five entries pass three colours each, and the last three pass two.
        gradients.add(new ColorResult(Color.parseColor("#fcfa67"), Color.parseColor("#8cfc6b"), Color.parseColor("#54d169")));
        gradients.add(new ColorResult(Color.parseColor("#feb16d"), Color.parseColor("#e33981"), Color.parseColor("#ba3a69")));
        gradients.add(new ColorResult(Color.parseColor("#ffa3d5"), Color.parseColor("#d76aff"), Color.parseColor("#7d17a2")));
        gradients.add(new ColorResult(Color.parseColor("#5ff9ff"), Color.parseColor("#34e3af"), Color.parseColor("#29b58b")));
        gradients.add(new ColorResult(Color.parseColor("#b9c3ff"), Color.parseColor("#14c1e0"), Color.parseColor("#009fd5")));

        gradients.add(new ColorResult(Color.parseColor("#07a3b2"), Color.parseColor("#d9ecc7")));
        gradients.add(new ColorResult(Color.parseColor("#849b5c"), Color.parseColor("#bfffc7")));

        gradients.add(new ColorResult(Color.parseColor("#eae5c9"), Color.parseColor("#6cc6cb")));

        listener = backgroundListener;

        // The loader is started from inside the constructor, after the built-in entries are in
        // place, so appended entries always follow them.
        new Thread(new BackgroundLoader(9, this, activity)).start();
    }

    /**
     * Reads one single-colour ColorResult per string in data/background.json, then posts them to
     * the main thread, which appends them and refreshes. The message is sent even when nothing was
     * loaded.
     */
    public static void loadBackgrounds(BackgroundAdapter adapter, Activity activity) {
        // Bound to the main looper, so CallbackHandler type 0 appends and notifies on the UI
        // thread, whatever thread calls this method.
        Handler handler2 = new Handler(Looper.getMainLooper(), new CallbackHandler(0, adapter, activity));
        String str = "";
        ArrayList<ColorResult> loaded = new ArrayList<>();
        try {
            // A read failure is swallowed and leaves str empty, so an empty list is still posted.
            InputStream open = activity.getAssets().open("data/background.json");
            byte[] bArr = new byte[open.available()];
            open.read(bArr);
            open.close();
            str = new String(bArr);
        } catch (IOException ignored) {
        }
        if (!str.isEmpty()) {
            // The TypeToken subclass keeps the element type, so Gson yields strings; a JSON null
            // gives a null list, which the next check skips.
            ArrayList arrayList = (new Gson()).fromJson(str, new StringListTypeToken().getType());
            if (arrayList != null && arrayList.size() > 0) {
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    // Each string gives a one-colour ColorResult, so a list of three strings
                    // appends three entries.
                    loaded.add(new ColorResult(Color.parseColor((String) it2.next())));
                }
            }
        }
        // The type 0 callback does not read the what value 1; it uses only msg.obj, the loaded
        // list.
        handler2.sendMessage(handler2.obtainMessage(1, loaded));
    }

    public final int getItemCount() {
        return gradients.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Boxes the ColorResult's colours into a list for createColorGradient.
        ArrayList<Integer> intArray = new ArrayList<>();
        for (int i : gradients.get(position).colors) {
            intArray.add(i);
        }

        ((ColorHolder) holder).imageView.setImageDrawable(LockImageUtils.createColorGradient(intArray, false, 1));
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ColorHolder(new LinearLayout(viewGroup.getContext()));
    }

    public final class ColorHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public int padding;
        // Enclosing adapter, read by the click's ClickDispatcher
        public final BackgroundAdapter outer = BackgroundAdapter.this;

        public ColorHolder(LinearLayout linearLayout) {
            super(linearLayout);

            imageView = new ImageView(linearLayout.getContext());

            // Sizes come from the shorter screen side. At 1080 px, padding is 21 and the swatch is
            // 129 px wide (1080 * 12 / 100 = 129.6, truncated), with radius 64 and elevation 10.8.
            int minScreenDimension = LockImageUtils.minScreenDimension(linearLayout.getContext());

            padding = minScreenDimension / 50;
            int i = minScreenDimension * 12 / 100;

            final ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(i, i);
            layoutParams.setMargins(padding, padding, padding, padding);

            CardView cardView = new CardView(linearLayout.getContext(), null);
            // A radius of half the side makes the card a circle.
            cardView.setRadius(i / 2);
            cardView.setCardElevation(minScreenDimension / 100f);
            linearLayout.addView(cardView, layoutParams);

            // -1 is MATCH_PARENT, so the image fills the card.
            cardView.addView(imageView, -1, -1);

            imageView.setOnClickListener(new ClickDispatcher(13, this));
        }
    }


    public interface BackgroundListener {
    }
}
