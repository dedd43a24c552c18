/*
 * Adds a full-size RelativeLayout inside the card during setApps, where subclasses put their
 * content.
 */
package app.home.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import app.model.BaseItem;

public class LayeredCardView extends WobbleCardView {
  public final RelativeLayout innerLayout;

  public LayeredCardView(Context context) {
    super(context);
    innerLayout = new RelativeLayout(context);
  }

  @Override
  public void setApps(BaseItem baseItem) {
    super.setApps(baseItem);
    // The super call must come first, because WobbleCardView.setApps creates cardView.
    this.cardView.addView(this.innerLayout, -1, -1);
  }
}
