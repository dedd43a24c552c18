/*
 * Draws a grid clock face for this tile's position into the base ImageView and lays four spinner
 * overlays over it, each rotated by its own animator. setContent must run first: it records size,
 * position and imageView, builds the overlays and starts the animators. setAnimating then restarts
 * or cancels all four as a group, and refresh and setItemWidgetClock re-render the face from size,
 * position and clock.
 */
package app.clock;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.model.WorldClockItem;
import app.graphics.ClockBitmapFactory;

public final class GridClockItemView extends ClockItemView {
	public ObjectAnimator topLeftAnimator;
	public ObjectAnimator topRightAnimator;
	public ObjectAnimator bottomLeftAnimator;
	public ObjectAnimator bottomRightAnimator;
	
	public ImageView topLeftView;
	public ImageView topRightView;
	public ImageView bottomLeftView;
	public ImageView bottomRightView;
	
	public GridClockItemView(Context context) {
		super(context);
	}
	
	@Override
	public final void setAnimating(boolean bAnimating) {
		
		// Without content the tile has no face or overlays, so nothing happens.
		if(imageView==null||size<=0)return;
		
		if(bAnimating){
			// The top-left animator marks the state of all four; if it is running, the call
			// returns without redrawing anything.
			if (topLeftAnimator.isRunning()) return;
			imageView.setImageBitmap(ClockBitmapFactory.createGridClockBitmap(getContext(),  this.size, this.position, clock ));
			// Each overlay gets a fresh spinner bitmap built from the full tile size before
			// spinning resumes.
			topLeftView.setImageBitmap(ClockBitmapFactory.createSpinnerBitmap( this.size ));
			topRightView.setImageBitmap(ClockBitmapFactory.createSpinnerBitmap( this.size ));
			bottomLeftView.setImageBitmap(ClockBitmapFactory.createSpinnerBitmap( this.size ));
			bottomRightView.setImageBitmap(ClockBitmapFactory.createSpinnerBitmap( this.size ));
			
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
		// Removes earlier children and adds the face first, so the overlays added below draw over
		// it.
		super.setContent(imageView, width, position);
		
		// each spinning image is 23.6% of the total size
		int overlaySize = (int) (23.6f * width / 100.0f);
		
		// left and top offset is 2.8% of the total size
		int margin = (int) (2.8f * width / 100.0f);
		
		Bitmap bitmap = ClockBitmapFactory.createSpinnerBitmap(overlaySize );

		
		// set images
		topLeftView = new ImageView(getContext());
		// The later views' ALIGN_TOP and END_OF rules look up their siblings by these ids.
		topLeftView.setId( 123 );
		topLeftView.setImageBitmap(bitmap);
		
		// Each overlay gets an explicit overlaySize square, so its laid-out size follows the tile
		// width, not the bitmap.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( overlaySize , overlaySize );
		layoutParams.setMargins(margin, margin, 0, 0);
		addView(	topLeftView, 	layoutParams	);
		
		topRightView = new ImageView(getContext());
		topRightView.setId( 124 );
		topRightView.setImageBitmap(bitmap);
		layoutParams = new RelativeLayout.LayoutParams( overlaySize , overlaySize );	
		// Each later view is level with the top-left one and placed to the end of the view added
		// before it, so the four form one row; with width 500 their left edges fall at 14, 132,
		// 250 and 368.
		layoutParams.addRule(ALIGN_TOP, topLeftView.getId() );
		layoutParams.addRule(END_OF, topLeftView.getId() );
		addView(	topRightView, 	layoutParams	);
		
		bottomLeftView = new ImageView(getContext());
		bottomLeftView.setId( 125 );
		bottomLeftView.setImageBitmap(bitmap);
		layoutParams = new RelativeLayout.LayoutParams( overlaySize , overlaySize );	
		layoutParams.addRule(ALIGN_TOP, topLeftView.getId() );
		layoutParams.addRule(END_OF, topRightView.getId() );
		addView(	bottomLeftView, 	layoutParams	);
		
		bottomRightView = new ImageView(getContext());
		bottomRightView.setId( 126 );
		bottomRightView.setImageBitmap(bitmap);
		layoutParams = new RelativeLayout.LayoutParams( overlaySize , overlaySize );	
		layoutParams.addRule(ALIGN_TOP, topLeftView.getId() );
		layoutParams.addRule(END_OF, bottomLeftView.getId() );
		addView(	bottomRightView, 	layoutParams	);
		
		// The animators exist only once their views do and start at once, so a new tile spins
		// until setAnimating(false).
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
		imageView.setImageBitmap(ClockBitmapFactory.createGridClockBitmap(getContext(), this.size, this.position, this.clock));
	}

	@Override
	public void setItemWidgetClock(WorldClockItem clock) {
		this.clock=clock;
		// Dereferences imageView without a check, so setContent must have run first.
		this.imageView.setImageBitmap(ClockBitmapFactory.createGridClockBitmap(getContext(), this.size, this.position, this.clock ));
	}
}
