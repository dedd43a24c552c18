/*
 * Builds a miniature home-screen preview: a rounded, elevated CardView holds a background
 * ImageView with a fixed preview drawable stacked above it. The card is sized from a third of the
 * value returned by LockImageUtils.minScreenDimension. setItemSetting then fills the background
 * layer from the widget's background config, using the first image path if there is one, otherwise
 * a color gradient, otherwise hiding the layer.
 */
package com.dortanix.ios17.ioslauncher.ui.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.dortanix.ios17.ioslauncher.R;

import app.model2.ItemConfig;
import app.model2.WidgetConfig;
import app.util.LockImageUtils;

public class ViewHome extends RelativeLayout {


    public final ImageView ivBg;

    public ViewHome(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);

        int screenWidth = LockImageUtils.minScreenDimension(getContext());
        // With a dimension of 1080, miniSide is 360 and margin is 3240/100 = 32 (integer
        // division).
        int miniSide = screenWidth / 3;
        int margin = (screenWidth * 3) / 100;

        CardView cardView = new CardView(context, null);
        cardView.setRadius(miniSide/7.0f);
        cardView.setCardElevation(miniSide/25.0f);


        // Multiplying before dividing keeps integer precision. For miniSide 360 the card is 360
        // wide and 70200/96 = 731 tall.
        MarginLayoutParams params = new LayoutParams(miniSide,miniSide * 195/96);
        params.setMargins(margin,margin,margin,margin);
        addView(cardView,params);

        RelativeLayout container = new RelativeLayout(context);
        // -1 is MATCH_PARENT, so the container fills the card.
        cardView.addView(container,-1,-1);

        ivBg = new ImageView(context);
        ImageView ivPreview = new ImageView(context);


        ivBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(ivBg,-1,-1);
        ivPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // ivPreview is added after ivBg, so the preview drawable is drawn over whatever background
        // is loaded.
        container.addView(ivPreview,-1,-1);


        ivPreview.setImageResource(R.drawable.preview_home);

    }

    public void setItemSetting(WidgetConfig item) {
        ItemConfig itemConfig = item.getItemBackground();
        // An image path takes precedence over colors, and only the first path is used.
        if(itemConfig != null && itemConfig.path != null && itemConfig.path.size() > 0) {
            ivBg.setVisibility(VISIBLE);
            Glide.with(getContext())
                    .load(itemConfig.path.get(0))
                    .into(ivBg);

        }else {
            if (itemConfig != null && itemConfig.colors != null && itemConfig.colors.size() > 0) {
                ivBg.setVisibility(VISIBLE);
                ivBg.setImageDrawable(LockImageUtils.createColorGradient(itemConfig.colors, itemConfig.radian, itemConfig.angle));
            }else {
                // Reached when there is no background config, or when it has neither paths nor
                // colors, so no stale image is left visible.
                ivBg.setVisibility(GONE);
            }
        }

    }
}
