/*
 * Builds a miniature widget preview: a rounded, elevated card holds a background ImageView with a
 * ViewContent layer stacked above it. Card geometry matches ViewHome: a third of the
 * minScreenDimension value, with a 195:96 height ratio and 3% margins. setItemSetting passes the
 * widget config to the ViewContent and fills the background from an image path or a color
 * gradient. setBgWallpaper replaces that background with a given drawable, or with a bundled
 * wallpaper asset.
 */
package com.dortanix.ios17.ioslauncher.ui.wallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.dortanix.ios17.ioslauncher.ui.wallpaper.custom.ViewContent;

import app.model2.ItemConfig;
import app.model2.WidgetConfig;
import app.util.LockImageUtils;

public class ViewItem extends RelativeLayout {
    public final ImageView ivBg;
    public final ViewContent viewContent;


    /**
     * Example: a dimension of 1080 gives a 360 × 731 card with 32 px margins, a corner radius of
     * about 51.4 and an elevation of 14.4.
     */
    public ViewItem(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);

        int screenWidth = LockImageUtils.minScreenDimension(getContext());
        int miniSide = screenWidth / 3;
        int margin = (screenWidth * 3) / 100;

        CardView cardView = new CardView(context, null);
        cardView.setRadius(miniSide/7.0f);
        cardView.setCardElevation(miniSide/25.0f);


        MarginLayoutParams params = new LayoutParams(miniSide,miniSide * 195/96);
        params.setMargins(margin,margin,margin,margin);
        addView(cardView,params);

        RelativeLayout container = new RelativeLayout(context);
        cardView.addView(container,-1,-1);

        ivBg = new ImageView(context);
        ivBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(ivBg,-1,-1);


        viewContent = new ViewContent(context,null);
        viewContent.setId(544);

        container.addView(viewContent,-2);


        LayoutParams paramsWeather = new LayoutParams(-1, miniSide * 23 / 100);
        paramsWeather.setMargins(0, (int) (miniSide * 53.2f / 100f), 0,0);


    }





    public void setItemSetting(WidgetConfig item) {
        // w is the same value as miniSide in the constructor, so ViewContent lays out its sticker
        // against the card width, not the full screen.
        int w = LockImageUtils.minScreenDimension(getContext()) / 3;
        viewContent.setVisibility(VISIBLE);

        // screenWidth must be set before setItemSetting, because that call sizes maskBitmap and
        // the sticker bounds from it.
        viewContent.screenWidth = w;
        viewContent.setItemSetting(item);
        // This must come after setItemSetting, because refreshBackground reads the item that
        // setItemSetting stores.
        viewContent.refreshBackground();

        ItemConfig itemConfig = item.getItemBackground();
        // The order matches ViewHome: first image path, then gradient colors, then hidden.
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
                ivBg.setVisibility(GONE);
            }
        }

    }



    /**
     * This overrides any background chosen by setItemSetting. A null drawable loads the bundled
     * asset image through Glide instead of clearing the view.
     */
    public void setBgWallpaper(Drawable drawable) {
        ivBg.setVisibility(VISIBLE);
        if (drawable != null) ivBg.setImageDrawable(drawable);
        else Glide.with(getContext()).load("file:///android_asset/wallpaper/image1.jpg").into(ivBg);
    }
}
