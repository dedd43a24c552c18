/*
 * Draws a horizontal slider and turns touches into a progress value from 0 to max. onDraw paints a
 * rounded track, an optional filled part up to the thumb, and a round thumb shaped by thumbStyle:
 * 0 is plain, 1 is white with a shadow, and 2 has a gradient track and a thumb in color.
 * onTouchEvent uses the first 30 px of movement to decide between a horizontal drag and a vertical
 * scroll, tells scrollParent through setTouchDis, and reports progress to seekListener. On release
 * it also broadcasts and saves a size value read from the listener.
 */
package app.switchwidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import app.util.BitmapUtils;
import settings.SettingsView;

public final class SeekBarView extends View {
    public final Paint paint;
    public long max;
    public long progress;
    public boolean dragging;
    public ScrollParent scrollParent;
    public SeekBarListener seekListener;
    public float touchStartX;
    public float touchStartY;
    public int touchMode;
    public int thumbStyle;
    public int color;
    public LinearGradient gradient;
    public boolean darkTheme;

    public SeekBarView(Context context) {
        super(context);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. With the defaults of max 100 and progress 50, a new bar
        // shows its thumb in the middle.
        this.paint = new Paint(1);
        this.thumbStyle = 0;
        this.paint.setStyle(Paint.Style.FILL);
        this.max = 100L;
        this.progress = 50L;
        this.darkTheme = true;
    }

    public final long getMax() {
        return this.max;
    }

