/*
 * Long-pressing the folder overlay switches its pager to RING mode only when the folder is in
 * DEFAULT mode, and always consumes the event.
 */
package app.folder;

import android.view.View;

import app.core.ShapeStyle;

public final class RingLongClickListener implements View.OnLongClickListener {

  private final FolderOverlay overlay;

  public RingLongClickListener(FolderOverlay overlay) {
    this.overlay = overlay;
  }

  @Override
  public boolean onLongClick(View v) {
    if (overlay.layoutMode == ShapeStyle.DEFAULT) {
      overlay.pager.switchMode(ShapeStyle.RING);
    }
    return true;
  }
}
