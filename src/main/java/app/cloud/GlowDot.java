/*
 * Places one white dot at a random screen position. Dots in the top two fifths of the screen
 * pulse: update() moves blur between zero and blurLimit in steps of 0.1, and draw() lays a blurred
 * copy over the sharp circle. Lower dots never blur and instead get a fixed alpha that falls with
 * depth.
 */
package app.cloud;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import java.util.Random;

public final class GlowDot extends AnimatedEffect {

    public final float centerX;
    public final float centerY;
    public final float radius;
    public final float blurLimit;

    public float         blur;
    public int            direction  = 1;
    public final Paint   paint;
    public boolean blurEnabled;

    public GlowDot(@NonNull Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Random random = new Random();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        this.centerX = new Random().nextInt(width);
        this.centerY = new Random().nextInt(height);
        // On a 1080-pixel-wide screen width/245 is 4, so radius lies between 1.4 and 4.4. Widths
        // under 245 make nextInt(0) throw here, and widths under 100 do the same for blurLimit.
        this.radius = new Random().nextInt(width/245)+1.4f;
        this.blurLimit = new Random().nextInt(width/100)+2;
        this.blur = random.nextInt(100) * blurLimit / 100;
        float f = height * 2 / 5.0f;
        // Dots in the upper part of the screen pulse; lower ones fade out towards the bottom
        boolean upper = this.centerY <= f;
        this.blurEnabled = upper;
        if (!upper) {
            // Alpha drops from 105 at the two-fifths line to 5 at the bottom. With height 2000,
            // centerY 1400 gives 600*100/1200 = 50, so alpha is 55.
            this.paint.setAlpha(105 - ((int) (((this.centerY - f) * 100.0f) / ((height * 3) / 5.0f))));
        }
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        paint.setMaskFilter(null);
        canvas.drawCircle(this.centerX, this.centerY, this.radius, paint);
        if (blur > 0.0f && blurEnabled) {
            paint.setMaskFilter(new BlurMaskFilter(blur * 2.0f, BlurMaskFilter.Blur.NORMAL));
            canvas.drawCircle(this.centerX, this.centerY, this.radius, paint);
        }
    }

    @Override
    public final void update() {
        if (blurEnabled) {
            float f = this.blur + (this.direction / 10.0f);
            this.blur = f;
            int i = 1;
            // Once blur reaches zero or below, the direction becomes +1, and once it reaches
            // blurLimit it becomes -1; between those the early return keeps it. Blur can end a
            // step just under zero, and draw() skips the blurred pass then.
            if (f > 0.0f) {
                if (!(f >= this.blurLimit)) {
                    return;
                }
                i = -1;
            }
            this.direction = i;
        }
    }
}
