/*
 * Base clock tile: setContent makes the given ImageView its only child, filling the tile, and
 * records size and position. setAnimating and refresh do nothing here, and subclasses override
 * them to redraw and animate.
 */
package app.clock;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.model.WorldClockItem;

public class ClockItemView extends RelativeLayout
{
	public int size=0;
	public int	position;
	public ImageView imageView;
	public WorldClockItem clock;
	
	public ClockItemView(Context context)
	{
		super(context);
	}
	
	public void setAnimating(boolean bAnimating){
		
	}
	public void setContent(ImageView imageView, int width, int position){
			
			this.size=width;
			this.position=position;
			this.imageView=imageView;
			removeAllViews();
			addView(imageView, 0,new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
	}
	
	public void refresh(){
		
	}
	public void setItemWidgetClock(WorldClockItem clock){
		this.clock=clock;
	}
	
	
	
}
