/*
 * Shows an app that is still loading: a base bitmap in iconView with a spinner image turning on
 * top, until setApps is called again with the finished item. The first setApps with an AppItem,
 * while app is still null, builds the spinner and a one-minute rotation. Any other call removes
 * the spinner and hands over to FolderView. Highlight changes start and stop the rotation,
 * setIconSize rescales the spinner, and onDragCancel and getDrawableIm draw the base bitmap at a
 * fixed 15 percent of screen width.
 */
package app.home.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.graphics.ClockBitmapFactory;
import app.model.AppItem;
import app.model.BaseItem;
import app.util.AppPrefs;
import app.util.BitmapBackedDrawable;

public final class LoadingAppView extends FolderView {
  public ObjectAnimator spinnerAnimator;
  public ImageView spinnerImage;

  public LoadingAppView(Context context) {
    super(context);
  }

  @Override
  public void setApps(BaseItem baseItem) {
    if (this.app == null && baseItem instanceof AppItem) {
      // Example: on a 1080 px screen with an icon size of 15, size is 162, the pivot is 81 and the
      // base bitmap's third argument is 162 * 42 / 180 = 37.8.
      final int size = (int) ((float) getResources().getDisplayMetrics().widthPixels
          * AppPrefs.getIconSize(getContext()) / 100.0F);
      this.spinnerImage = new ImageView(this.getContext());
      // A pivot at the center of the icon square makes the spinner turn in place instead of
      // swinging around its corner.
      this.spinnerImage.setPivotX((float) (size / 2));
      this.spinnerImage.setPivotY((float) (size / 2));
      // The four ALIGN rules pin the spinner exactly over iconView.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      params.addRule(RelativeLayout.ALIGN_START, this.iconView.getId());
      params.addRule(RelativeLayout.ALIGN_TOP, this.iconView.getId());
      params.addRule(RelativeLayout.ALIGN_END, this.iconView.getId());
      params.addRule(RelativeLayout.ALIGN_BOTTOM, this.iconView.getId());
      this.addView(this.spinnerImage, params);
      // app is set here and super.setApps is skipped, so the FolderView setup does not run for the
      // loading state; the next call finds app non-null and takes the else branch.
      this.app = baseItem;
      this.labelView.setText(baseItem.label);
      this.iconView.setImageBitmap(ClockBitmapFactory.createBaseBitmap(this.getContext(), size,
              size * 42.0F / 180.0F));
      this.spinnerImage.setImageBitmap(ClockBitmapFactory.createSpinnerBitmap(size));
      this.spinnerAnimator =
          ObjectAnimator.ofPropertyValuesHolder(this.spinnerImage, PropertyValuesHolder.ofFloat(View.ROTATION, 0.0F,
              360.0F));
      // One full turn per minute; a repeat count of -1 is ValueAnimator.INFINITE, so the animator
      // only stops when cancelled.
      this.spinnerAnimator.setDuration(60000L);
      this.spinnerAnimator.setRepeatCount(-1);
      this.spinnerAnimator.setRepeatMode(-1);
      // The base bitmap is redrawn at each repeat and at the end; cancel() also leads to
      // onAnimationEnd, so stopping the spinner redraws it too.
      this.spinnerAnimator.addListener(new AnimatorListenerAdapter() {
        @Override
        public final void onAnimationEnd(Animator animator) {
          super.onAnimationEnd(animator);
          LoadingAppView.this.iconView.setImageBitmap(ClockBitmapFactory.createBaseBitmap(LoadingAppView.this.getContext(),
              size, size * 42.0F / 180.0F));
        }

        @Override
        public final void onAnimationRepeat(Animator animator) {
          super.onAnimationRepeat(animator);
          LoadingAppView.this.iconView.setImageBitmap(ClockBitmapFactory.createBaseBitmap(LoadingAppView.this.getContext(),
              size, size * 42.0F / 180.0F));
        }
      });
      this.spinnerAnimator.setInterpolator(new LinearInterpolator());
      this.spinnerAnimator.start();
    } else {
      // indexOfChild returns -1 when the spinner was never added, including when spinnerImage is
      // null, so this teardown runs only after the loading branch built it.
      if (this.indexOfChild(this.spinnerImage) != -1) {
        this.spinnerAnimator.cancel();
        // With the animator null, setIconSize returns early and onHighlightChanged skips the
        // spinner from now on.
        this.spinnerAnimator = null;
        this.removeView(this.spinnerImage);
      }

      super.setApps(baseItem);
    }

  }

