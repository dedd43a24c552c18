/*
 * Shows a loading panel from a layout resource, with a spinning image and an optional message. The
 * spin starts in onCreate. message is copied into the text view only there, so it must be assigned
 * before the dialog is first shown for it to appear.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortanix.ios17.ioslauncher.R;

import app.util.LockImageUtils;

public final class LoadingDialog extends BaseDialog {
    public String message;
    public ImageView spinner;
    public TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * Turns the image from 0 to 360 degrees every 2000 ms. The linear interpolator keeps the speed
     * even, so the repeat shows no slowdown where one turn meets the next.
     */
    public static void rotate(ImageView imageView) {
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(2000L);
        rotateAnimation.setRepeatCount(-1);
        imageView.startAnimation(rotateAnimation);
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_load);
        findViewById(R.id.ll).setBackground(LockImageUtils.createScreenCornerDrawable(Color.parseColor("#FAFAFA"), getContext()));
        this.messageView = (TextView) findViewById(R.id.tv_loading);
        ImageView imageView = (ImageView) findViewById(R.id.im_load);
        this.spinner = imageView;
        rotate(imageView);
        String text = this.message;
        // A null message leaves whatever text the layout itself gives the view.
        if (text != null) {
            this.messageView.setText(text);
        }
    }
}
