/*
 * Plays an occasional lightning flash. After a random countdown, reset() picks a position, angle,
 * size, one of six source rectangles in an asset bitmap and a gradient style. update() then
 * advances two counters that draw() uses to index alpha tables: frame drives an optional
 * full-screen linear or radial flash for 14 steps, and fadeIndex drives the bolt image's alpha for
 * 24 steps. Two blank steps later the effect goes idle and counts down again, and recycle()
 * releases the bitmap.
 */
package app.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import app.util.LockImageUtils;

import java.util.ArrayList;
import java.util.Random;

public final class Lightning extends AnimatedEffect {

    public final Random random = new Random();
    /**
     * Source rectangles inside the bitmap, picked by variant (0 to 5); entries with the boolean
     * set are drawn turned a further 90 degrees.
     */
    public final ArrayList<EdgeInsets> streaks = new ArrayList<>();
    public final int screenWidth;
    public final Paint paint;
    public final Paint gradientPaint;

    public final int[] alphaStartTable;
    public final int[] alphaMidTable;
    public final int[] alphaEndTable;
    public final int[] alphaFadeTable;

    public boolean active;
    public int fadeIndex;
    public int frame;
    public int delay;
    public float originX;
    public float originY;
    public float size;
    public float angle;
    public int shaderType;
    public int variant;
    public int tintMode;
    public Bitmap bitmap;
    public final Rect srcRect;
    public final RectF dstRect;

    public Lightning(@NonNull Context context) {
        streaks.add(new EdgeInsets(2, 159, 869, 569, true));
        streaks.add(new EdgeInsets(3, 569, 350, 889, false));
        streaks.add(new EdgeInsets(387, 569, 720, 908, false));
        streaks.add(new EdgeInsets(2, 2, 979, 159, true));
        streaks.add(new EdgeInsets(871, 159, 956, 431, false));
        streaks.add(new EdgeInsets(720, 569, 983, 868, false));
        this.bitmap = LockImageUtils.loadAssetBitmap(context,"weather/100.png");
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.paint = new Paint(1);
        this.gradientPaint = new Paint(1);
        // The three flash tables have 14 entries each and are chosen by tintMode. draw() bounds
        // all three by the first table's length, so they must keep equal lengths.
        this.alphaStartTable=new int[]{0,50, 150, 200, 255, 255, 200, 150, 50, 0, 0,0,255,0};
        this.alphaMidTable=new int[]{0,50, 150, 200, 255, 255, 200, 150, 50, 0, 0,0,0,0};
        this.alphaEndTable=new int[]{0,255, 0, 0, 50,150, 200, 255, 255, 200, 150,50,0,0};
        this.alphaFadeTable = new int[]{10, 50, 150, 200, 255, 255, 255, 255, 255, 240, 225, 210, 195, 170, 155, 130, 115, 100, 85, 60, 45, 30, 15, 0};
        this.srcRect = new Rect();
        this.dstRect = new RectF();
        reset();
    }

    @Override
    public final void recycle() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        if (this.active) {
            int[] startTable = this.alphaStartTable;
            if (frame < startTable.length) {
                if (tintMode == 0) {
                    gradientPaint.setAlpha(startTable[this.frame]);
                } else if (tintMode == 1) {
                    gradientPaint.setAlpha(this.alphaMidTable[this.frame]);
                } else {
                    gradientPaint.setAlpha(this.alphaEndTable[this.frame]);
                }
                if (shaderType == 1) {
                    canvas.drawPaint(gradientPaint);
                } else if (shaderType == 2) {
                    canvas.save();
                    canvas.translate(originX, originY);
                    canvas.drawPaint(gradientPaint);
                    canvas.restore();
                }
            }
            if (fadeIndex < alphaFadeTable.length) {
                canvas.save();
                canvas.translate(originX - (size / 2.0f), originY);
                EdgeInsets streak = this.streaks.get(this.variant);
                int streakWidth = streak.right - streak.left;
                int streakHeight = streak.bottom - streak.top;
                this.srcRect.set(streak.left, streak.top, streak.right, streak.bottom);
                // The destination is size wide and keeps the source's aspect ratio, so a 400 by
                // 200 source at size 300 is drawn 150 tall.
                this.dstRect.set(0.0f, 0.0f, size, (((float) streakHeight) * size) / ((float) streakWidth));
                // The pivot is the translated origin, which is the top-left corner of the
                // destination rectangle.
                canvas.rotate(streak.rounded ? angle + 90.0f : angle, 0.0f, 0.0f);
                this.paint.setAlpha(alphaFadeTable[this.fadeIndex]);
                canvas.drawBitmap(this.bitmap, this.srcRect, this.dstRect, this.paint);
                canvas.restore();
            }
        }
    }

    // Plays the flash frames, then counts down to the next flash
    @Override
    public final void update() {
        int i = this.delay;
        if (active) {
            this.frame++;
            fadeIndex++;
            // fadeIndex runs two steps past the 24-entry table, so the effect stays active without
            // drawing a bolt before it goes idle.
            if (fadeIndex >= this.alphaFadeTable.length + 2) {
                this.active = false;
                return;
            }
            return;
        } else if (i < 0) {
            reset();
            this.active = true;
            return;
        } else {
            this.delay = i - 1;
        }
    }

    public final void reset() {
        this.delay = this.random.nextInt(150) + 200;
        // Both coordinates come from the screen width: for width 1080, originX is 270 to 809 and
        // originY is 270 to 539.
        this.originX = this.random.nextInt(this.screenWidth / 2) + (((float) this.screenWidth) / 4.0f);
        this.originY = (((float) this.screenWidth) / 4.0f) + this.random.nextInt(this.screenWidth / 4);
        // The angle ranges from -29 to 30 degrees.
        this.angle = (float) (30 - this.random.nextInt(60));
        this.variant = this.random.nextInt(6);
        this.size = (((float) this.screenWidth) / 4.0f) + this.random.nextInt((this.screenWidth / 4));
        this.fadeIndex = 0;
        this.frame = 0;
        // shaderType 0 leaves any earlier shader on gradientPaint, but draw() does not paint it.
        this.shaderType = this.random.nextInt(3);
        if (this.shaderType == 1) {
            // Null positions spread the four colours evenly from the top down to 1.5 screen
            // widths.
            this.gradientPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, (((float) this.screenWidth) * 3.0f) / 2.0f, new int[]{Color.parseColor("#eeffffff"), Color.parseColor("#7effffff"), Color.parseColor("#3effffff"), Color.parseColor("#05ffffff")}, null, Shader.TileMode.CLAMP));
        } else if (this.shaderType == 2) {
            this.gradientPaint.setShader(new RadialGradient(0.0f, 0.0f, (((float) this.screenWidth) / 4.0f) + this.random.nextInt(screenWidth/10), new int[]{Color.parseColor("#eeffffff"), Color.parseColor("#7effffff"), Color.parseColor("#3effffff"), Color.parseColor("#05ffffff")}, null, Shader.TileMode.CLAMP));
        }
        this.tintMode = this.random.nextInt(3);
    }

}
