/*
 * Drag listener that forwards kind 0 to DragHelper and otherwise reorders widgets on a
 * WidgetPageView. When the selected widget's drag enters another visible widget, it edits
 * page.widgets and calls layoutWidgets(true). Area value 4 has its own rules, and a threshold of
 * one third of the screen width on translation chooses between inserting before the hovered slot
 * or at it.
 */
package app.core;

import android.view.DragEvent;
import android.view.View;

import app.home.widget.WobbleCardView;
import app.launcher2.WidgetPageView;
import app.model.GridItem;

public final class ReorderDragListener implements View.OnDragListener {
	
	public final int kind;

	public final Object target;

	public ReorderDragListener(int kind, Object target) {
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
			
			WobbleCardView host = (WobbleCardView) this.target;
			
			// Action 5 is ACTION_DRAG_ENTERED; hovering the selected widget over itself is ignored
			// by the item id check below.
			if (host.getVisibility() == View.VISIBLE && event.getAction() == 5) {
				
				if (host.dragResult != null) {
					
					WidgetPageView.ResultListener listener = (WidgetPageView.ResultListener) host.dragResult;
					
					if (listener.page.selectedWidget != null) {
						
						long selectedId = ((GridItem) listener.page.selectedWidget.getApps()).getItemId();
						long ownId = ((GridItem) host.getApps()).getItemId();
						
						if (selectedId != ownId) {
							
							int ownIndex = listener.page.widgets.indexOf(host);
							
							if (listener.page.selectedWidget.getApps().getArea() == 4) {
								
								if (host.getApps().getArea() != 4) {
									
									int selectedIndex = listener.page.widgets.indexOf(listener.page.selectedWidget);
									
									// Past a third of the screen width, the host is reinserted
									// just before the selected widget's old index: for [H, A, S],
									// H is removed and added at 1, giving [A, H, S].
									if (listener.page.selectedWidget.getTranX() > listener.page.screenWidth / 3) {
										
										listener.page.widgets.remove(host);
										listener.page.widgets.add(selectedIndex - 1, host);
										listener.page.layoutWidgets(true);
										return true;
									}
									
									// An area-4 widget right after the selected one moves together with it
									WobbleCardView next = null;
									
									if (selectedIndex < listener.page.widgets.size() - 1) {
										
										WobbleCardView candidate = listener.page.widgets.get(selectedIndex + 1);
										if (candidate.getApps().getArea() == 4) {
											next = candidate;
										}
									}
									
									if (next != null) {
										
										listener.page.widgets.remove(listener.page.selectedWidget);
										listener.page.widgets.remove(next);
										
										// Example: [S, N, A, H] with ownIndex 3 becomes [A, H]
										// after removal, then [A, H, S, N]. In the other direction
										// both are inserted at ownIndex with N first, so S ends up
										// just before N.
										if (selectedIndex < ownIndex) {
											listener.page.widgets.add(ownIndex - 1, listener.page.selectedWidget);
											listener.page.widgets.add(ownIndex, next);
										} else {
											listener.page.widgets.add(ownIndex, next);
											listener.page.widgets.add(ownIndex, listener.page.selectedWidget);
										}
										listener.page.layoutWidgets(true);
										return true;
									}
								}
							} else if (host.getTranX() > listener.page.screenWidth / 3 && listener.page.widgets.indexOf(listener.page.selectedWidget) > ownIndex) {
								
								listener.page.widgets.remove(listener.page.selectedWidget);
								listener.page.widgets.add(ownIndex - 1, listener.page.selectedWidget);
								listener.page.layoutWidgets(true);
								return true;
							}
							
							// Default move, with ownIndex taken before removal: [A, H, S] with
							// ownIndex 1 gives [A, S, H], while [S, A, H] with ownIndex 2 gives
							// [A, H, S], so the selected widget lands on the far side of the host
							// from where it started.
							listener.page.widgets.remove(listener.page.selectedWidget);
							listener.page.widgets.add(ownIndex, listener.page.selectedWidget);
							listener.page.layoutWidgets(true);
						}
					}
				}
			}
			
			return true;
		}
	}
}
