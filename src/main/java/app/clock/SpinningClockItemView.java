/*
 * Draws a single-zone clock face into the base ImageView and spins one spinner overlay that fills
 * the tile above it. setContent must run before the other methods, which read imageView, size and
 * spinAnimator. refresh, setAnimating(true) and setItemWidgetClock all redraw from the clock's
 * first time zone, so a clock must be set by then.
 */
package app.clock;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.model.WorldClockItem;
import app.graphics.ClockBitmapFactory;

public final class SpinningClockItemView extends ClockItemView {
	public ObjectAnimator spinAnimator;
	public ImageView overlayImageView;
	
	public SpinningClockItemView(Context context) {
		super(context);
	}

	@Override
	public final void setAnimating(boolean bAnimating) {
        if(imageView==null||size<=0)return;
		
		if(bAnimating){
			// A running spinner means there is nothing to redo, so the face is not redrawn.
			if (spinAnimator.isRunning()) return;
			// The third argument scales with size: size 300 gives 300 * 100 / 709.2, about 42.3.
			imageView.setImageBitmap(ClockBitmapFactory.createClockBitmap( getContext() , this.size, this.size * 100 / 709.2f, true,true, true, clock.getTimeZone1() ));
			overlayImageView.setImageBitmap(ClockBitmapFactory.createSpinnerBitmap( this.size ));
			spinAnimator.start();
		}else {
			if (spinAnimator.isRunning()) spinAnimator.cancel();
		}
	}
	
	@Override
	public final void setContent(ImageView imageView, int width, int position) {
		super.setContent(imageView, width, position);
		overlayImageView = new ImageView(getContext());
		LayoutParams overlayLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT , LayoutParams.FILL_PARENT);
		overlayLayoutParams.addRule(CENTER_IN_PARENT);
		addView(overlayImageView, overlayLayoutParams);
		// The animator is bound to the overlay before its first bitmap is set and starts right
		// away, so the overlay spins from the moment content is set.
		spinAnimator = ClockBitmapFactory.createSpinAnimator( overlayImageView );
		overlayImageView.setImageBitmap(ClockBitmapFactory.createSpinnerBitmap( width ));
		spinAnimator.start();
	}
	
	@Override
	public final void refresh() {
		if(imageView==null||size<=0)return;
		imageView.setImageBitmap(ClockBitmapFactory.createClockBitmap(getContext(), this.size, this.size * 100 / 709.2f, true, true, true, clock.getTimeZone1()));
	}

	@Override
	public void setItemWidgetClock(WorldClockItem clock) {
		super.setItemWidgetClock(clock);
		this.imageView.setImageBitmap(ClockBitmapFactory.createClockBitmap(getContext(), this.size, this.size * 100 / 709.2f, true, true, true, clock.getTimeZone1()));
	}
}
