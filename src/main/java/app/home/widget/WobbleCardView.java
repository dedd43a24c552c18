/*
 * Base card for home-screen widgets. The constructor builds a wobble AnimatorSet, which is started
 * elsewhere. setApps builds the card, label and delete badge, with the card sized by the item's
 * area. Touches are reported to itemTouchListener, except those on a visible delete badge.
 * Subclasses call super.setApps and then add content to cardView; they override
 * onHighlightChanged, clearDragState and getDrawableIm as needed.
 */
package app.home.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import app.drag.WidgetDragResult;
import app.model.BaseItem;
import app.model.GridItem;
import app.util.AppPrefs;
import app.util.LockImageUtils;

public class WobbleCardView extends AppIconView {
  public static final int STATE_IDLE;
  public WidgetDragResult dragResult;
  public CardView cardView;
  /**
   * Set by onHighlightChanged; CalendarWidgetView and ClockWidgetView read it to defer refreshes
   * or to run the clock animation.
   */
  public boolean visible;

  public WobbleCardView(Context context) {
    super(context);
    // The rotation swings from -1 to 1 degree and back every 300 ms, and the scale every 400 ms,
    // so the two motions drift in and out of step.
    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(View.ROTATION, -1.0F, 1.0F));
    objectAnimator.setDuration(150L);
    objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
    objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
    objectAnimator.setInterpolator(new LinearInterpolator());

    ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(View.SCALE_X, 0.99F, 1.01F), PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.99F, 1.01F));
    scaleAnimator.setDuration(200L);
    scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
    scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
    scaleAnimator.setInterpolator(new LinearInterpolator());
    this.animatorSet = new AnimatorSet();
    this.animatorSet.playTogether(objectAnimator, scaleAnimator);
    // Runs before any subclass field is set, so subclass overrides of setDarkMode must cope with
    // their own fields still being null.
    this.setDarkMode(AppPrefs.isThemeLauncher(context));
  }


  public void setItemWidgetDragResult(WidgetDragResult dragResult) {
    this.dragResult = dragResult;
  }

  @Override
  public void setApps(BaseItem baseItem) {
    super.setApps(baseItem);
    int screenWidth = getResources().getDisplayMetrics().widthPixels;
    // Returns the card's width and height for the item's area, used as index 0 and index 1 below.
    int[] widgetDimensions = LockImageUtils.computeWidgetSize(baseItem.getArea(), getContext());
    RelativeLayout layout = new RelativeLayout(this.getContext());
    this.addView(layout, -1, -1);
    this.cardView = new CardView(this.getContext());
    // The id lets the label's BELOW rule refer to the card; it must be set before labelParams
    // uses it.
    this.cardView.setId(9822);
    this.cardView.setCardBackgroundColor(Color.TRANSPARENT);
    // Example on a 1080 px screen: radius 60, elevation 32 and a top margin of 29.
    this.cardView.setRadius((float) (screenWidth / 18));
    this.cardView.setCardElevation((float) (screenWidth * 3 / 100));
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widgetDimensions[0], widgetDimensions[1]);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    params.setMargins(0, (int) ((float) screenWidth * 2.7F / 100.0F), 0, 0);
    layout.addView(this.cardView, params);
    // The label fills the space under the card.
    RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-1, -1);
    labelParams.addRule(RelativeLayout.BELOW, this.cardView.getId());
    layout.addView(this.labelView, labelParams);
    // The badge is 6 percent of the width on each side, 64 px on a 1080 px screen, with a left
    // margin of 9. It is added to this view, not to the inner layout, so it overlaps the card's
    // top-left corner.
    RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams((int) ((float) screenWidth * 6.0F / 100.0F),
            (int) ((float) screenWidth * 6.0F / 100.0F));
    deleteParams.setMargins((int) ((float) screenWidth * 0.9F / 100.0F), 0, 0, 0);
    this.addView(this.deleteButton, deleteParams);
  }

  @Override
  public void onHighlightChanged(boolean visible) {
    this.visible = visible;
  }

  /**
   * Does nothing by default; CalendarWidgetView overrides it to run a refresh it held back.
   */
  public void clearDragState() {
  }

  /**
   * Before the flip to the editor: the wobble stops (the editor's close starts it again) and the
   * camera moves back so the 3D turn is not clipped.
   */
  public final void prepareFlip() {
    reset();
    // Example: at a density of 3, the camera distance becomes 24000.
    setCameraDistance(getResources().getDisplayMetrics().density * 8000.0F);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // A touch anywhere on the card makes it the touched item before its content sees it; a touch
    // on the shown delete badge does not, so that it asks for removal without opening the editor.
    if (event.getAction() == MotionEvent.ACTION_DOWN && this.itemTouchListener != null
        && !(this.deleteButton.getVisibility() == VISIBLE && event.getX() < this.deleteButton.getRight() && event.getY() < this.deleteButton.getBottom())) {
      this.itemTouchListener.onItemSelected(this);
    }
    return super.onInterceptTouchEvent(event);
  }

  @Override
  public final void getIconLocation(int[] location) {
    // Reports the card's position in the window, without the label, so drag and drop can line up
    // with the visible card.
    this.cardView.getLocationInWindow(location);
  }

  @Override
  public final void onDropped() {
    // Needs a listener to be set and an item that is a GridItem; otherwise this throws.
    this.itemTouchListener.onDropTarget((GridItem) this.app);
  }

  static {
    STATE_IDLE = 0;
  }
}
