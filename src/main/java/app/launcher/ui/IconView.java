/*
 * Shows one centred square image that is a fifth of the screen wide. The image comes either from a
 * bitmap set directly or from a resource id that Glide loads at a smaller decode size.
 */
package app.launcher.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public final class IconView extends LinearLayout {
    public final ImageView iconView;

    public IconView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        iconView = new ImageView(context);
        // 4 * width / 20 is a fifth of the width, 216px on a 1080px screen.
        int iconSize = 4 * screenWidth / 20;
        addView(iconView, new LayoutParams(iconSize, iconSize));
    }

    public void setIm(int id) {
        // Glide decodes the resource at 3/20 of the width (162px on 1080px), which is smaller than
        // the 216px view it fills.
        int size = 3 * getResources().getDisplayMetrics().widthPixels / 20;
        RequestOptions options = new RequestOptions().override(size, size);
        Glide.with(iconView)
            .load(id)
            .apply(options)
            .into(iconView);
    }

    public void setIm(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }
}
