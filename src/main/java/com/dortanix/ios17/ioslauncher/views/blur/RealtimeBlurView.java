/*
 * onAttachedToWindow picks the view to blur and registers the pre-draw listener on it. The setters
 * change radius, downsampling, overlay, gradient or drawing and mark r or s so the next pass
 * recomputes. onDetachedFromWindow unregisters the listener and frees the bitmaps and blur
 * buffers. F is static, shared by every instance in the process.
 */
package com.dortanix.ios17.ioslauncher.views.blur;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.blur.BlurBuffers;
import app.blur.BlurPreDrawListener;

/**
 * Shows a live blur of whatever the window draws behind it. Before each frame BlurPreDrawListener
 * draws the window (q) into a downscaled bitmap (l) and blurs it into o on a worker thread; onDraw
 * stretches o over the view, optionally fading its edges (k), then lays the overlay colour (v) on
 * top. The short field names are the ones the app.blur classes use.
 */
public class RealtimeBlurView extends View {
    /** Number of blur views currently drawing the window into their bitmaps. */
    public static int F;

    /** Downscaled copy of the window, the input of the blur. */
    public Bitmap l;
    /** Blurred output, drawn in onDraw. */
    public Bitmap o;
    /** Canvas drawing into l. */
    public Canvas p;
    /** The view whose drawing is blurred: the window's decor view while attached. */
    public View q;
    /** RenderScript context, script and allocations. */
    public final BlurBuffers m = new BlurBuffers();
    /** Blur radius in pixels. */
    public float n;
    /** Downsample factor, raised when the radius would pass 25 after scaling. */
    public float t;
    /** Overlay colour drawn over the blur. */
    public int v;
    /** The allocations must be recreated for new bitmaps. */
    public boolean s;
    /** A blur setting changed, so the next result is drawn even if the bitmap is the same. */
    public boolean r;
    /** This view is drawing the window into l; its own draw is then skipped. */
    public boolean u;
    /** Edges fade out through the gradient masks z, B and A. */
    public boolean k;
    /** Blurring runs only while set; setDraw turns it off while a sheet covers the page. */
    public boolean E = true;
    /**
     * Edge masks for the gradient mode; with the DST_IN mode set in the constructor, each keeps
     * the blur only where its shader is opaque.
     */
    public final Paint z = new Paint();
    public final Paint A = new Paint();
    public final Paint B = new Paint();
    public final Paint overlayPaint = new Paint();
    public final Rect srcRect = new Rect();
    public final Rect dstRect = new Rect();
    public final BlurPreDrawListener preDrawListener = new BlurPreDrawListener(this);

    public RealtimeBlurView(Context context) {
        this(context, null);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 25 dp in pixels: on a density-3 screen the default radius is 75 px.
        n = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics());
        t = 4.0f;
        v = 0;
        PorterDuffXfermode mask = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        z.setXfermode(mask);
        A.setXfermode(mask);
        B.setXfermode(mask);
    }

    public void setBlurRadius(float radius) {
        if (n != radius) {
            n = radius;
            r = true;
            invalidate();
        }
    }

    public void setDownsampleFactor(float factor) {
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }
        if (t != factor) {
            t = factor;
            // The bitmaps depend on the factor, so they are freed and the allocations are marked
            // for recreation; the next frame builds both at the new size.
            s = true;
            r = true;
            a();
            invalidate();
        }
    }

    public void setOverlayColor(int color) {
        if (v != color) {
            v = color;
            invalidate();
        }
    }

    public void setGradient(boolean gradient) {
        if (k != gradient) {
            k = gradient;
            r = true;
            invalidate();
        }
    }

    public void setDraw(boolean draw) {
        // Turning drawing off neither frees nor clears o, so the last blurred frame stays on
        // screen until drawing resumes.
        E = draw;
        if (draw) {
            r = true;
            invalidate();
        }
    }

    /**
     * Frees both bitmaps; the next frame makes new ones.
     */
    public final void a() {
        if (l != null) {
            // recycle frees the pixel memory now rather than waiting for collection; p drew into
            // l, so it is dropped with it.
            l.recycle();
            l = null;
        }
        if (o != null) {
            o.recycle();
            o = null;
        }
        p = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Blurring the activity's decor view lets a view in another window still capture the
        // activity behind it.
        q = activityDecorView();
        if (q != null) {
            q.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            // A window other than ours is redrawn so the blur follows it.
            if (q.getRootView() != getRootView()) {
                q.postInvalidate();
            }
        } else {
            q = getRootView();
            q.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (q != null) {
            // q is kept until here because the listener must be removed from the same observer it
            // was added to.
            q.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            q = null;
        }
        // With the bitmaps and the blur buffers released, a later attach starts again from empty
        // state.
        a();
        m.release();
        super.onDetachedFromWindow();
    }

    private View activityDecorView() {
        Context context = getContext();
        // At most four wrapper layers are unwrapped: a ContextThemeWrapper around an Activity
        // resolves in one step, while a deeper chain or a context that is not a wrapper yields
        // null.
        for (int i = 0; i < 4 && context != null && !(context instanceof Activity) && context instanceof ContextWrapper; i++) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : null;
    }

    @Override
    public void draw(Canvas canvas) {
        // While any blur view is drawing the window into its bitmap, blur views draw nothing, so a
        // blur never contains itself or another blur.
        if (u || F > 0) {
            return;
        }
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This frame shows the current settings, so a pending change flag is cleared.
        r = false;
        Bitmap bitmap = o;
        // o may be missing before the first blur or recycled by a(), hence both checks; then only
        // the overlay is drawn.
        if (bitmap != null && !bitmap.isRecycled()) {
            if (k) {
                // The masks are applied inside an offscreen layer, so DST_IN cuts only the blur
                // and not what the window already drew below the view.
                int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
                // The masks are in bitmap coordinates (see BlurUpdater), so the layer is scaled
                // from the bitmap to the view.
                canvas.scale((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
                // Example: a 1080 x 300 view over a 270 x 75 bitmap scales by 4 on both axes, so
                // the bitmap fills the view.
                canvas.drawBitmap(bitmap, 0, 0, null);
                // Until a shader is set on z the masks are skipped and the blur is shown without
                // faded edges.
                if (z.getShader() != null) {
                    canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), z);
                    canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), B);
                    canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), A);
                }
                canvas.restoreToCount(save);
            } else {
                srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                dstRect.set(0, 0, getWidth(), getHeight());
                canvas.drawBitmap(bitmap, srcRect, dstRect, null);
            }
        }
        // Drawn even with no bitmap; the default colour 0 is fully transparent and shows nothing.
        overlayPaint.setColor(v);
        canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
    }
}
