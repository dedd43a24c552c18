/*
 * Coordinates an icon drag on the home screen: handleDrag receives events from the listener
 * classes and tracks whether the pointer rests on dropZone. When the drag ends over dropZone, it
 * settles the dragged item back into the dock, the pages or an open folder, and hides the zones
 * that showDropZones revealed. Two Runnables share one Handler: DropTask reads pendingIndex, which
 * WorkspaceDragListener sets when a drag enters one of dragViews, and scrollTask repeats every 700
 * ms. Each event other than a location update cancels both, and listener must be a
 * HomeScreenLayout.WorkspaceCallback because every path casts it.
 */
package app.core;

import android.os.Handler;
import android.view.DragEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.folder.FolderOverlay;
import app.folder.FolderPager;
import app.home.widget.FolderView;
import app.launcher2.PageAppsView;
import app.launcher2.PageLayout;
import app.model.AppFolder;
import app.model.AppItem;

import java.util.ArrayList;

public final class DragHelper
{
	public final View dropZone;

	public final View hintZone;

	public final Runnable scrollTask;

	public final DropTask dropTask;

	/**
	 * Index into dragViews of the view most recently entered; read by DropTask.
	 */
	public int pendingIndex;

	public final RelativeLayout container;

	public DragCallback listener;

	/**
	 * True when the pointer last entered dropZone; decides between onDragIn and onDragOut.
	 */
	public boolean inTarget;

	public int lastIndex = -1;

	public final ArrayList<View> dragViews = new ArrayList<View>();

	public final Handler handler;

	public DragHelper(RelativeLayout container)
	{
		this.handler = new Handler();
		this.scrollTask = new Runnable()
		{
			@Override
			public void run()
			{
				// Re-fires the current in or out callback and reposts itself, so the callback
				// repeats every 700 ms until handleDrag removes it.
				if (!inTarget)
				{
					((HomeScreenLayout.WorkspaceCallback) DragHelper.this.listener).onDragOut();
				}
				else
				{
					((HomeScreenLayout.WorkspaceCallback) DragHelper.this.listener).onDragIn();
				}

				DragHelper.this.handler.postDelayed(DragHelper.this.scrollTask, 700);
			}
		};
		
		this.dropTask = new DropTask(this);
		this.container = container;
		this.dropZone = new View(container.getContext());
		this.hintZone = new View(container.getContext());
	}

