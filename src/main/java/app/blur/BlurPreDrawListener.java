/*
 * Before each frame, captures what lies behind a blur view into a reduced-size bitmap and hands
 * the blur to a background thread. onPreDraw first sizes bitmaps l and o and the view's
 * BlurBuffers, resetting them on any failure. It then draws q into l through canvas p and runs a
 * BlurTask on an io thread, whose result reaches a BlurUpdater on the main thread. The bitmaps,
 * canvas and buffers live on the view and are shared with those classes, so they must be ready
 * before the task reads them.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewTreeObserver;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.dortanix.ios17.ioslauncher.views.blur.RealtimeBlurView;

import app.common.RetryPolicy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class BlurPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final RealtimeBlurView view;

    public BlurPreDrawListener(RealtimeBlurView blurView) {
        this.view = blurView;
    }

    @Override
    public final boolean onPreDraw() {
        RealtimeBlurView blurView = this.view;
        int[] location = new int[2];
        Bitmap previousBitmap = blurView.o;
        // Nothing happens while q is unset or the view is hidden; returning true still lets the
        // frame draw.
        if (blurView.q != null && blurView.isShown()) {
            float radius = blurView.n;
            boolean ready = true;
            // A zero radius releases m's buffers after a() and skips the capture.
            if (radius == 0.0f) {
                blurView.a();
                blurView.m.release();
                ready = false;
            } else {
                float blurRadius = radius / blurView.t;
                // The blur intrinsic takes radii only up to 25, so a larger radius is folded into
                // the downscale factor t. Example: n = 60 and t = 2 give 30, so t becomes 2 * 30 /
                // 25 = 2.4 with radius 25, and 60 / 2.4 is again 25.
                if (blurRadius > 25.0f) {
                    blurView.t = blurView.t * blurRadius / 25.0f;
                    blurRadius = 25.0f;
                }
                int width = blurView.getWidth();
                int height = blurView.getHeight();
                // Each side is at least 1 so createBitmap never gets a zero size; a 1080 by 1920
                // view at t = 2.4 gives 450 by 800.
                int scaledWidth = Math.max(1, (int) (((float) width) / blurView.t));
                int scaledHeight = Math.max(1, (int) (((float) height) / blurView.t));
                // Bitmaps are rebuilt only when p or o is missing or the scaled size changed; s
                // then marks that the allocations must follow.
                if (blurView.p == null || blurView.o == null || blurView.o.getWidth() != scaledWidth || blurView.o.getHeight() != scaledHeight) {
                    blurView.a();
                    // A null bitmap or an exception resets everything and skips this frame.
                    try {
                        blurView.l = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                        if (blurView.l == null) {
                            blurView.a();
                            blurView.m.release();
                            ready = false;
                        } else {
                            blurView.p = new Canvas(blurView.l);
                            blurView.o = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                            if (blurView.o == null) {
                                blurView.a();
                                blurView.m.release();
                                ready = false;
                            } else {
                                blurView.s = true;
                            }
                        }
                    } catch (Exception e) {
                        blurView.a();
                        blurView.m.release();
                        ready = false;
                    }
                }
                // Allocations are made only after a rebuild; otherwise the earlier ones, already
                // sized to l, are reused.
                if (ready && blurView.s) {
                    BlurBuffers buffers = blurView.m;
                    Context context = blurView.getContext();
                    Bitmap input = blurView.l;
                    try {
                        // The context and U8_4 blur script are made once and outlive bitmap
                        // rebuilds until release().
                        if (buffers.renderScript == null) {
                            buffers.renderScript = RenderScript.create(context);
                            buffers.blurScript = ScriptIntrinsicBlur.create(buffers.renderScript, Element.U8_4(buffers.renderScript));
                        }
                        buffers.blurScript.setRadius(blurRadius);
                        buffers.inputAllocation = Allocation.createFromBitmap(buffers.renderScript, input, Allocation.MipmapControl.MIPMAP_NONE, 1);
                        buffers.outputAllocation = Allocation.createTyped(buffers.renderScript, buffers.inputAllocation.getType());
                        // s is cleared only on success, so after a failure the next frame retries
                        // with the same bitmaps.
                        blurView.s = false;
                    } catch (Exception e) {
                        buffers.release();
                        ready = false;
                    }
                }
            }
            if (ready && blurView.E) {
                boolean bitmapChanged = blurView.o != previousBitmap;
                // q's screen position is subtracted from the view's own, giving the offset within q
                blurView.q.getLocationOnScreen(location);
                // Example: q at (0, 100) and the view at (20, 300) give left 20 and top 200.
                int left = -location[0];
                int top = -location[1];
                blurView.getLocationOnScreen(location);
                left += location[0];
                top += location[1];
                // Masking with 0xFFFFFF keeps v's RGB at zero alpha, so l starts fully
                // transparent.
                blurView.l.eraseColor(blurView.v & 16777215);
                int save = blurView.p.save();
                // u and the static counter F stay raised only while q draws; finally resets them
                // and the canvas even if drawing throws.
                blurView.u = true;
                RealtimeBlurView.F++;
                try {
                    // The scale maps full-size coordinates onto l. The translate by the view's
                    // position within q then moves the area under the view to the origin.
                    blurView.p.scale(((float) blurView.l.getWidth()) * 1.0f / ((float) blurView.getWidth()), ((float) blurView.l.getHeight()) * 1.0f / ((float) blurView.getHeight()));
                    blurView.p.translate((float) (-left), (float) (-top));
                    if (blurView.q.getBackground() != null) {
                        blurView.q.getBackground().draw(blurView.p);
                    }
                    blurView.q.draw(blurView.p);
                } catch (Exception ex) {
                } finally {
                    blurView.u = false;
                    RealtimeBlurView.F--;
                    blurView.p.restoreToCount(save);
                }

                // The blur runs on an io thread with a 5 second limit, the updater receives the
                // result on the main thread, and errors go to a RetryPolicy built with 10.
                new SingleFromCallable<>(new BlurTask(blurView, blurView.l, blurView.o))
                        .subscribeOn(Schedulers.io())
                        .timeout(5L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ConsumerSingleObserver<>(new BlurUpdater(blurView, bitmapChanged), new RetryPolicy(10)));
            }
        }
        return true;
    }
}
