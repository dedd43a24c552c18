/*
 * Binds a widget-hosting card to its AppBgItem. setApps paints the card's background from the item
 * and removes its shadow, hostView holds the hosted widget view, and getDrawableIm turns a
 * snapshot of the card into a drawable.
 */
package app.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.model.AppBgItem;
import app.model.BaseItem;
import app.util.LockImageUtils;
import app.widgethost.WidgetHostView;

/**
 * Card that hosts an Android system app widget (item AppBgItem). The home screen binds the
 * widget (onBindWidget), creates hostView and adds it to cardView. The card shows the item's
 * background colour only while its "show background" switch is on.
 */
public final class DragState extends WobbleCardView {
  public WidgetHostView hostView;

  public DragState(Context context) {
    super(context);
  }

  @Override
  public void setApps(BaseItem baseItem) {
    super.setApps(baseItem);
    AppBgItem item = (AppBgItem) baseItem;
    // The cast throws ClassCastException for any BaseItem that is not an AppBgItem. With the
    // switch off, TRANSPARENT lets whatever is behind the card show through.
    this.cardView.setCardBackgroundColor(item.isShowBackground() ? item.getBackgroundColor() : Color.TRANSPARENT);
    this.cardView.setCardElevation(0.0F);
  }

  public WidgetHostView getAppWidgetHostView() {
    return this.hostView;
  }

  @Override
  public Drawable getDrawableIm() {
    // Captures cardView rather than this view, so the drawable has the card's bounds.
    Bitmap bitmap = LockImageUtils.captureView(this.cardView);
    return new BitmapDrawable(this.getResources(), bitmap);
  }
}
