/*
 * Drag listener that hands events to a DragHelper for kind 0. For any other kind it treats the
 * target as a WidgetPageView and schedules that page's follow-up work when the drag ends.
 */
package app.core;

import android.os.Handler;
import android.view.DragEvent;
import android.view.View;

import androidx.appcompat.widget.DeferredAction;

import app.tasks.DelayedRunnable;
import app.launcher2.WidgetPageView;

public final class DragFinishListener implements View.OnDragListener {
	
	public final int kind;

	public final Object target;

	public DragFinishListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final boolean onDrag(View view, DragEvent event) {
		
		switch (this.kind) {
			
		case 0:
			((DragHelper) this.target).handleDrag(view, event);
			return true;
			
		default:
			
			WidgetPageView page = (WidgetPageView) this.target;
			
			// Action 4 is DragEvent.ACTION_DRAG_ENDED; the page action is also queued on a fresh
			// Handler 300 ms later.
			if (event.getAction() == 4) {
				
				if (page.selectedWidget != null) {
					page.selectedWidget.post(new DelayedRunnable(9, page));
				}
				
				new Handler().postDelayed(new DeferredAction(9, page), 300);
			}
			
			return true;
		}
	}
}
