/*
 * Runnable that hides the outer layout's widgetPage by setting it to GONE.
 */
package app.core;

import android.view.View;

public final class HideHintTask implements Runnable {
	
	public final HomeScreenLayout.HintHolder holder;

	public HideHintTask(HomeScreenLayout.HintHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		this.holder.outer.widgetPage.setVisibility(View.GONE);
	}
}
