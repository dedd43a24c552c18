/*
 * Draws repeating emoji patterns onto a canvas as black text, each pattern a static method that
 * spreads glyphs over the whole canvas size. Every pattern takes emojis in turn with a running
 * index modulo the list size, so a short list repeats and a long one may be only partly used.
 * Three of the styles share drawGrid; the others place glyphs on rings, a spiral, a rotated grid,
 * columns, or around one big centre glyph. All placement goes through draw, which sets colour,
 * alignment and size on the caller's Paint and leaves them set.
 */
package app.emoji;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

/**
 * The patterns of the emoji wallpaper, drawn over its gradient. Each repeats the chosen emojis in
 * turn across the whole canvas; an empty or null list draws nothing.
 */
public final class EmojiPatternDrawer {

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private EmojiPatternDrawer() {
    }

    /** Small emojis in a dense grid, every other row shifted by half a cell. */
    public static void drawEmojiType0(List<String> emojis, Canvas canvas, Paint paint) {
        // On a 1080 px canvas each cell is 135 px and each emoji 81 px.
        drawGrid(emojis, canvas, paint, 8, 0.6f);
    }

    /** Large emojis in a loose grid, every other row shifted by half a cell. */
    public static void drawEmojiType1(List<String> emojis, Canvas canvas, Paint paint) {
        drawGrid(emojis, canvas, paint, 4, 0.7f);
    }

