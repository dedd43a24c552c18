/*
 * Applies a new label from the rename dialog to the icon's model and text view and clears the
 * dragged item. It saves by reloading pages through PrefsStore only in the default ShapeStyle.
 */
package app.core;

import app.dialog2.RenameCallback;
import app.home.widget.AppIconView;
import app.home.widget.WobbleCardView;
import app.prefsstore.PrefsStore;

public final class RenameTask implements RenameCallback
{
	
	public final HomeScreenLayout.HomeActionListener owner;

	public final AppIconView item;

	public RenameTask(HomeScreenLayout.HomeActionListener owner, AppIconView item)
	{
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onRename(String newLabel)
	{
		WobbleCardView iv = (WobbleCardView) this.item;
		iv.app.label = newLabel;
		iv.labelView.setText(newLabel);
		
		HomeScreenLayout layout = this.owner.layout;
		layout.draggedItem = null;
		
		if (layout.status == ShapeStyle.DEFAULT)
		{
			// The dock argument is null here, unlike the other reload calls in this package.
			PrefsStore.loadAppsAsync(layout.getContext(), null, this.owner.layout.pages);
		}
	}
}
