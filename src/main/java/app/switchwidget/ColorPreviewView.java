/*
 * Draws its drawable clipped to a circle centred in the view, then strokes a ring on top; the Path
 * is reused on every draw.
 */
package app.switchwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round colour swatch: the drawable (a ColorDrawable) clipped to a circle with a thin grey ring,
 * so white and transparent colours still show.
 */
public final class ColorPreviewView extends AppCompatImageView {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();

    public ColorPreviewView(Context context) {
        super(context);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(Color.parseColor("#c7c7cc"));
        // One dp, but never less than 1 px.
        ring.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side: a 100 by 60 view gets 30.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        // The clip holds only while the drawable is drawn; restore lifts it, so the ring is drawn
        // whole.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        // Inset by half the stroke, because a stroke straddles its path; this keeps the ring
        // inside the clipped circle.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - ring.getStrokeWidth() / 2f, ring);
    }
}