    public final long getProgress() {
        return this.progress;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // barH is an end inset, 3.1% of the smaller screen side for styles 1 and 2 and zero for
        // style 0; thumbR is the track thickness and corner radius. At 1000 px these are 31 and
        // 11.
        float barH = thumbStyle != 0 ? (float) BitmapUtils.minScreenDimension(getContext()) * 3.1f / 100.0f : 0.0f;
        float thumbR = (float) BitmapUtils.minScreenDimension(getContext()) * 1.1f / 100.0f;
        paint.clearShadowLayer();
        if (thumbStyle != 2) {
            boolean day = darkTheme;
            paint.setColor(Color.parseColor("#CCCCCC"));
        } else {
            // The gradient runs from fully transparent to color across the current width and is
            // kept once built, so it is only created here when setColorSeekbar ran while the width
            // was still 0.
            if (gradient == null) {
                gradient = new LinearGradient(0.0f, 0.0f, getWidth(), 0.0f,
                        0, color, Shader.TileMode.CLAMP);
            }
            paint.setShader(gradient);
        }
        canvas.drawRoundRect(barH, (getHeight() - thumbR) / 2.0f,
                getWidth() - barH, (getHeight() + thumbR) / 2.0f, thumbR, thumbR, paint);
        paint.setShader(null);
        boolean day2 = darkTheme;
        paint.setColor(Color.parseColor("#CCCCCC"));
        // The thumb centre is scaled from progress and then held between 2*barH and width-barH.
        // Example: width 500, progress 50 of 100 and barH 31 give 250, which is already inside
        // that range.
        float cx = (float) getWidth() * (float) progress / (float) max;
        float cxClamped = cx < barH * 2.0f ? barH * 2.0f
                : (cx > (float) getWidth() - barH ? (float) getWidth() - barH : cx);
        // The fill runs from the inset to half an inset before the thumb centre; style 2 leaves it
        // out and shows only the gradient track.
        if (thumbStyle != 2) {
            canvas.drawRoundRect(barH, (getHeight() - thumbR) / 2.0f,
                    cxClamped - barH / 2.0f, (getHeight() + thumbR) / 2.0f,
                    thumbR, thumbR, paint);
        }
        float radius;
        // Style 0 grows the thumb from thumbR to 3.1% of the smaller side while dragging and keeps
        // it fully on screen; barH takes the radius because the drawCircle call below uses barH.
        if (thumbStyle == 0) {
            radius = dragging ? (float) BitmapUtils.minScreenDimension(getContext()) * 3.1f / 100.0f : thumbR;
            if (cxClamped < radius) {
                cxClamped = radius;
            } else if (cxClamped > (float) getWidth() - radius) {
                cxClamped = (float) getWidth() - radius;
            }
            barH = radius;
        } else {
            if (thumbStyle == 1) {
                paint.setColor(-1);
            } else {
                paint.setColor(color);
            }
            // Styles 1 and 2 keep the inset as the drawn radius, add a grey shadow blurred by
            // twice thumbR, and keep the centre at least radius+barH from each edge.
            radius = thumbR * 2.0f;
            paint.setShadowLayer(radius, 0.0f, 0.0f, Color.parseColor("#CCCCCC"));
            if (cxClamped < radius + barH) {
                cxClamped = radius + barH;
            } else if (cxClamped > (float) getWidth() - barH - radius) {
                cxClamped = (float) getWidth() - barH - radius;
            }
        }
        canvas.drawCircle(cxClamped, (float) getHeight() / 2.0f, barH, paint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                touchMode = 0;
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            // Release sets progress from x in every touchMode, so a tap or the end of a vertical
            // swipe also moves the thumb; x is scaled by max/width and clamped to 0..max.
            case 1:
                if (!dragging) {
                    dragging = true;
                }
                progress = (long) ((int) (event.getX() * (float) max / (float) getWidth()));
                if (progress < 0L || progress > max) {
                    progress = progress < 0L ? 0L : max;
                }
                invalidate();
                if (seekListener != null) {
                    ((SettingsView) seekListener).onProgressChanged(this, progress);
                }
                // seekListener is cast to SettingsView, so only that type can be registered. View
                // id 123 broadcasts the listener's iconSize and stores it under icon_size; any
                // other id does the same with labelSize under label_size.
                if (seekListener != null) {
                    SettingsView sv = (SettingsView) seekListener;
                    if (getId() == 123) {
                        float size = sv.iconSize;
                        Intent intent = new Intent("com.dortanix.ios17.ioslauncher.setting_change");
                        intent.putExtra("data_id_notification", 4);
                        intent.putExtra("data_show_app", size);
                        sv.getContext().sendBroadcast(intent);
                        sv.getContext().getSharedPreferences("sharedpreferences", 0)
                                .edit().putFloat("icon_size", sv.iconSize).apply();
                    } else {
                        float lbl = sv.labelSize;
                        Intent intent = new Intent("com.dortanix.ios17.ioslauncher.setting_change");
                        intent.putExtra("data_id_notification", 4);
                        intent.putExtra("data_show_app", lbl);
                        sv.getContext().sendBroadcast(intent);
                        sv.getContext().getSharedPreferences("sharedpreferences", 0)
                                .edit().putFloat("label_size", sv.labelSize).apply();
                    }
                }
                // The drag ends here, so setProgress calls are accepted again.
                dragging = false;
                if (scrollParent != null) {
                    scrollParent.setTouchDis(true);
                }
                break;
            case 2:
                // The first move of more than 30 px on either axis fixes the mode: a mostly
                // horizontal move sets 1 and passes false to setTouchDis, any other sets 2 and
                // passes true. Mode 2 ignores later moves.
                if (touchMode == 0) {
                    float dx = Math.abs(event.getX() - touchStartX);
                    float dy = Math.abs(event.getY() - touchStartY);
                    if (dx > 30.0f || dy > 30.0f) {
                        if (dx >= dy) {
                            touchMode = 1;
                            if (scrollParent != null) {
                                scrollParent.setTouchDis(false);
                            }
                        } else {
                            touchMode = 2;
                            if (scrollParent != null) {
                                scrollParent.setTouchDis(true);
                            }
                        }
                    }
                } else if (touchMode == 1) {
                    if (!dragging) {
                        dragging = true;
                    }
                    // Same scaling as on release: x 250 on a 500 px bar with max 100 gives 50.
                    // Progress is reported on every move, but the broadcast and save happen only
                    // on release.
                    progress = (long) ((int) (event.getX() * (float) max / (float) getWidth()));
                    if (progress < 0L) {
                        progress = 0L;
                    } else if (progress > max) {
                        progress = max;
                    }
                    invalidate();
                    if (seekListener != null) {
                        ((SettingsView) seekListener).onProgressChanged(this, progress);
                    }
                }
                break;
        }
        // Returning true keeps every event of the gesture coming to this view.
        return true;
    }

    public final void setColorSeekbar(int c) {
        this.color = c;
        if (getWidth() > 0) {
            this.gradient = new LinearGradient(0.0f, 0.0f, getWidth(), 0.0f,
                    0, c, Shader.TileMode.CLAMP);
        }
        invalidate();
    }

    public final void setMax(long m) {
        this.max = m;
        invalidate();
    }

    public final void setMyScrollView(ScrollParent p) {
        this.scrollParent = p;
    }

    public final void setOnSeekBarChange(SeekBarListener listener) {
        this.seekListener = listener;
    }

    /**
     * Ignored while dragging, so updates from outside do not pull the thumb away from the finger.
     */
    public final void setProgress(long p) {
        if (!this.dragging) {
            this.progress = p;
            invalidate();
        }
    }

    public final void setTheme(boolean day) {
        this.darkTheme = day;
        invalidate();
    }

    public interface SeekBarListener {
        void onProgressChanged(View view, long progress);
    }

    /** A scrolling parent that lets the bar keep a horizontal drag. */
    public interface ScrollParent {
        void setTouchDis(boolean disallow);
    }
}