  @Override
  public Drawable getDrawableIm() {
    // Example: on a 1080 px screen, size is 162; the spinner bitmap is drawn onto the base at the
    // origin, giving a single still image for drag previews.
    int size = getResources().getDisplayMetrics().widthPixels * 15 / 100;
    Bitmap bitmap =
        ClockBitmapFactory.createBaseBitmap(this.getContext(), size, size * 42.0F / 180.0F);
    (new Canvas(bitmap)).drawBitmap(ClockBitmapFactory.createSpinnerBitmap(size), 0.0F, 0.0F, null);
    return new BitmapBackedDrawable(bitmap);
  }

  @Override
  public final void onHighlightChanged(boolean highlighted) {
    if (this.app instanceof AppItem) {
      if (highlighted) {
        Animator animator = this.spinnerAnimator;
        // Only a stopped animator restarts, and the bitmaps are first rebuilt at the current icon
        // size setting, in case it changed.
        if (animator != null && !animator.isRunning()) {
          int size =
              (int) ((float) getResources().getDisplayMetrics().widthPixels * AppPrefs.getIconSize(getContext()) / 100.0F);
          this.iconView.setImageBitmap(ClockBitmapFactory.createBaseBitmap(this.getContext(), size,
              size * 42.0F / 180.0F));
          if (this.indexOfChild(this.spinnerImage) != -1) {
            this.spinnerImage.setImageBitmap(ClockBitmapFactory.createSpinnerBitmap(size));
          }
          this.spinnerAnimator.start();
        }
      } else {
        Animator animator = this.spinnerAnimator;
        // Cancelling on unhighlight also redraws the base bitmap through the onAnimationEnd
        // listener.
        if (animator != null && animator.isRunning()) {
          this.spinnerAnimator.cancel();
        }
      }
    }

  }

  @Override
  public final void onDragCancel() {
    if (this.app instanceof AppItem) {
      // Uses the same fixed 15 percent size as getDrawableIm, not the icon size setting.
      int size = getResources().getDisplayMetrics().widthPixels * 15 / 100;
      this.iconView.setImageBitmap(ClockBitmapFactory.createBaseBitmap(this.getContext(), size,
              size * 42.0F / 180.0F));
    }

  }

  @Override
  public final void setIconSize(float iconSize) {
    super.setIconSize(iconSize);
    // Nothing more to do unless setApps built the spinner and it has not been removed since.
    if (this.spinnerAnimator == null || this.spinnerImage == null) {
      return;
    }
    if (this.spinnerAnimator.isRunning()) {
      // The rotation is only cancelled here; onHighlightChanged(true) restarts it, because it
      // restarts only a stopped animator.
      this.spinnerAnimator.cancel();
    }

    // The align rules are added again so the spinner keeps following iconView after the base class
    // resizes it.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.spinnerImage.getLayoutParams();
    params.addRule(RelativeLayout.ALIGN_START, this.iconView.getId());
    params.addRule(RelativeLayout.ALIGN_TOP, this.iconView.getId());
    params.addRule(RelativeLayout.ALIGN_END, this.iconView.getId());
    params.addRule(RelativeLayout.ALIGN_BOTTOM, this.iconView.getId());
    this.spinnerImage.setLayoutParams(params);
    // iconSize is a percentage of screen width; for example, 20 on a 1080 px screen gives 216 px
    // with a pivot of 108.
    int size = (int) ((float) getResources().getDisplayMetrics().widthPixels * iconSize / 100.0F);
    this.spinnerImage.setPivotX((float) (size / 2));
    this.spinnerImage.setPivotY((float) (size / 2));
    this.spinnerImage.setImageBitmap(ClockBitmapFactory.createSpinnerBitmap(size));
  }
}
