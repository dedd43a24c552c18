/*
 * One OnDragListener class serves four kinds of target, chosen by kind: 0 a DragHelper's
 * page-switch views, 1 the HomeScreenLayout itself, 2 the DockView, and any other value a
 * FolderView icon. Location events mostly feed window coordinates into
 * HomeScreenLayout.moveFolderDrag. Enter and exit events move the dragged item between dock and
 * pages, schedule DragHelper.DropTask, or arm a delayed folder open. Each branch returns true,
 * which keeps the view receiving the rest of the drag.
 */
package app.core;

import android.view.DragEvent;
import android.view.View;

import app.dock.DockView;
import app.home.widget.FolderView;
import app.home.widget.ItemTouchListener;
import app.home.widget.WobbleCardView;
import app.launcher2.PageAppsView;
import app.launcher2.PageLayout;
import app.model.AppFolder;

public final class WorkspaceDragListener implements View.OnDragListener
{
	public final int kind;

	public final Object target;

	public WorkspaceDragListener(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final boolean onDrag(View view, DragEvent event)
	{
		switch (this.kind)
		{
			case 0:
				DragHelper helper = (DragHelper) this.target;
				
			    // Entering one of dragViews stores its index and posts DropTask at once; any
			    // earlier pending DropTask is removed first, so only the latest entry applies.
			    if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED)
				{
					helper.handler.removeCallbacks(helper.dropTask);
					for (int i = 0; i < helper.dragViews.size(); i++)
					{
						if (view == helper.dragViews.get(i))
						{
							helper.pendingIndex = i;
							helper.handler.post(helper.dropTask);
							return true;
						}
					}
				}
				else if (event.getAction() == DragEvent.ACTION_DRAG_LOCATION)
				{
					int[] loc = new int[2];
					view.getLocationInWindow(loc);
					((HomeScreenLayout.WorkspaceCallback) helper.listener).layout.moveFolderDrag(event.getX() + loc[0], event.getY() + loc[1]);
				}
				
			    return true;
			    
			case 1:
				HomeScreenLayout home = (HomeScreenLayout) this.target;
				
			    // Action 1 is ACTION_DRAG_STARTED, which sets again the layoutReady flag that
			    // DragHelper clears at drag end. Action 2 passes coordinates unchanged because the
			    // layout itself is the target.
			    if (event.getAction() == 1)
				{
					home.layoutReady = true;
				}
				else if (event.getAction() == 2)
				{
					home.moveFolderDrag(event.getX(), event.getY());
				}
				
			    return true;
			    
			case 2:
				DockView dock = (DockView) this.target;
				
			    switch (event.getAction())
				{
				    case DragEvent.ACTION_DRAG_LOCATION:
						
					    // With a dragged dock icon, the icon is moved right or left past the
					    // nearest neighbour it has crossed, and the dock is laid out again.
					    if (dock.draggedView != null)
						{
							float dx = event.getX();
							// Half the width of one dock slot (21.3% of the screen width)
							float threshold = ((dock.getResources().getDisplayMetrics().widthPixels * 21.3F) / 100.0F) / 2.0F;
							
							// Example: a 1080 px wide screen gives a threshold of 115.02 px. With
							// the dragged icon at translation 0, index 0, and the next icon at
							// 270, x = 400 exceeds 385, so the icon moves to index 1.
							if (dx > dock.draggedView.getTranslationX() + threshold)
							{
								for (int i = dock.items.indexOf(dock.draggedView) + 1; i < dock.items.size(); i++)
								{
									if (dx > dock.items.get(i).getTranslationX() + threshold)
									{
										dock.items.remove(dock.draggedView);
										dock.items.add(i, dock.draggedView);
										dock.layoutItems(true);
										return true;
									}
								}
							}
							else
							{
								// The leftward scan mirrors the rightward one, taking the first
								// item on the left whose translation plus threshold lies right of
								// x.
								for (int j = dock.items.indexOf(dock.draggedView) - 1; j >= 0; j--)
								{
									if (dx < dock.items.get(j).getTranslationX() + threshold)
									{
										dock.items.remove(dock.draggedView);
										dock.items.add(j, dock.draggedView);
										dock.layoutItems(true);
										return true;
									}
								}
							}
						}
						else
						{
							int[] pos = new int[2];
							dock.getLocationInWindow(pos);
							((HomeScreenLayout.WorkspaceDragCallback) dock.callback).layout.moveFolderDrag(event.getX() + pos[0], event.getY() + pos[1]);
						}
					    break;
					    
				    case DragEvent.ACTION_DRAG_ENTERED:
						
					    HomeScreenLayout layout1 = ((HomeScreenLayout.WorkspaceDragCallback) dock.callback).layout;
						// The item joins the dock only when no folder overlay is attached, it is
						// not a WobbleCardView and the dock does not hold exactly four items. It
						// is then passed to every page through setApps, loses its label and is
						// appended as the dock's draggedView.
						boolean noPages = layout1.indexOfChild(layout1.folderView) == -1;
						boolean notWidget = !(layout1.draggedItem instanceof WobbleCardView);
						boolean dockHasSpace = layout1.dock.items.size() == 4;
						
					    if (noPages && notWidget && !dockHasSpace)
						{
							for (PageLayout page : ((HomeScreenLayout.WorkspaceDragCallback) dock.callback).layout.pages)
							{
								page.setApps(((HomeScreenLayout.WorkspaceDragCallback) dock.callback).layout.draggedItem);
							}
							
						    ((HomeScreenLayout.WorkspaceDragCallback) dock.callback).layout.draggedItem.hideLabel();
							DockView layoutDock = ((HomeScreenLayout.WorkspaceDragCallback) dock.callback).layout.dock;
							layoutDock.draggedView = ((HomeScreenLayout.WorkspaceDragCallback) dock.callback).layout.draggedItem;
							layoutDock.addItem(layoutDock.draggedView, layoutDock.items.size(), true);
						}
					    break;
					    
				    case DragEvent.ACTION_DRAG_EXITED:
						
					    HomeScreenLayout layout2 = ((HomeScreenLayout.WorkspaceDragCallback) dock.callback).layout;
						boolean hasDrag = layout2.draggedItem != null;
						boolean hasFolder = layout2.indexOfChild(layout2.folderView) == -1;
						boolean notWidget2 = !(layout2.draggedItem instanceof WobbleCardView);
						
					    // Leaving the dock moves a non-widget item back to the current page, but
					    // only if that page, cast to PageAppsView, has room for the item's area;
					    // dock.removeItem is attempted only after the space check passes.
					    if (hasDrag && hasFolder && notWidget2)
						{
							HomeScreenLayout host = ((HomeScreenLayout.WorkspaceDragCallback) dock.callback).layout;
							boolean fitsPage = ((PageAppsView) host.pages.get(host.currentPage)).hasSpaceFor(((HomeScreenLayout.WorkspaceDragCallback) dock.callback).layout.draggedItem.getApps().getArea());
							
						    // A fresh page view replaces draggedItem; it starts invisible with the
						    // ring animation and is bound to the current page.
						    if (fitsPage && host.dock.removeItem(((HomeScreenLayout.WorkspaceDragCallback) dock.callback).layout.draggedItem))
							{
								((HomeScreenLayout.WorkspaceDragCallback) dock.callback).layout.draggedItem = ((PageAppsView) ((HomeScreenLayout.WorkspaceDragCallback) dock.callback).layout.pages.get(((HomeScreenLayout.WorkspaceDragCallback) dock.callback).layout.currentPage)).createView(((HomeScreenLayout.WorkspaceDragCallback) dock.callback).layout.draggedItem.getApps());
								((HomeScreenLayout.WorkspaceDragCallback) dock.callback).layout.draggedItem.setVisibility(View.INVISIBLE);
								((HomeScreenLayout.WorkspaceDragCallback) dock.callback).layout.draggedItem.startRingAnimation();
								
							    ((HomeScreenLayout.WorkspaceDragCallback) dock.callback).layout.pages.get(((HomeScreenLayout.WorkspaceDragCallback) dock.callback).layout.currentPage).onBind(((HomeScreenLayout.WorkspaceDragCallback) dock.callback).layout.draggedItem);
							}
						}
					    break;
					    
				    case DragEvent.ACTION_DRAG_ENDED:
						
					    // Cleared at drag end, so location events of a later drag without a dock
					    // icon fall back to moveFolderDrag.
					    dock.draggedView = null;
					    break;
				}
				
			    return true;
			    
			default:
				FolderView folder = (FolderView) this.target;
				
			    // Events are ignored while the folder icon is not visible (0 is View.VISIBLE).
			    if (folder.getVisibility() == 0)
				{
					switch (event.getAction())
					{
						// ACTION_DROP cancels the pending open before handing the folder to
						// onFolderClose.
						case 3:
							
						    folder.handler.removeCallbacks(folder.openFolderRunnable);
							folder.itemTouchListener.onFolderClose(folder);
						    break;
						    
						// Drag end or exit cancels the pending open; the listener is null-checked
						// only here.
						case 4:
						case 6:
							
						    folder.handler.removeCallbacks(folder.openFolderRunnable);
							ItemTouchListener touchListener = folder.itemTouchListener;
							if (touchListener != null)
							{
								touchListener.onFolderDragEnd(folder);
							}
						    break;
						    
						// On entry the icon is reported as long-pressed, and a real AppFolder
						// opens after 500 ms of hovering unless an exit, end or drop cancels it
						// first.
						case 5:
							
						    folder.itemTouchListener.onFolderLongPress(folder);
							
						    if (folder.app instanceof AppFolder)
							{
								folder.handler.postDelayed(folder.openFolderRunnable, 500);
							}
						    break;

						default:
						    break;
					}
				}
				
			    return true;
		}
	}
}
