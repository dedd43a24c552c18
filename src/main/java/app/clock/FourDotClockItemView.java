/*
 * Draws a four-dot clock face into the base ImageView and lays four copies of one spinner bitmap
 * over its corners, each rotated by its own animator. setContent must run first, since it sets
 * size and imageView, builds the overlays and starts the animators that setAnimating later starts
 * or cancels as a group. refresh and setItemWidgetClock re-render the face from the stored size
 * and clock.
 */
package app.clock;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.model.WorldClockItem;
import app.graphics.ClockBitmapFactory;

public final class FourDotClockItemView extends ClockItemView {

	public ObjectAnimator topLeftAnimator;
	public ObjectAnimator topRightAnimator;
	public ObjectAnimator bottomLeftAnimator;
	public ObjectAnimator bottomRightAnimator;
	
	public ImageView topLeftView;
	public ImageView topRightView;
	public ImageView bottomLeftView;
	public ImageView bottomRightView;
	
	public FourDotClockItemView(Context context) {
		super(context);
	}
	
	@Override
	public final void setAnimating(boolean bAnimating) {
		
		// Without content (no imageView, or a non-positive width) the tile has no face to redraw,
		// so the call does nothing.
		if(imageView==null||size<=0)return;
		
		if(bAnimating){
			// The top-left animator stands for the group, since all four are started and cancelled
			// together here; if it is running, the face is not re-rendered and nothing restarts.
			if (topLeftAnimator.isRunning()) return;
			imageView.setImageBitmap(ClockBitmapFactory.createFourDotClockBitmap(getContext(), this.size, clock));
			topLeftAnimator.start();
			topRightAnimator.start();
			bottomLeftAnimator.start();
			bottomRightAnimator.start();
		}else if (topLeftAnimator.isRunning()) {
			topLeftAnimator.cancel();
			topRightAnimator.cancel();
			bottomLeftAnimator.cancel();
			bottomRightAnimator.cancel();
		}
	}

	@Override
	public final void setContent(ImageView imageView, int width, int position) {
		// The base call removes earlier children and adds the face first, so each overlay added
		// below draws on top of it.
		super.setContent(imageView, width, position);
		
		// Integer math: width 200 gives margin 10 and overlayWidth 100 - 10 = 90, so margin, two
		// overlays and margin span 10 + 90 + 90 + 10 = 200.
		int margin = (5 * width / 100);
		int overlayWidth = width / 2 - margin;
		
		// One bitmap is shared by all four overlay views.
		Bitmap bitmap = ClockBitmapFactory.createSpinnerBitmap(overlayWidth );

		
		// set images
		topLeftView = new ImageView(getContext());
		topLeftView.setImageBitmap(bitmap);

		// Wrap-content keeps each overlay at its bitmap size, and the parent-edge rules pin one
		// overlay into each corner, inset by the margin on its two outer sides.
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(ALIGN_PARENT_TOP);
		layoutParams.addRule(ALIGN_PARENT_START);
		layoutParams.setMargins(margin, margin, 0, 0);
		addView(topLeftView, layoutParams);
				
		topRightView = new ImageView(getContext());
		topRightView.setImageBitmap(bitmap);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(ALIGN_PARENT_TOP);
		layoutParams.addRule(ALIGN_PARENT_END);
		layoutParams.setMargins(0, margin, margin, 0);
		addView(topRightView, layoutParams);

		bottomLeftView = new ImageView(getContext());
		bottomLeftView.setImageBitmap(bitmap);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(ALIGN_PARENT_START);
		layoutParams.setMargins(margin, 0, 0, margin);
		addView(bottomLeftView, layoutParams);

		bottomRightView = new ImageView(getContext());
		bottomRightView.setImageBitmap(bitmap);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(ALIGN_PARENT_END);
		layoutParams.setMargins(0, 0, margin, margin);
		addView(bottomRightView, layoutParams);
		
		// The animators are created only once their views exist and are started at once, so a
		// freshly filled tile spins until setAnimating(false).
		topLeftAnimator =  ClockBitmapFactory.createSpinAnimator(topLeftView);
		topRightAnimator =  ClockBitmapFactory.createSpinAnimator(topRightView);
		bottomLeftAnimator = ClockBitmapFactory.createSpinAnimator(bottomLeftView);
		bottomRightAnimator = ClockBitmapFactory.createSpinAnimator(bottomRightView);
		topLeftAnimator.start();
		topRightAnimator.start();
		bottomLeftAnimator.start();
		bottomRightAnimator.start();
	}
	
	@Override
	public final void refresh() {
        if(imageView==null||size<=0)return;
		imageView.setImageBitmap(ClockBitmapFactory.createFourDotClockBitmap(getContext(), this.size, this.clock));
	}

	@Override
	public void setItemWidgetClock(WorldClockItem clock) {
		this.clock=clock;
		// Dereferences imageView without a check, so this needs setContent to have run first.
		this.imageView.setImageBitmap(ClockBitmapFactory.createFourDotClockBitmap(getContext(), this.size, this.clock ));
	}
	
	
}
