/*
 * Runnable that reloads the workspace's apps into its dock and pages through
 * PrefsStore.loadAppsAsync, using the layout's own context.
 */
package app.core;

import android.content.Context;

import app.launcher2.PageLayout;
import app.prefsstore.PrefsStore;

import java.util.ArrayList;

public final class WorkspaceRefresh implements Runnable
{
	public final HomeScreenLayout workspace;

	public WorkspaceRefresh(HomeScreenLayout workspace)
	{
		this.workspace = workspace;
	}

	@Override
	public final void run()
	{
		Context context = this.workspace.getContext();
		HomeScreenLayout layout = this.workspace;
		ArrayList<PageLayout> pageLayouts = layout.pages;

		PrefsStore.loadAppsAsync(context, layout.dock, pageLayouts);
	}
}
