/*
 * Fills a card of eight slots, two rows of four, with predicted apps and then with default
 * packages. setApps builds the slots, makes sure the shared PredictionManager exists, sorts the
 * stored prediction set with PredictionComparator, and looks up each launchable entry into
 * appItems. It then appends defaults until there are eight and passes the list to setData. On
 * touch, the card reports itself as selected, and a press that starts over a filled slot records
 * that slot's app in pendingApp.
 */
package app.home.widget;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dortanix.ios17.ioslauncher.R;

import app.callback.ActivityRef;
import app.common.TaggedValue;
import app.model.AppItem;
import app.model.BackgroundItem;
import app.model.BaseItem;
import app.prediction.ComponentKey;
import app.prediction.PredictionAppView;
import app.prediction.PredictionComparator;
import app.prediction.PredictionManager;
import app.util.AppLookupTask;
import app.util.LauncherUtils;
import app.util.LockImageUtils;
import input.commit.CallbackDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class PredictionWidgetView extends WobbleCardView {
  /**
   * Inflated in the constructor but added to the card only in setApps, after super.setApps has
   * created cardView.
   */
  public final ConstraintLayout contentView;
  /**
   * The app of the slot last touched; HomeScreenLayout.openWidget starts it.
   */
  public AppItem pendingApp;
  public final PredictionAppView[] appSlots;

  public PredictionWidgetView(Context context) {
    super(context);
    this.setGravity(Gravity.CENTER_VERTICAL);
    // Slots 0 to 3 go in the first row and 4 to 7 in the second; the array stays empty until
    // setApps.
    this.appSlots = new PredictionAppView[8];
    this.contentView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.prediction_content_view, this.cardView, false);
  }

  @Override
  public void setApps(BaseItem baseItem) {
    super.setApps(baseItem);
    this.cardView.addView(this.contentView, -1, -1);
    int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
    LinearLayout firstRow = (LinearLayout) this.findViewById(R.id.container_one);
    LinearLayout secondRow = (LinearLayout) this.findViewById(R.id.container_two);
    // Each slot is a square 15 percent of screen width, for example 162 px on a 1080 px screen.
    int slotSize = (int) ((float) screenWidth * 15.0F / 100.0F);

    for (int slot = 0; slot < 8; ++slot) {
      PredictionAppView slotView = new PredictionAppView(this.getContext());
      slotView.setItemTouch(new CallbackDispatcher(18, this));
      this.appSlots[slot] = slotView;
      if (slot < 4) {
        // A zero-width spacer of weight 1 goes before each slot, and one more follows the last
        // slot, so each row has five equal gaps around its four slots.
        firstRow.addView(new View(this.getContext()), new LinearLayout.LayoutParams(0, 1, 1.0F));
        firstRow.addView(slotView, slotSize, slotSize);
      } else {
        secondRow.addView(new View(this.getContext()), new LinearLayout.LayoutParams(0, 1, 1.0F));
        secondRow.addView(slotView, slotSize, slotSize);
      }
    }

    firstRow.addView(new View(this.getContext()), new LinearLayout.LayoutParams(0, 1, 1.0F));
    secondRow.addView(new View(this.getContext()), new LinearLayout.LayoutParams(0, 1, 1.0F));
    if (PredictionManager.instance == null) {
      // The manager is created once and shared by every instance of this card through the static
      // field.
      PredictionManager.instance = new PredictionManager(this.getContext());
    }
    PredictionManager manager = PredictionManager.instance;
    ArrayList<AppItem> appItems = new ArrayList<>();
    manager.refresh();
    HashSet set = new HashSet();
    // The stored set is copied before sorting, so the set returned by the preferences is never
    // changed; the default set is used when nothing is stored.
    set.addAll(manager.prefs.getStringSet("pref_prediction_set", PredictionManager.defaultPredictionSet));
    ArrayList<String> prefSet = new ArrayList<>(set);
    Collections.sort(prefSet, new PredictionComparator(manager));

    for (String prefItem : prefSet) {
      ComponentKey componentKey = new ComponentKey(prefItem);
      TaggedValue tagged = new TaggedValue(8, componentKey);
      // Only entries whose package still has a launch intent are looked up; the rest are skipped.
      if (manager.packageManager.getLaunchIntentForPackage(((ComponentKey) tagged.value).componentName.getPackageName()) != null
          && !prefSet.contains(tagged.toString())) {
        Context managerContext = manager.context;
        String packageName = ((ComponentKey) tagged.value).componentName.getPackageName();
        String className = ((ComponentKey) tagged.value).componentName.getClassName();
        // Results go into appItems through this callback. The lookup runs on this thread, so the
        // most launched apps are listed before the defaults below and setData shows them.
        CallbackDispatcher resultDispatcher = new CallbackDispatcher(23, appItems);
        AppLookupTask lookupTask = new AppLookupTask(managerContext, packageName, className, 0);
        Single<Object> source = Single.fromCallable(lookupTask);
        Scheduler scheduler = Schedulers.trampoline();
        Single<Object> observable = source.subscribeOn(scheduler).timeout(5L, TimeUnit.SECONDS).subscribeOn(scheduler);
        CallbackDispatcher successDispatcher = new CallbackDispatcher(14, resultDispatcher);
        ActivityRef errorDispatcher = new ActivityRef(12, resultDispatcher);
        observable.subscribe(successDispatcher, errorDispatcher);
      }
    }

    for (String prediction : PredictionManager.defaultPackages) {
      // The defaults stop at eight apps in all; if more than eight predictions were found, setData
      // still shows only the first eight.
      if (appItems.size() >= 8) {
        break;
      }
      Intent launcherIntent = manager.packageManager.getLaunchIntentForPackage(prediction);
      // An app already listed as predicted is not listed again.
      if (launcherIntent != null && appItems.stream().noneMatch(item -> item != null && prediction.equals(item.getPackageName()))) {
        ComponentName component = launcherIntent.getComponent();
        if (component != null) {
          new ComponentKey(component);
          // The result of findLauncherActivity is added as it is; setData skips null entries, so
          // such a slot stays blank.
          appItems.add(LauncherUtils.findLauncherActivity(manager.context, component.getPackageName(), component.getClassName()));
        }
      }
    }
    this.setData(appItems);
    // The item must be a BackgroundItem, because its color becomes the card background.
    this.cardView.setCardBackgroundColor(((BackgroundItem) this.app).getColor());
    this.cardView.setCardElevation(0.0F);
  }

  /**
   * Fills slots in list order up to the smaller of eight and the list size. For example, with five
   * items, slots 0 to 4 are set and slots 5 to 7 keep whatever they showed before, as do slots
   * whose entry is null.
   */
  public void setData(List<AppItem> appItems) {
    for (int slot = 0; slot < 8 && slot < appItems.size(); ++slot) {
      AppItem appItem = appItems.get(slot);
      PredictionAppView slotView = this.appSlots[slot];
      if (appItem != null) {
        slotView.setupApp(appItem);
      }
    }
  }

  @Override
  public Drawable getDrawableIm() {
    Bitmap bitmap = LockImageUtils.captureView(this.cardView);
    return new BitmapDrawable(this.getResources(), bitmap);
  }

  @Override
  public final void startDragging() {
    // Same drag setup as ContactsWidgetView: an empty plain-text clip, with the card as both the
    // shadow and the local state.
    String[] mimeTypes = new String[]{"text/plain"};
    ClipData.Item item = new ClipData.Item("");
    ClipData data = new ClipData("", mimeTypes, item);
    View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(this.cardView);
    this.startDrag(data, dragShadowBuilder, this.cardView, 0);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent motionEvent) {
    // Every event that reaches this method reports the card as selected, not only ACTION_DOWN.
    if (this.itemTouchListener != null) {
      this.itemTouchListener.onItemSelected(this);
    }

    return super.onTouchEvent(motionEvent);
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
    // A touch that starts on a slot with an app picks that app for openWidget.
    if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
      // Cleared on each press, so a press between slots leaves no app from an earlier touch.
      this.pendingApp = null;
      for (PredictionAppView slotView : this.appSlots) {
        // Raw coordinates are screen coordinates, matching getLocationOnScreen in isOver; if slots
        // overlapped, the last match would win.
        if (slotView != null && slotView.app != null && isOver(slotView, motionEvent.getRawX(), motionEvent.getRawY())) {
          this.pendingApp = slotView.app;
        }
      }
    }
    return super.onInterceptTouchEvent(motionEvent);
  }

  /**
   * Uses half-open bounds: a view at x 100 with a width of 162 contains raw x values from 100 up
   * to 261.9, but not 262.
   */
  private static boolean isOver(View view, float rawX, float rawY) {
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    return rawX >= location[0] && rawX < location[0] + view.getWidth() && rawY >= location[1] && rawY < location[1] + view.getHeight();
  }
}