    /** Rings around the centre, with more and larger emojis on each outer ring. */
    public static void drawEmojiType2(List<String> emojis, Canvas canvas, Paint paint) {
        if (isEmpty(emojis)) {
            return;
        }
        float cx = canvas.getWidth() / 2f;
        float cy = canvas.getHeight() / 2f;
        float maxRadius = (float) Math.hypot(cx, cy);
        float step = canvas.getWidth() / 7f;
        int index = 0;
        // The centre glyph takes the first emoji, and the rings continue the index from there.
        draw(canvas, paint, emojis.get(index++ % emojis.size()), cx, cy, step * 0.8f);
        // Rings go on until their radius passes the half-diagonal, so the corners are covered;
        // ring 3, for example, holds 18 glyphs of step × 0.65.
        for (int ring = 1; ring * step < maxRadius; ring++) {
            float radius = ring * step;
            int count = 6 * ring;
            float size = step * (0.5f + 0.05f * ring);
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                draw(canvas, paint, emojis.get(index++ % emojis.size()), cx + (float) Math.cos(angle) * radius,
                        cy + (float) Math.sin(angle) * radius, size);
            }
        }
    }

    /** A spiral out from the centre, the emojis growing as it widens. */
    public static void drawEmojiType3(List<String> emojis, Canvas canvas, Paint paint) {
        if (isEmpty(emojis)) {
            return;
        }
        float cx = canvas.getWidth() / 2f;
        float cy = canvas.getHeight() / 2f;
        float maxRadius = (float) Math.hypot(cx, cy);
        float unit = canvas.getWidth() / 30f;
        int index = 0;
        double angle = 0;
        float radius = unit;
        while (radius < maxRadius) {
            float size = unit + radius * 0.18f;
            draw(canvas, paint, emojis.get(index++ % emojis.size()), cx + (float) Math.cos(angle) * radius,
                    cy + (float) Math.sin(angle) * radius, size);
            // Steps of about one emoji along the curve.
            angle += size * 1.1f / radius;
            // The radius grows linearly with the angle: on a 1080 px canvas it starts at 36 and
            // gains 60 px per radian, so the loop always ends.
            radius = unit + (float) (angle * canvas.getWidth() / 18.0);
        }
    }

    /** Medium emojis along diagonals: the grid turned by 45°. */
    public static void drawEmojiType4(List<String> emojis, Canvas canvas, Paint paint) {
        if (isEmpty(emojis)) {
            return;
        }
        canvas.save();
        // Turning about the centre and covering a square as wide as the diagonal keeps the corners
        // filled after rotation; save and restore undo the turn for later drawing.
        canvas.rotate(45f, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        float diagonal = (float) Math.hypot(canvas.getWidth(), canvas.getHeight());
        float cell = canvas.getWidth() / 6f;
        float startX = (canvas.getWidth() - diagonal) / 2f;
        float startY = (canvas.getHeight() - diagonal) / 2f;
        int index = 0;
        for (float y = startY; y < startY + diagonal; y += cell) {
            for (float x = startX; x < startX + diagonal; x += cell) {
                draw(canvas, paint, emojis.get(index++ % emojis.size()), x + cell / 2f, y + cell / 2f, cell * 0.6f);
            }
        }
        canvas.restore();
    }

    /** One big emoji in the middle of a small, tight grid of the others. */
    public static void drawEmojiType5(List<String> emojis, Canvas canvas, Paint paint) {
        if (isEmpty(emojis)) {
            return;
        }
        float cx = canvas.getWidth() / 2f;
        float cy = canvas.getHeight() / 2f;
        float big = canvas.getWidth() * 0.45f;
        float cell = canvas.getWidth() / 9f;
        // Starts at 1 because emoji 0 is the big centre one; with a single emoji, every glyph is
        // that one.
        int index = 1;
        for (float y = cell / 2f; y < canvas.getHeight(); y += cell) {
            for (float x = cell / 2f; x < canvas.getWidth(); x += cell) {
                // The middle is kept clear for the big one.
                if (Math.hypot(x - cx, y - cy) < big * 0.75f) {
                    continue;
                }
                draw(canvas, paint, emojis.get(index++ % emojis.size()), x, y, cell * 0.55f);
            }
        }
        // Drawn last, so it sits above any neighbour that overlaps it.
        draw(canvas, paint, emojis.get(0), cx, cy, big);
    }

    /** A few very large emojis, two per row, alternating sides. */
    public static void drawEmojiType6(List<String> emojis, Canvas canvas, Paint paint) {
        // On a 1080 px canvas two cells of 540 px hold emojis 405 px tall.
        drawGrid(emojis, canvas, paint, 2, 0.75f);
    }

    /** Columns of emojis whose size alternates from column to column. */
    public static void drawEmojiType7(List<String> emojis, Canvas canvas, Paint paint) {
        if (isEmpty(emojis)) {
            return;
        }
        int columns = 5;
        float cell = canvas.getWidth() / (float) columns;
        int index = 0;
        for (int c = 0; c < columns; c++) {
            // Even columns (0, 2, 4) have glyphs 0.8 of a cell spaced one cell apart; odd columns
            // have glyphs 0.45 of a cell spaced 0.6 of a cell apart.
            boolean large = c % 2 == 0;
            float size = cell * (large ? 0.8f : 0.45f);
            float stepY = large ? cell : cell * 0.6f;
            for (float y = stepY / 2f; y < canvas.getHeight(); y += stepY) {
                draw(canvas, paint, emojis.get(index++ % emojis.size()), cell * c + cell / 2f, y, size);
            }
        }
    }

    private static void drawGrid(List<String> emojis, Canvas canvas, Paint paint, int columns, float scale) {
        if (isEmpty(emojis)) {
            return;
        }
        float cell = canvas.getWidth() / (float) columns;
        int index = 0;
        int row = 0;
        // Both loops run half a cell past the bottom and right edges, so the rows and columns cut
        // off there are still drawn.
        for (float y = cell / 2f; y < canvas.getHeight() + cell / 2f; y += cell, row++) {
            float offset = row % 2 == 1 ? cell / 2f : 0f;
            // Odd rows start at x = 0, half cut by the left edge, which gives the half-cell shift.
            for (float x = cell / 2f - offset; x < canvas.getWidth() + cell / 2f; x += cell) {
                draw(canvas, paint, emojis.get(index++ % emojis.size()), x, y, cell * scale);
            }
        }
    }

    private static void draw(Canvas canvas, Paint paint, String emoji, float x, float y, float size) {
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size);
        // Ascent is negative, so subtracting half of descent + ascent moves the baseline down just
        // enough to put the glyph's middle on y.
        canvas.drawText(emoji, x, y - (paint.descent() + paint.ascent()) / 2f, paint);
    }

    private static boolean isEmpty(List<String> emojis) {
        return emojis == null || emojis.isEmpty();
    }
}
