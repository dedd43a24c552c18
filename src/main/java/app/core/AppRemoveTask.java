/*
 * Confirms removal of a home-screen icon: when the icon holds an AppItem, its package and class
 * are appended to the hidden-app list in AppPrefs, and the matching icon is taken out of an open
 * folder overlay and out of allApps. The icon then leaves either the dock or the app pages. Apps
 * are finally reloaded from PrefsStore into the dock and pages, so the saved layout is rebuilt
 * after the in-memory changes.
 */
package app.core;

import app.dialog2.DialogListener;
import app.folder.AppPage;
import app.folder.FolderOverlay;
import app.folder.FolderPager;
import app.home.widget.AppIconView;
import app.home.widget.FolderView;
import app.launcher2.PageAppsView;
import app.launcher2.PageLayout;
import app.model.AppItem;
import app.prefsstore.PrefsStore;
import app.reflect.ClassRef;
import app.util.AppPrefs;

import java.util.ArrayList;
import java.util.Iterator;

public final class AppRemoveTask implements DialogListener
{
	public final AppIconView item;

	public final HomeScreenLayout.HomeActionListener parentRef;

	public AppRemoveTask(HomeScreenLayout.HomeActionListener parent, AppIconView item)
	{
		this.parentRef = parent;
		this.item = item;
	}

	/**
	 * Dismissing the dialog leaves the hidden list and every view untouched.
	 */
	@Override
	public void onCancel()
	{
	}

	@Override
	public void onConfirm()
	{
		if (this.item.getApps() instanceof AppItem)
		{
			AppItem app = (AppItem) this.item.getApps();
			ArrayList<ClassRef> hidden = AppPrefs.getHiddenApps(this.parentRef.layout.getContext());

			// A null stored list is treated as empty, so the first hidden app starts a fresh list.
			if (hidden == null)
			{
				hidden = new ArrayList<ClassRef>();
			}

			hidden.add(new ClassRef(app.getPackageName(), app.getClassName()));
			AppPrefs.setHiddenApps(this.parentRef.layout.getContext(), hidden);

			// Runs only while the folder overlay is attached to the layout; inside a folder an
			// icon is matched by package name and label, not by class.
			if (this.parentRef.layout.indexOfChild(this.parentRef.layout.folderView) != -1)
			{
				FolderOverlay v = this.parentRef.layout.folderView;
				String pkg = app.getPackageName();
				String lbl = app.label;
				FolderPager fp = v.pager;

				for (AppPage p : fp.pages)
				{
					Iterator<FolderView> itemIter = p.items.iterator();
					
					while (itemIter.hasNext())
					{
						FolderView fv = itemIter.next();
						
						if (((AppItem) fv.getApps()).getPackageName().equals(pkg) && fv.getApps().label.equals(lbl))
						{
							p.items.remove(fv);
							p.removeView(fv);
							p.relayout();
							// Stopping right after removing through the list, not the iterator,
							// avoids a ConcurrentModificationException on the next step, and only
							// the first match on each page goes.
							break;
						}
					}
				}

				fp.removeEmptyPages();

				// With fewer than two apps left, the overlay is closed.
				if (v.pager.getArrApp().size() < 2)
				{
					v.close();
				}
			}

			for (AppItem appx : this.parentRef.layout.allApps)
			{
				if (appx.getPackageName().equals(app.getPackageName()) && appx.getClassName().equals(app.getClassName()))
				{
					this.parentRef.layout.allApps.remove(appx);
					// The break avoids a ConcurrentModificationException from the for-each loop
					// after the list shrinks; only the first pkg and class match is removed.
					break;
				}
			}
		}

		// The icon is treated as a page icon whenever the dock does not hold it.
		if (this.parentRef.layout.dock.indexOfChild(item) == -1)
		{
			for (PageLayout g : this.parentRef.layout.pages)
			{
				if (g instanceof PageAppsView)
				{
					g.activate();
					PageAppsView view = (PageAppsView) g;
					view.removeApp(((AppItem) this.item.getApps()).getPackageName(), this.parentRef.layout.deleteCallback);

					// An emptied page is removed and the scan stops there, so later pages are not
					// visited.
					if (view.isEmpty())
					{
						this.parentRef.layout.removePage(view);
						break;
					}
				}
			}
		}
		else
		{
			this.parentRef.layout.dock.removeItem(this.item);
		}

		PrefsStore.loadAppsAsync(this.parentRef.layout.getContext(), this.parentRef.layout.dock, this.parentRef.layout.pages);
	}
}
