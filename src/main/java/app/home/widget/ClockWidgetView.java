/*
 * Hosts a world-clock face inside the card, picked by the item's style, and starts or stops its
 * animation as the card is highlighted or not. setApps creates clockView, so onHighlightChanged,
 * onDragCancel and updateItem need setApps to have run first.
 */
package app.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.clock.ClockItemView;
import app.clock.FourDotClockItemView;
import app.clock.GridClockItemView;
import app.clock.SpinningClockItemView;
import app.model.BaseItem;
import app.model.WorldClockItem;
import app.util.LockImageUtils;

public final class ClockWidgetView extends LayeredCardView {
  public ClockItemView clockView;

  public ClockWidgetView(Context context) {
    super(context);
  }

  @Override
  public final void onHighlightChanged(boolean visible) {
    this.visible = visible;
    // The clock animates only while the card is highlighted.
    this.clockView.setAnimating(visible);
  }

  @Override
  public final void onDragCancel() {
    if (visible) {
      // A cancelled drag redraws the clock only if the card is still highlighted.
      clockView.refresh();
    }
  }

  @Override
  public void setApps(BaseItem baseItem) {
    super.setApps(baseItem);
    WorldClockItem clockItem = (WorldClockItem) baseItem;
    // Example on a 1080 px wide screen: smallSize is 425 and largeSize is 920.
    int smallSize = (int) ((float) this.getResources().getDisplayMetrics().widthPixels * 39.4F / 100.0F);
    int largeSize = (int) ((float) getResources().getDisplayMetrics().widthPixels * 85.2F / 100.0F);
    // Style 0 gives the spinning face and style 1 the four-dot face; any other value gives the
    // grid face, which is the only one using the wide size.
    if (clockItem.getStyle() == 0) {
      this.clockView = new SpinningClockItemView(this.getContext());
      this.clockView.setContent(this.iconView, smallSize, smallSize);
    } else if (clockItem.getStyle() != 1) {
      this.clockView = new GridClockItemView(this.getContext());
      this.clockView.setContent(this.iconView, largeSize, smallSize);
    } else {
      this.clockView = new FourDotClockItemView(this.getContext());
      this.clockView.setContent(this.iconView, smallSize, smallSize);
    }

    this.clockView.setItemWidgetClock(clockItem);
    this.innerLayout.addView(this.clockView, -1, -1);
    // The card keeps this fixed dark color; unlike ContactsWidgetView, it does not change with the
    // theme.
    this.cardView.setCardBackgroundColor(Color.parseColor("#1c1c1e"));
  }

  @Override
  public Drawable getDrawableIm() {
    Bitmap bitmap = LockImageUtils.captureView(this.cardView);
    return new BitmapDrawable(this.getResources(), bitmap);
  }

  public ClockItemView getViewClock() {
    return this.clockView;
  }

  /**
   * Redraws the clock after an editor card changed the item's cities.
   */
  public void updateItem() {
    this.clockView.setItemWidgetClock((WorldClockItem) this.app);
  }
}
