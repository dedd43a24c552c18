/*
 * On each click, opens the banner's url through AppLauncher with the cross dialog's context. The
 * dialog itself is not dismissed here.
 */
package app.dialog;

import android.view.View;

import app.bannerdata.Banner;
import app.crosspromo.AppLauncher;
import app.crosspromo.ItemCallback;

public final class DialogButtonListener implements View.OnClickListener {
  public final CrossDialog dialog;

  public final Banner item;

  public DialogButtonListener(CrossDialog paramCrossDialog, Banner paramBanner, ItemCallback paramItemCallback) {
    this.dialog = paramCrossDialog;
    this.item = paramBanner;
  }

  @Override
  public final void onClick(View paramView) {
    AppLauncher.launch(this.dialog.getContext(), this.item.url);
  }
}
