package app.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.emoji2.text.g_2;

import com.google.gson.Gson;
import com.dortanix.ios17.ioslauncher.R;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;

import app.bannerdata.Banner;
import app.crosspromo.ItemCallback;
import app.crosspromo.RemoteConfigHolder;
import w7.e_2;

/**
 * The card lists banners parsed from the "cross_data" remote config value.
 */
public final class BannerCardView extends CardView {
    public LinearLayout container;

    public final  ArrayList<BannerItemView> banners = new ArrayList<>();
    public ItemCallback callback;

    public BannerCardView(Context context) {
        super(context, null);
        setCardElevation(0f);
        setRadius(getResources().getDimensionPixelSize(R.dimen.border_layout_setting));

        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setItemCallback(ItemCallback itemCallback) {
        this.callback = itemCallback;

        // Creates the shared holder on first use.
        if (RemoteConfigHolder.instance == null) {
            RemoteConfigHolder.instance = new RemoteConfigHolder();
        }
        RemoteConfigHolder holder = RemoteConfigHolder.instance;
        // With no remote config, json stays empty and the list check below skips building rows.
        String json = "";
        if (holder.getRemoteConfig() != null) {
            e_2 handler = holder.getRemoteConfig().h;
            // Activated values win; listeners are told when one is read.
            w7.c_2 activatedConfigs = e_2.a(handler.c);
            if (activatedConfigs != null) {
                try {
                    json = activatedConfigs.b.getString("cross_data");
                } catch (JSONException e) {
                    json = null;
                }
            } else {
                json = null;
            }
            // Listeners are notified only when an activated value was found, not on the default
            // fallback.
            if (json != null) {
                w7.c_2 configs = e_2.a(handler.c);
                if (configs != null) {
                    // The listener set is locked while iterating; each notification is handed to
                    // handler.b for execution.
                    synchronized (handler.a) {
                        for (h4.b_2 listener : (HashSet<h4.b_2>) handler.a) {
                            handler.b.execute(new g_2(listener, "cross_data", configs, 2));
                        }
                    }
                }
            } else {
                // Otherwise fall back to the default values, then to an empty string.
                w7.c_2 defaultConfigs = e_2.a(handler.d);
                if (defaultConfigs != null) {
                    try {
                        json = defaultConfigs.b.getString("cross_data");
                    } catch (JSONException e) {
                        json = null;
                    }
                } else {
                    json = null;
                }
                // When the value is missing from both sources, a warning is logged and an empty
                // string is parsed.
                if (json == null) {
                    Log.w("FirebaseRemoteConfig",
                            String.format("No value of type '%s' exists for parameter key '%s'.", "String",
                            "cross_data"));
                    json = "";
                }
            }
        }
        Gson gson = new Gson();
        ArrayList<Banner> bannerItemList = gson.fromJson(json, new BannerListToken().b);
        // A null or empty parse result leaves the current rows and colors as they are.
        if (bannerItemList != null && !bannerItemList.isEmpty()) {
            banners.clear();
            // Each row is one seventh of the screen width, e.g. 1080 px wide gives 154 px rows.
            final int height = getResources().getDisplayMetrics().widthPixels / 7;
            for (Banner banner : bannerItemList) {
                BannerItemView item = new BannerItemView(getContext());
                item.setItemCallBack(callback);
                item.setBannerItem(banner);
                // The first row gets the top background. The last row gets the bottom background
                // and no divider. A single banner matches only the top branch, so its divider
                // stays visible.
                if (bannerItemList.indexOf(banner) == 0) {
                    item.setBackgroundResource(R.drawable.bg_item_top);
                } else if (bannerItemList.indexOf(banner) == bannerItemList.size() - 1) {
                    item.setBackgroundResource(R.drawable.bg_item_bottom);
                    item.divider.setVisibility(GONE);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                container.addView(item, params);
                banners.add(item);
            }

            // Colors are applied only when at least one banner row was built.
            setCardBackgroundColor(Color.WHITE);

            for (BannerItemView bannerItemView : banners) {
                bannerItemView.setTextColor(Color.BLACK);
            }
        }
    }
}
