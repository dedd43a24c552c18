/*
 * A Handler callback whose behavior depends on the type code given at construction. That code
 * fixes how target is cast and which action a message triggers. Type 0 redraws a content view.
 * Type 1 finishes one load cycle of an animated background. Any other code puts a bitmap carried
 * in the message into an image view. The target passed in must match the type, or the cast in
 * handleMessage throws.
 */
package app.callback;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dortanix.ios17.ioslauncher.ui.wallpaper.custom.ViewContent;
import com.dortanix.ios17.ioslauncher.views.background.ViewAnimBg;

import app.dock.BitmapImageView;

public final class MessageCallback implements Handler.Callback {

    public final int type;
    public final View target;

    public MessageCallback(View target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (type) {
            case 0: {
                ViewContent t = (ViewContent) target;
                // Only what == 1000 causes a redraw; other codes are ignored.
                if (message.what == 1000) {
                    t.invalidate();
                }
                break;
            }
            case 1: {
                ViewAnimBg t = (ViewAnimBg) target;
                // started is cleared before the check, so a reload begun below can set it again.
                t.started = false;
                // If the generation is unchanged, the loaded content is still current: the view
                // redraws, fades to full opacity over 500 ms and starts its animator if it is
                // idle. Otherwise the load is redone for the newer generation.
                if (t.cachedGeneration == t.generation) {
                    t.invalidate();
                    t.animate().alpha(1.0f).setDuration(500L).withEndAction(null).start();
                    if (!t.animator.isRunning()) {
                        t.animator.start();
                    }
                } else {
                    t.startLoading();
                }
                break;
            }
            default: {
                BitmapImageView t = (BitmapImageView) target;
                Bitmap bitmap = (Bitmap) message.obj;
                // A null obj leaves the current image in place.
                if (bitmap != null) {
                    t.setImageBitmap(bitmap);
                }
                break;
            }
        }
        // Every message counts as handled, whatever the type or what code.
        return true;
    }
}
