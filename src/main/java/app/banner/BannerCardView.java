/*
 * Builds a white rounded card listing cross-promotion banners. The constructor only sets up an
 * empty vertical container. Rows appear once setItemCallback runs: it reads the "cross_data" JSON
 * string from the shared remote-config holder, parses it into Banner objects through
 * BannerListToken, and adds one BannerItemView per banner. Each row receives the callback when it
 * is created, which is why the callback is stored before any rows are built.
 */
package app.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.dortanix.ios17.ioslauncher.R;

import java.util.ArrayList;

import app.bannerdata.Banner;
import app.crosspromo.ItemCallback;
import app.crosspromo.RemoteConfigHolder;

public final class BannerCardView extends CardView {
    /**
     * Vertical column that holds the banner rows; it is the card's only direct child.
     */
    public LinearLayout container;

    /**
     * Rows from the last non-empty parse, in list order; kept so their text can be recolored.
     */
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

        // Creates the shared holder on first use, so the lookup below does not dereference null.
        if (RemoteConfigHolder.instance == null) {
            RemoteConfigHolder.instance = new RemoteConfigHolder();
        }
        RemoteConfigHolder holder = RemoteConfigHolder.instance;
        // With no remote config, json stays empty and the list check below skips building rows.
        // getString answers the activated value, else the default, else an empty string.
        String json = "";
        if (holder.getRemoteConfig() != null) {
            json = holder.getRemoteConfig().getString("cross_data");
        }
        Gson gson = new Gson();
        ArrayList<Banner> bannerItemList = gson.fromJson(json, new BannerListToken().getType());
        if (bannerItemList != null && !bannerItemList.isEmpty()) {
            banners.clear();
            // Each row is one seventh of the screen width tall; for example, a 1080 px wide screen
            // gives 154 px rows.
            final int height = getResources().getDisplayMetrics().widthPixels / 7;
            for (Banner banner : bannerItemList) {
                BannerItemView item = new BannerItemView(getContext());
                item.setItemCallBack(callback);
                item.setBannerItem(banner);
                // The first row gets the top background. The last row gets the bottom background
                // and has its divider hidden. A one-item list takes only the top branch.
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

            // Colors are set only after rows exist, so an empty or missing list leaves the card's
            // default look.
            setCardBackgroundColor(Color.WHITE);

            for (BannerItemView bannerItemView : banners) {
                bannerItemView.setTextColor(Color.BLACK);
            }
        }
    }
}
