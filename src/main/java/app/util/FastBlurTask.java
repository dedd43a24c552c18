/*
 * Scales a bitmap and blurs it with a stack blur, run as a Callable whose call returns the result.
 * call first resizes the source by scale and makes a mutable copy. A horizontal pass then averages
 * each row into separate red, green and blue arrays, and a vertical pass averages those columns
 * back into the pixel array. Both passes slide a window of 2*radius+1 samples with triangular
 * weights and update running sums per pixel instead of re-adding the whole window. A radius below
 * 1 returns null.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

import java.lang.reflect.Array;
import java.util.concurrent.Callable;

/**
 * Implements raw Callable, so call returns Object: a Bitmap or null.
 */
public final class FastBlurTask implements Callable {
    public final int radius;
    public final Bitmap source;
    public final float scale;

    public FastBlurTask(float scale, int radius, Bitmap source) {
        this.radius = radius;
        this.source = source;
        this.scale = scale;
    }

    @Override
    public final Object call() {
        int radius = this.radius;
        Bitmap source = this.source;
        float scale = this.scale;

        Bitmap bitmap;
        try {
            // Sizes are rounded to the nearest pixel, e.g. a 1080-wide source at scale 0.25 gives
            // 270.
            int scaledWidth = Math.round(source.getWidth() * scale);
            int scaledHeight = Math.round(source.getHeight() * scale);
            Bitmap scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, false);
            // The copy is mutable so setPixels can write the blurred pixels back into it.
            bitmap = scaled.copy(scaled.getConfig(), true);

            // The radius check comes after scaling, so a radius below 1 still builds the scaled
            // copy, then returns null rather than the placeholder.
            if (radius < 1) {
                bitmap = null;
            } else {
                // Stack blur: a horizontal pass into per-channel arrays, then a vertical pass back into the pixels.
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int pixelCount = width * height;
                int[] pixels = new int[pixelCount];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                int widthMax = width - 1;
                int heightMax = height - 1;
                // div is the window width in samples; radius 2 gives 5.
                int div = radius + radius + 1;
                int[] red = new int[pixelCount];
                int[] green = new int[pixelCount];
                int[] blue = new int[pixelCount];
                // Sized for the longer side so one array can cache the clamped column offsets for
                // the first pass and the row offsets for the second.
                int[] minOffsets = new int[Math.max(width, height)];
                int halfDiv = div + 1 >> 1;
                // divSum is (radius+1) squared, the total of the triangular weights: radius 2
                // gives weights 1,2,3,2,1, halfDiv 3 and divSum 9.
                int divSum = halfDiv * halfDiv;
                int dvLength = divSum * 256;
                // dv turns a weighted sum into its average by table lookup; the largest sum is 255
                // * divSum, so 256 * divSum entries cover every index.
                int[] dv = new int[dvLength];
                for (int i = 0; i < dvLength; i++) {
                    dv[i] = i / divSum;
                }
                // A ring buffer of div entries, each holding one sample's red, green and blue,
                // reused by both passes.
                int[][] stack = (int[][]) Array.newInstance(int.class, div, 3);
                int r1 = radius + 1;
                int yi = 0;
                int yw = 0;

                for (int y = 0; y < height; y++) {
                    int rSum = 0;
                    int gSum = 0;
                    int bSum = 0;
                    int rOutSum = 0;
                    int gOutSum = 0;
                    int bOutSum = 0;
                    int rInSum = 0;
                    int gInSum = 0;
                    int bInSum = 0;
                    // Fills the window centred on pixel 0. Offsets left of the row repeat the
                    // first pixel and offsets past widthMax repeat the last. Entries at or left of
                    // the centre go into the out sums, those right of it into the in sums.
                    for (int i = -radius; i <= radius; i++) {
                        int pixel = pixels[yi + Math.min(widthMax, Math.max(i, 0))];
                        int[] entry = stack[i + radius];
                        entry[0] = (pixel & 0xff0000) >> 16;
                        entry[1] = (pixel & 0xff00) >> 8;
                        entry[2] = pixel & 0xff;
                        int weight = r1 - Math.abs(i);
                        rSum += entry[0] * weight;
                        gSum += entry[1] * weight;
                        bSum += entry[2] * weight;
                        if (i > 0) {
                            rInSum += entry[0];
                            gInSum += entry[1];
                            bInSum += entry[2];
                        } else {
                            rOutSum += entry[0];
                            gOutSum += entry[1];
                            bOutSum += entry[2];
                        }
                    }
                    // The pointer starts at the centre entry of the ring.
                    int stackPointer = radius;
                    for (int x = 0; x < width; x++) {
                        red[yi] = dv[rSum];
                        green[yi] = dv[gSum];
                        blue[yi] = dv[bSum];
                        // Sliding right: subtracting the out sums lowers every left-side weight by
                        // one. The oldest entry, at stackPointer - radius, then leaves, and its
                        // slot is reused for the pixel at x + radius + 1.
                        rSum -= rOutSum;
                        gSum -= gOutSum;
                        bSum -= bOutSum;
                        int[] entry = stack[(stackPointer - radius + div) % div];
                        rOutSum -= entry[0];
                        gOutSum -= entry[1];
                        bOutSum -= entry[2];
                        if (y == 0) {
                            // Offsets depend only on x, so they are computed on the first row and
                            // reused; width 10 and radius 2 give offset 9 for x = 8.
                            minOffsets[x] = Math.min(x + radius + 1, widthMax);
                        }
                        int pixel = pixels[yw + minOffsets[x]];
                        entry[0] = (pixel & 0xff0000) >> 16;
                        entry[1] = (pixel & 0xff00) >> 8;
                        entry[2] = pixel & 0xff;
                        rInSum += entry[0];
                        gInSum += entry[1];
                        bInSum += entry[2];
                        // Adding the in sums raises every right-side weight by one, then the new
                        // centre entry moves from the in sums to the out sums.
                        rSum += rInSum;
                        gSum += gInSum;
                        bSum += bInSum;
                        stackPointer = (stackPointer + 1) % div;
                        entry = stack[stackPointer % div];
                        rOutSum += entry[0];
                        gOutSum += entry[1];
                        bOutSum += entry[2];
                        rInSum -= entry[0];
                        gInSum -= entry[1];
                        bInSum -= entry[2];
                        yi++;
                    }
                    yw += width;
                }

                for (int x = 0; x < width; x++) {
                    // yp starts radius rows above the top. Math.max maps those rows to row 0, and
                    // yp stops advancing once i reaches heightMax, so rows past the bottom repeat
                    // the last row.
                    int yp = -radius * width;
                    int rSum = 0;
                    int gSum = 0;
                    int bSum = 0;
                    int rOutSum = 0;
                    int rInSum = 0;
                    int gOutSum = 0;
                    int gInSum = 0;
                    int bOutSum = 0;
                    int bInSum = 0;
                    for (int i = -radius; i <= radius; i++) {
                        int index = Math.max(0, yp) + x;
                        int[] entry = stack[i + radius];
                        entry[0] = red[index];
                        entry[1] = green[index];
                        entry[2] = blue[index];
                        int weight = r1 - Math.abs(i);
                        rSum += red[index] * weight;
                        gSum += green[index] * weight;
                        bSum += blue[index] * weight;
                        if (i > 0) {
                            rInSum += entry[0];
                            gInSum += entry[1];
                            bInSum += entry[2];
                        } else {
                            rOutSum += entry[0];
                            gOutSum += entry[1];
                            bOutSum += entry[2];
                        }
                        if (i < heightMax) {
                            yp += width;
                        }
                    }
                    // Walks down column x in steps of width, reading the horizontally blurred
                    // channels rather than the original pixels.
                    int target = x;
                    int stackPointer = radius;
                    for (int y = 0; y < height; y++) {
                        // Keep the original alpha, replace the colour channels.
                        pixels[target] = pixels[target] & ~0xffffff | dv[rSum] << 16 | dv[gSum] << 8 | dv[bSum];
                        rSum -= rOutSum;
                        gSum -= gOutSum;
                        bSum -= bOutSum;
                        int[] entry = stack[(stackPointer - radius + div) % div];
                        rOutSum -= entry[0];
                        gOutSum -= entry[1];
                        bOutSum -= entry[2];
                        if (x == 0) {
                            // Row offsets depend only on y, so the first column fills them,
                            // already multiplied by width.
                            minOffsets[y] = Math.min(y + r1, heightMax) * width;
                        }
                        int index = minOffsets[y] + x;
                        entry[0] = red[index];
                        entry[1] = green[index];
                        entry[2] = blue[index];
                        rInSum += entry[0];
                        gInSum += entry[1];
                        bInSum += entry[2];
                        rSum += rInSum;
                        gSum += gInSum;
                        bSum += bInSum;
                        stackPointer = (stackPointer + 1) % div;
                        entry = stack[stackPointer];
                        rOutSum += entry[0];
                        gOutSum += entry[1];
                        bOutSum += entry[2];
                        rInSum -= entry[0];
                        gInSum -= entry[1];
                        bInSum -= entry[2];
                        target += width;
                    }
                }

                // Writes the fully blurred pixels into the mutable copy, which call returns.
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            }
        } catch (Exception | OutOfMemoryError e) {
            // Any Exception or OutOfMemoryError inside the try gives a 100x100 ARGB_8888 bitmap filled with
            // translucent grey (alpha 0x4D) instead of null.
            Log.i("DortaNix", "fastBlur outofMemory");
            bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(Color.parseColor("#4DCCCCCC"));
        }
        return bitmap;
    }
}
