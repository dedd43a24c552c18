/*
 * A horizontal slider that picks a color between white and a base color and writes it straight
 * into the background-edit panel. setColor must run first: it sets the two-color gradient, the
 * track shader and the thumb position that onTouchEvent relies on. The track runs from 10% to 90%
 * of sliderWidth. The thumb position maps linearly to a 0..1 fraction, which is then blended
 * between the gradient ends. Depending on resultOnTouchUp, a result is pushed on every touch event
 * or only when the finger lifts.
 */
package app.callback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import app.editor.BackgroundEditPanel;
import app.editor.PanelColorListener;
import app.util.LockImageUtils;
import app.wallpaper.ColorChangeListener;

public final class ColorSlider extends View {

    /**
     * The smaller screen dimension. It sets the track ends, the stroke width and the thumb radii.
     */
    public final int sliderWidth;

    public ColorChangeListener colorListener;
    public int[] gradientColors;

    public final Paint strokePaint;
    public final Paint fillPaint;
    /**
     * When true, only ACTION_UP pushes the blended color, which avoids a preview refresh on every
     * move.
     */
    public boolean resultOnTouchUp;
    /**
     * The base color from setColor. Dragging does not change it, so the inner thumb keeps this
     * color rather than the blended one.
     */
    public int color;
    public float thumbX;

    public ColorSlider(Context context) {
        super(context);
        this.sliderWidth = LockImageUtils.minScreenDimension(context);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(sliderWidth/50f);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        thumbX = sliderWidth/10f;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(sliderWidth/10f, getHeight()/2f,
                sliderWidth * 9/10f, getHeight()/2f,
                strokePaint);

        fillPaint.setColor(Color.WHITE);
        // The white circle (3%) is drawn first and the colored one (2.6%) on top, which leaves a
        // thin white ring around the thumb.
        canvas.drawCircle(thumbX, getHeight()/2f,
                sliderWidth * 3/100f, fillPaint);

        fillPaint.setColor(color);
        canvas.drawCircle(thumbX, getHeight()/2f,
                sliderWidth * 2.6f/100f, fillPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        thumbX = event.getX();

        // The thumb is clamped to the track ends. Example: with sliderWidth = 1000, a touch at x =
        // 50 becomes 100 and one at x = 950 becomes 900.
        if (thumbX < sliderWidth/10f) {
            thumbX = sliderWidth/10f;
        } else if (thumbX > sliderWidth * 9/10f) {
            thumbX = sliderWidth * 9/10f;
        }

        // Example: with sliderWidth = 1000 and thumbX = 500, percent = (500 - 100) / 800 = 0.5.
        float percent = (thumbX - sliderWidth/10f) / (sliderWidth * 8/10f);

        if (percent < 0f) {
            percent = 0f;
        } else if (percent > 1f) {
            percent = 1f;
        }

        if (!resultOnTouchUp || event.getAction() == MotionEvent.ACTION_UP) {
            int[] colors = gradientColors;
            float[] positions = { 0f, 1f };
            // Only a two-entry gradient is accepted. setColor builds exactly that: white, then the
            // base color.
            if (colors.length == 0 || colors.length != 2) {
                throw new IllegalArgumentException();
            }
            // blend the gradient colors at the thumb position
            int picked = 0;
            if (colors.length == 1) {
                picked = colors[0];
            } else if (percent <= positions[0]) {
                picked = colors[0];
            } else if (percent >= positions[1]) {
                picked = colors[1];
            } else {
                boolean interpolated = false;
                for (int i = 1; i < positions.length; i++) {
                    float end = positions[i];
                    if (percent <= end) {
                        int startColor = colors[i - 1];
                        int endColor = colors[i];
                        float start = positions[i - 1];
                        // t is the position within the segment. Each channel is mixed and floored.
                        // Example: at t = 0.5 between white and opaque blue, alpha = 255, red =
                        // 127, green = 127 and blue = 255.
                        float t = (percent - start) / (end - start);
                        float inv = 1f - t;
                        int alpha = (int) Math.floor(Color.alpha(endColor) * t + Color.alpha(startColor) * inv);
                        int red = (int) Math.floor(Color.red(endColor) * t + Color.red(startColor) * inv);
                        int green = (int) Math.floor(Color.green(endColor) * t + Color.green(startColor) * inv);
                        int blue = (int) Math.floor(Color.blue(endColor) * t + Color.blue(startColor) * inv);
                        picked = Color.argb(alpha, red, green, blue);
                        interpolated = true;
                        break;
                    }
                }
                if (!interpolated) {
                    throw new RuntimeException();
                }
            }
            // The listener must be a PanelColorListener, or the cast throws. The picked color
            // replaces the item background as a single-color array, then the preview and the
            // picker visibility are refreshed.
            BackgroundEditPanel panel = ((PanelColorListener) colorListener).panel;
            panel.settings.getItemBackground().setColors(new int[] { picked });
            panel.activity.refreshPreview();
            panel.updatePickerVisibility();
        }

        invalidate();
        // Returning true claims the whole gesture, so the MOVE and UP events that follow keep
        // arriving here.
        return true;
    }

    public void setColor(int color) {
        this.color = color;
        gradientColors = new int[]{Color.WHITE, color};
        // The gradient spans the same 10%–90% track, so the stroke color under the thumb matches
        // the blended result.
        strokePaint.setShader(new LinearGradient(sliderWidth/10f, 0, sliderWidth * 9/10f, 0,
                gradientColors, null, Shader.TileMode.MIRROR));
        // The thumb is placed at the right end, where percent is 1 and the blend equals the base
        // color.
        thumbX = sliderWidth * 9/10f;
        invalidate();
    }

    public void setResultWhenTouchUp(boolean resultWhenTouchUp) {
        resultOnTouchUp = resultWhenTouchUp;
    }

    public void setColorResult(ColorChangeListener colorResult) {
        colorListener = colorResult;
    }
}
