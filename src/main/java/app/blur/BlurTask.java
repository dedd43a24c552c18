/*
 * Performs one blur pass off the main thread: copies the captured bitmap into the view's input
 * allocation, runs the blur script into the output allocation and writes the result into the
 * target bitmap.
 */
package app.blur;

import android.graphics.Bitmap;

import com.dortanix.ios17.ioslauncher.views.blur.RealtimeBlurView;

import java.util.concurrent.Callable;

public final class BlurTask implements Callable {

    public final RealtimeBlurView view;
    public final Bitmap source;
    public final Bitmap target;

    public BlurTask(RealtimeBlurView blurView, Bitmap source, Bitmap target) {
        this.view = blurView;
        this.source = source;
        this.target = target;
    }

    @Override
    public final Object call() {
        RealtimeBlurView blurView = this.view;
        Bitmap source = this.source;
        Bitmap target = this.target;
        BlurBuffers buffers = blurView.m;
        // Skips the work when source or any buffer is null, as after release(); it still returns
        // true so the single succeeds.
        if (source != null && buffers.inputAllocation != null && buffers.blurScript != null && buffers.outputAllocation != null) {
            buffers.inputAllocation.copyFrom(source);
            buffers.blurScript.setInput(buffers.inputAllocation);
            buffers.blurScript.forEach(buffers.outputAllocation);
            buffers.outputAllocation.copyTo(target);
        }
        return true;
    }
}