	public final void handleDrag(View dropView, DragEvent event)
	{
		switch (event.getAction())
		{
			// Location updates (ACTION_DRAG_LOCATION) turn view-local coordinates into window
			// coordinates for moveFolderDrag and return early, so they never cancel the pending
			// tasks.
			case 2:
				int[] loc = new int[2];
				dropView.getLocationInWindow(loc);
				((HomeScreenLayout.WorkspaceCallback) listener).layout.moveFolderDrag(event.getX() + loc[0], event.getY() + loc[1]);
				return;

			case 4:
			default:
				break;

			// ACTION_DRAG_ENTERED: entering dropZone counts as in, entering any other view as out.
			case 5:
				inTarget = dropView == dropZone;

				if (!inTarget)
				{
					((HomeScreenLayout.WorkspaceCallback) listener).onDragOut();
				}
				else
				{
					((HomeScreenLayout.WorkspaceCallback) listener).onDragIn();
				}
				
				break;
		}

		handler.removeCallbacks(dropTask);
		handler.removeCallbacks(scrollTask);
		
		// Cleanup runs only for the ACTION_DRAG_ENDED event delivered to dropZone, not once for
		// each view that also receives it. layoutReady stays false until the next
		// ACTION_DRAG_STARTED sets it in WorkspaceDragListener.
		if (dropView == dropZone && event.getAction() == 4)
		{
			final HomeScreenLayout dh = ((HomeScreenLayout.WorkspaceCallback) listener).layout;
			dh.layoutReady = false;
			
			if (dh.indexOfChild(dh.folderView) != -1)
			{
				FolderOverlay v = dh.folderView;
				FolderPager fp = v.pager;
				FolderView f = ((FolderView) v.sourceView);
				ArrayList<AppItem> arr = fp.getArrApp();

				// The folder model takes the pager's current order, so reordering inside the
				// overlay is kept, and then the preview is redrawn.
				if (f.app instanceof AppFolder)
				{
					AppFolder folder = (AppFolder) f.app;
					folder.items.clear();
					folder.items.addAll(arr);
					f.loadFolderPreview(folder);
				}

				v.touchConfig.handler.removeCallbacks(v.touchConfig.nextRunnable);
				v.touchConfig.handler.removeCallbacks(v.touchConfig.previousRunnable);
				v.touchConfig.handler.removeCallbacks(v.touchConfig.resetRunnable);

				int[] loc = new int[2];
				v.card.getLocationInWindow(loc);
				
				// Touch point relative to the folder card; the icon is placed centred on it and
				// then slides back to its grid translation over 300 ms.
				float mx = v.touchX - loc[0];
				float my = v.touchY - loc[1];
				View touch = fp.touchedView;
				
				// Animate the touched icon from the drop point back to its place
				if (touch != null)
				{
					touch.setTranslationX(mx - touch.getWidth() / 2);
					fp.touchedView.setTranslationY(my - fp.touchedView.getWidth() / 2);
					fp.touchedView.setVisibility(View.VISIBLE);
					fp.touchedView.animate().translationX(fp.touchedView.getTranX()).translationY(fp.touchedView.getTranY()).setDuration(300).start();
				}

				// With the folder unchanged, an item dragged while the overlay animates leaves the
				// dock and is handed to every page; otherwise it reappears at the touch point.
				if (!dh.folderChanged)
				{
					if (dh.folderView.animating)
					{
						dh.dock.removeItem(dh.draggedItem);
						
						for (PageLayout page : dh.pages)
						{
							page.setApps(dh.draggedItem);
						}
						
						dh.draggedItem = null;
					}
					else if (dh.draggedItem != null)
					{
						dh.draggedItem.revealAt(dh.touchX, dh.touchY);
						dh.draggedItem = null;
					}
				}
			}
			else if (dh.folderChanged)
			{
				// Only an item still attached to a parent and holding an AppItem is removed from
				// the dock and from folders on the app pages; draggedItem is cleared in every
				// case.
				if (dh.draggedItem != null && dh.draggedItem.getParent() != null)
				{
					if (dh.draggedItem.getApps() instanceof AppItem)
					{
						dh.dock.removeApp(((AppItem) dh.draggedItem.getApps()).getPackageName(),
							((AppItem) dh.draggedItem.getApps()).getClassName());
						
						for (PageLayout page : dh.pages)
						{
							if (page instanceof PageAppsView)
							{
								((PageAppsView) page).removeFromFolder((AppItem) dh.draggedItem.getApps());
							}
						}
						
						dh.draggedItem.revealAt(dh.touchX, dh.touchY);
					}
				}
				
				dh.draggedItem = null;
			}
			else
			{
				if (dh.draggedItem != null)
				{
					dh.draggedItem.revealAt(dh.touchX, dh.touchY);
					dh.draggedItem = null;
				}
			}

			// Shared reset for every outcome, undoing showDropZones.
			dh.folderView.setViewDrag(null);
			dh.folderChanged = false;
			dh.folderView.pager.touchedView = null;
			dropZone.setVisibility(View.GONE);
			hintZone.setVisibility(View.GONE);
			
			for (View dragView : dragViews)
				dragView.setVisibility(View.GONE);
		}
	}

	public final void showDropZones()
	{
		dropZone.setVisibility(View.VISIBLE);
		hintZone.setVisibility(View.VISIBLE);

		for (View dragView : dragViews)
			dragView.setVisibility(View.VISIBLE);
	}

	public interface DragCallback
	{
		/** The dragged item rests on the left zone: the previous page is shown. */
		void onDragIn();

		/** The dragged item rests on the right zone: the next page is shown. */
		void onDragOut();
	}

	public static final class DropTask implements Runnable
	{
		final DragHelper helper;

		public DropTask(DragHelper helper)
		{
			this.helper = helper;
		}

		@Override
		public void run()
		{
			DragHelper.DragCallback listener = this.helper.listener;
			int index = this.helper.pendingIndex;

			HomeScreenLayout layout = ((HomeScreenLayout.WorkspaceCallback) listener).layout;

			// The page change is skipped while the folder overlay is attached.
			if (layout.indexOfChild(layout.folderView) == -1)
			{
				layout.pages.get(layout.currentPage).onPageSelected(index);
			}
		}
	}
}
