/*
 * Shows one of three previews in iconView, chosen by the item's type: a photo-slide image loaded
 * through Glide, a calendar bitmap drawn from events loaded off the main thread, or a bitmap from
 * BatteryIconRenderer for an AvatarItem. While the view is attached, a calendar content observer
 * and a receiver for date, time, timezone and battery broadcasts both lead back to refreshPreview.
 * A highlighted card keeps only the newest such trigger in pendingUpdate, and clearDragState runs
 * it. setApps must come first, because it adds iconView to the card and sets app; both listeners
 * ignore events while app is null.
 */
package app.home.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.CalendarContract;
import android.widget.ImageView;

import androidx.activity.DispatchRunnable;
import androidx.appcompat.widget.DeferredAction;
import androidx.core.content.ContextCompat;

import app.battery.BatteryIconRenderer;
import app.handler.PreviewErrorHandler;
import app.model.AvatarItem;
import app.model.BaseItem;
import app.model.CalendarItem;
import app.model.PhotoSlideItem;
import app.util.LoaderTask;
import app.util.LockImageUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanix.ios17.ioslauncher.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class CalendarWidgetView extends LayeredCardView {
  public static final int STATE_DEFAULT;
  /**
   * Registered in onAttachedToWindow only when READ_CALENDAR is granted at that moment.
   */
  public final ContentObserver calendarObserver;
  /**
   * Holds at most one deferred refresh: a later broadcast or calendar change replaces an earlier
   * one that has not run yet.
   */
  public Runnable pendingUpdate;
  public final BroadcastReceiver dateChangeReceiver;

  static {
    STATE_DEFAULT = 0;
  }

  public CalendarWidgetView(Context context) {
    super(context);
    dateChangeReceiver = new DateChangeReceiver() {
      @Override
      public final void onReceive(Context receiverContext, Intent intent) {
        // The runnable is built before the checks so that it can be stored; when the refresh is
        // not deferred, it is dropped and refreshPreview runs directly instead.
        DispatchRunnable update = new DispatchRunnable(15, this);
        CalendarWidgetView view = CalendarWidgetView.this;
        // Before setApps there is nothing to draw, so the event is dropped rather than queued.
        if (view.app != null) {
          // while highlighted the refresh is deferred until clearDragState()
          boolean deferred = false;
          if (view.visible) {
            view.pendingUpdate = update;
            deferred = true;
          }

          if (!deferred) {
            view.refreshPreview();
          }
        }

      }
    };
    iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // A Handler built with no arguments uses the looper of the constructing thread, so onChange
    // runs on that thread.
    this.calendarObserver = new ContentObserver(new Handler()) {
      @Override
      public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // The same null check and deferral as the receiver above, with this update stored in
        // pendingUpdate instead.
        DeferredAction update = new DeferredAction(11, CalendarWidgetView.this);
        CalendarWidgetView view = CalendarWidgetView.this;
        if (view.app != null) {
          boolean deferred = false;
          if (view.visible) {
            view.pendingUpdate = update;
            deferred = true;
          }

          if (!deferred) {
            view.refreshPreview();
          }
        }

      }
    };

  }

  @Override
  public void setApps(BaseItem baseItem) {
    super.setApps(baseItem);
    // -1 and -1 are MATCH_PARENT for both sides; innerLayout was added to cardView by the super
    // call, so the image fills the card.
    this.innerLayout.addView(this.iconView, -1, -1);
    this.refreshPreview();
  }

  /**
   * Redraws iconView from the current item; it is called from setApps, from the two listeners and
   * from a deferred pendingUpdate. Types other than the three checked draw nothing, but the card
   * elevation is still cleared.
   */
  public final void refreshPreview() {
    BaseItem item = this.app;
    if (item instanceof PhotoSlideItem) {
      PhotoSlideItem photoSlideItem = (PhotoSlideItem) item;
      float screenWidth = (float) this.getResources().getDisplayMetrics().widthPixels;
      // Example on a 1080 px wide screen: a small slide is 424 px with a corner radius of 424 / 18
      // = 23; areas 8 and 16 give 920 px with a radius of 51.
      int size = (int) (39.3F * screenWidth / 100.0F);
      if (photoSlideItem.getArea() == 8 || photoSlideItem.getArea() == 16) {
        size = (int) (screenWidth * 85.2F / 100.0F);
      }

      // A null or empty photo falls back to the bundled preview drawable instead of a Glide load.
      String photo = photoSlideItem.nextPhoto();
      if (photo != null && !photo.isEmpty()) {
        try {
          // The application context ties the Glide request to the application's lifetime rather
          // than to an activity's.
          Glide.with(this.getContext().getApplicationContext()).load(photo)
              .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(size / 18))).into(this.iconView);
        } catch (IllegalArgumentException e) {
          // a photo that cannot be loaded leaves the current image in place
        }
      } else {
        this.iconView.setImageResource(R.drawable.preview_photo);
      }
    } else if (item instanceof CalendarItem) {
      int area = item.getArea();
      // The callable runs on the io scheduler and its result arrives on the main thread; if it
      // takes longer than five seconds, the error handler is called instead of the consumer.
      Single<ArrayList> observable = Single.fromCallable(new LoaderTask(1, this.getContext())).timeout(5L, TimeUnit.SECONDS)
          .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
      // The area is passed as the consumer's kind, which selects the day, month or agenda
      // renderer.
      PreviewImageConsumer consumer = new PreviewImageConsumer(this, area);
      PreviewErrorHandler errorHandler = new PreviewErrorHandler(area, this);
      observable.subscribe(consumer, errorHandler);
    } else if (item instanceof AvatarItem) {
      // Unlike the calendar path, this bitmap is rendered synchronously on the calling thread.
      this.iconView.setImageBitmap(BatteryIconRenderer.render(this.getContext(), (AvatarItem) this.app));
    }

    this.cardView.setCardElevation(0.0F);
  }

  @Override
  public final void onHighlightChanged(boolean visible) {
    // The two listeners read this flag to decide whether to refresh now or store the update for
    // clearDragState.
    this.visible = visible;
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The permission is checked on each attach, so a permission granted later takes effect at the
    // next attach.
    if (ContextCompat.checkSelfPermission(this.getContext(),
            "android.permission.READ_CALENDAR") == PackageManager.PERMISSION_GRANTED) {
      this.getContext().getContentResolver().registerContentObserver(CalendarContract.Events.CONTENT_URI, true, this.calendarObserver);
    }

    IntentFilter filter = new IntentFilter("android.intent.action.DATE_CHANGED");
    filter.addAction("android.intent.action.TIME_SET");
    filter.addAction("android.intent.action.TIMEZONE_CHANGED");
    // BATTERY_CHANGED is a sticky broadcast, so registering for it delivers the current battery
    // intent right away, which in turn triggers a refresh.
    filter.addAction("android.intent.action.BATTERY_CHANGED");
    this.getContext().registerReceiver(this.dateChangeReceiver, filter);
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Pairs with the registration in onAttachedToWindow, so the receiver does not outlive the
    // attached view.
    this.getContext().unregisterReceiver(this.dateChangeReceiver);
    this.getContext().getContentResolver().unregisterContentObserver(this.calendarObserver);
  }

  @Override
  public final void clearDragState() {
    // The stored update runs once and is then cleared, so a later call does nothing until a new
    // trigger arrives while the card is highlighted.
    Runnable update = this.pendingUpdate;
    if (update != null) {
      update.run();
    }

    this.pendingUpdate = null;
  }

  @Override
  public Drawable getDrawableIm() {
    // The drawable is a snapshot of the card alone, taken at the moment of the call.
    Bitmap bitmap = LockImageUtils.captureView(this.cardView);
    return new BitmapDrawable(this.getResources(), bitmap);
  }

  /**
   * The date, time and battery receiver; DispatchRunnable 15 refreshes its owner.
   */
  public abstract class DateChangeReceiver extends BroadcastReceiver {
    /**
     * Lets code that holds only the receiver reach the view it belongs to.
     */
    public final CalendarWidgetView owner = CalendarWidgetView.this;
  }
}
