/*
 * Runs on the main thread after a blur finishes, rebuilding three edge-fade gradients at the
 * scaled size when needed and invalidating the view so the new blur is drawn.
 */
package app.blur;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.dortanix.ios17.ioslauncher.views.blur.RealtimeBlurView;

import io.reactivex.functions.Consumer;

public final class BlurUpdater implements Consumer {

    public final RealtimeBlurView view;
    public final boolean force;

    public BlurUpdater(RealtimeBlurView blurView, boolean force) {
        this.view = blurView;
        this.force = force;
    }

    @Override
    public final void accept(Object obj) {
        RealtimeBlurView blurView = this.view;
        boolean force = this.force;
        // Acts only when this frame replaced o (force) or r is set; otherwise the result is
        // dropped.
        if (force || blurView.r) {
            if (blurView.k && blurView.o != null) {
                float width = ((float) blurView.getWidth()) / blurView.t;
                float height = ((float) blurView.getHeight()) / blurView.t;
                // next multiple of 4 above the height
                float bottom = height - height % 4.0f + 4.0f;
                // Each gradient fades from transparent to opaque black in scaled units. At height
                // 450, bottom is 452 and z fades between y 452 and 361.6; at width 450, B spans x
                // 450 to 438.75 and A spans 0 to about 32.1.
                blurView.z.setShader(new LinearGradient(0.0f, bottom, 0.0f, 4.0f * bottom / 5.0f, 0, -16777216, Shader.TileMode.CLAMP));
                blurView.B.setShader(new LinearGradient(width, 0.0f, 11.7f * width / 12.0f, 0.0f, 0, -16777216, Shader.TileMode.CLAMP));
                blurView.A.setShader(new LinearGradient(0.0f, 0.0f, width / 14.0f, 0.0f, 0, -16777216, Shader.TileMode.CLAMP));
            }
            blurView.invalidate();
        }
    }
}
