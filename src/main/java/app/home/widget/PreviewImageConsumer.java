/*
 * Receives the event list loaded for CalendarWidgetView.refreshPreview and draws it into that
 * view's iconView, choosing the day, month or agenda renderer by kind, which is the item's area:
 * 4, 8 or 16. Any other kind leaves the image unchanged.
 */
package app.home.widget;

import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;

import app.model.CalendarItem;
import app.widget.render.CalendarWidgetRenderer;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class PreviewImageConsumer implements Consumer<Object> {
  public final int kind;
  public final CalendarWidgetView owner;

  public PreviewImageConsumer(CalendarWidgetView owner, int kind) {
    this.owner = owner;
    this.kind = kind;
  }

  @Override
  public final void accept(Object value) {
    CalendarWidgetView owner = this.owner;
    int kind = this.kind;
    // The value must be the ArrayList produced by the loader; any other type fails this cast.
    ArrayList events = (ArrayList) value;
    AppCompatImageView target;
    Bitmap bitmap;
    if (kind == 4) {
      target = owner.iconView;
      bitmap = CalendarWidgetRenderer.createDayBitmap(owner.getContext(), events, (CalendarItem) owner.app);
    } else if (kind == 8) {
      target = owner.iconView;
      bitmap = CalendarWidgetRenderer.createMonthBitmap(owner.getContext(), events, (CalendarItem) owner.app);
    } else {
      if (kind != 16) {
        return;
      }

      target = owner.iconView;
      bitmap = CalendarWidgetRenderer.createAgendaBitmap(owner.getContext(), events, (CalendarItem) owner.app);
    }

    target.setImageBitmap(bitmap);
  }
}
