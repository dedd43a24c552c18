package app.dialog;

import android.view.View;

import app.banner.Banner;
import app.item.ItemCallback;
import app.item.ItemUtils;

public final class DialogButtonListener implements View.OnClickListener {
  public final CrossDialog dialog;

  public final Banner item;

  public DialogButtonListener(CrossDialog paramCrossDialog, Banner paramBanner, ItemCallback paramItemCallback) {
    this.dialog = paramCrossDialog;
    this.item = paramBanner;
  }

  @Override
  public final void onClick(View paramView) {
    // Opens the banner url in the dialog's context. This listener does not dismiss the dialog.
    ItemUtils.launch(this.dialog.getContext(), this.item.url);
  }
}
