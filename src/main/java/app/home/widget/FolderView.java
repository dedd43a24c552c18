/*
 * A workspace cell that shows either one AppItem or an AppFolder preview, plus a notification
 * badge, a delete button and a background that scales in. The constructor adds the views created
 * by AppIconView along with its own, and builds the endless rotate-and-scale animatorSet used by
 * the RING state. setApps loads the icon: an app icon directly, or a folder preview drawn on a new
 * thread and handed back through a Handler. It then recomputes the badge from the items'
 * notification counts. Most methods read app and expect it to be an AppItem or an AppFolder, and
 * several calls report to itemTouchListener.
 */
package app.home.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.DeferredAction;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import android.view.animation.PathInterpolator;
import app.core.ShapeStyle;
import app.core.WorkspaceDragListener;
import app.iconpicker.IconMessageHandler;
import app.loader.FolderLoader;
import app.model.AppFolder;
import app.model.AppItem;
import app.model.BaseItem;
import app.util.AppPrefs;
import app.util.LockImageUtils;

public class FolderView extends AppIconView {
    public static final int UNSET = 0;
    public final Handler handler;

    /**
     * Shrinks the background, then reports the tap to itemTouchListener, which must be set by the
     * time this runs.
     */
    public final Runnable openFolderRunnable = new Runnable() {
        @Override
        public final void run() {
            hideBackgroundView();
            itemTouchListener.onFolderTap(FolderView.this);
        }
    };
    public final View backgroundView;
    public final TextM badgeView;
    /**
     * 0 (UNSET) means no colour has been sampled yet. updateTintFromBitmap replaces it with a
     * default grey before sampling. getBgFolder applies it as a SRC_ATOP filter.
     */
    public int tintColor;
    /**
     * Read from preferences at construction and updated by setDarkMode. getBgFolder uses it to
     * choose between its two greys.
     */
    public boolean dark;

    public FolderView(Context context) {
        super(context);
        dark = AppPrefs.isThemeLauncher(context);
        handler = new Handler();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        View view = new View(context);
        backgroundView = view;
        view.setVisibility(View.GONE);
        // bpv is 100 times the side length: dividing by 100 gives the side and dividing by 200
        // gives the centre. On a 1080 px screen that is a 187 px square with its pivot at 93.96
        // px.
        float bpv = ((float) screenWidth) * 17.4f;
        view.setPivotX(bpv / 200.0f);
        view.setPivotY(bpv / 200.0f);
        view.setScaleX(0.0f);
        view.setScaleY(0.0f);
        LayoutParams lp = new LayoutParams((int) (bpv / 100.0f), (int) (bpv / 100.0f));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.setMargins(0, (int) ((((float) screenWidth) * 1.5f) / 100.0f), 0, 0);
        addView(view, lp);
        float iconSize = AppPrefs.getIconSize(context);
        int iconPixel = (int) ((((float) screenWidth) * iconSize) / 100.0f);
        LayoutParams ivp = new LayoutParams(iconPixel, iconPixel);
        ivp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The top margin drops by half a percent of the screen width for each percent of icon size
        // above 15. Size 15 gives 2.7%; size 17 gives 1.7%, which is 18 px on a 1080 px screen.
        ivp.setMargins(0, (int) ((((float) screenWidth) * (2.7f - ((iconSize - 15.0f) / 2.0f))) / 100.0f), 0, 0);
        addView(iconView, ivp);
        LayoutParams ltp = new LayoutParams(-1, -1);
        RelativeLayout.LayoutParams rp = ltp;
        // The label fills the space below the icon, found through the id AppIconView gave it.
        rp.addRule(RelativeLayout.BELOW, this.iconView.getId());
        addView(labelView, rp);
        TextM bv = new TextM(context);
        badgeView = bv;
        bv.setTextSize(0, (((float) screenWidth) * 3.7f) / 100.0f);
        bv.setVisibility(View.GONE);
        bv.setTextColor(-1);
        bv.setBackgroundResource(R.drawable.ic_bg_tv_notification);
        bv.setGravity(17);
        bv.setSingleLine();
        double d = (double) screenWidth;
        // The badge is a square 5.5% of the screen width (59 px on a 1080 px screen), aligned to
        // the end edge. updateBadge rebuilds these same parameters, widening them for two-digit
        // counts.
        LayoutParams lpb = new LayoutParams((int) ((5.5d * d) / 100.0d), (int) ((5.5d * d) / 100.0d));
        lpb.addRule(RelativeLayout.ALIGN_PARENT_END);
        lpb.setMargins(0, (int) ((d * 0.2d) / 100.0d), (int) (((d * 1.1d) / 100.0d)), 0);
        addView(bv, lpb);
        float pivot = (((float) screenWidth) * 3.2f) / 100.0f;
        bv.setPivotX(pivot);
        bv.setPivotY(pivot);
        bv.setScaleX(0.0f);
        bv.setScaleY(0.0f);
        LayoutParams delLp = new LayoutParams((int) ((((float) screenWidth) * 6.0f) / 100.0f), (int) ((((float) screenWidth) * 6.0f) / 100.0f));
        delLp.setMargins((int) ((((float) screenWidth) * 0.9f) / 100.0f), 0, 0, 0);
        // The delete button is a square 6% of the screen width. It is added last, so it draws
        // above the earlier children.
        addView(deleteButton, delLp);
        // Rotates between -2.5 and 2.5 degrees every 150 ms. A repeat count of -1 means it repeats
        // forever, and repeat mode 2 makes it reverse each time.
        ObjectAnimator rotAnim = ObjectAnimator.ofPropertyValuesHolder(this, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat(View.ROTATION, new float[]{-2.5f, 2.5f})});

        rotAnim.setDuration(150L);
        rotAnim.setRepeatCount(-1);
        rotAnim.setRepeatMode(2);
        rotAnim.setInterpolator(new LinearInterpolator());

        // Breathes between 99% and 101% scale on a 200 ms period, played together with the
        // rotation as the RING jiggle.
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(this, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{0.99f, 1.01f}), PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{0.99f, 1.01f})});
        scaleAnim.setDuration(200L);
        scaleAnim.setRepeatCount(-1);
        scaleAnim.setRepeatMode(2);
        scaleAnim.setInterpolator(new LinearInterpolator());
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{rotAnim, scaleAnim});
        iconView.setOnDragListener(new WorkspaceDragListener(3, this));
        // app and itemTouchListener are both still null here, so setDarkMode skips its listener
        // call.
        setDarkMode(dark);
    }

    /**
     * Sets the count on the app, or on every folder item, whose package matches srcApp. The badge
     * is redrawn only when something matched, and a null app matches nothing.
     */
    public final void setOrderByKey(int notificationCount, String srcApp) {
        boolean found = false;
        if (app instanceof AppItem) {
            if (((AppItem) app).getPackageName().equals(srcApp)) {
                found = true;
                ((AppItem) app).setNotificationCount(notificationCount);
            }
        } else if (app instanceof AppFolder) {
            for (AppItem item : ((AppFolder) app).items) {
                if (item.getPackageName().equals(srcApp)) {
                    found = true;
                    item.setNotificationCount(notificationCount);
                }
            }
        }

        if (found) {
            updateBadge();
        }
    }

    /**
     * Expects app to be an AppFolder. With more than one item the preview is reloaded. With
     * exactly one, the cell takes over that app and scales in. With none, nothing changes.
     */
    public final void showSingleApp() {
        AppFolder folder = (AppFolder) app;
        if (folder.items.size() > 1) {
            loadFolderPreview((AppFolder) app);
        } else if (folder.items.size() == 1) {
            // Read before setApps replaces app, because afterwards app is the item itself. If the
            // cell is in RING, the delete badge is then hidden for such an item.
            boolean shouldClearNotification = folder.items.get(0).isSystem();
            setApps(folder.items.get(0));
            animateOpen();
            if (shouldClearNotification && state == ShapeStyle.RING) {
                hideDeleteButton();
            }
        }
    }

    public final void loadFolderPreview(AppFolder folder) {
        // Handler(Callback) is tied to the Looper of the calling thread, so the loader thread's
        // messages reach IconMessageHandler there. This must therefore be called from a thread
        // with a Looper.
        Handler handler2 = new Handler(new IconMessageHandler(iconView, 1));
        new Thread(new FolderLoader(iconView, folder, handler2, 2)).start();
        // The badge is refreshed right away and does not wait for the preview to finish.
        updateBadge();
    }

    /**
     * Clears the count on the app or on every folder item, so the following updateBadge hides the
     * badge.
     */
    public final void updateAppsAndBadge() {
        if (app instanceof AppItem) {
            ((AppItem) app).clearNotificationCount();
        } else if (app instanceof AppFolder) {
            for (AppItem item : ((AppFolder) app).items) {
                item.clearNotificationCount();
            }
        }
        updateBadge();
    }

    /**
     * Assumes app is non-null; anything that is not an AppItem is cast to AppFolder. For example,
     * folder counts of 3 and 12 add up to 15.
     */
    public final void updateBadge() {
        int totalBadges = 0;
        if (app instanceof AppItem) {
            totalBadges = ((AppItem) app).getNotificationCount();
        } else {
            for (AppItem item : ((AppFolder) app).items) {
                totalBadges += item.getNotificationCount();
            }
        }

        ViewPropertyAnimator withEndAction;
        // A total of zero or less shrinks the badge over 200 ms and only then sets it GONE.
        if (totalBadges <= 0) {
            withEndAction = badgeView.animate().scaleX(0.0f).scaleY(0.0f).setDuration(200L).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    badgeView.setVisibility(View.GONE);
                }
            });
        } else {
            // Counts above 99 show as 99. Two-digit values get a badge 1.4 times wider with the
            // long background; on a 1080 px screen that is 59 px widened to 82 px.
            if (totalBadges > 99) {
                totalBadges = 99;
            }
            boolean badgeShortTxt = totalBadges < 10;

            double d = (double) getResources().getDisplayMetrics().widthPixels;
            int iconWidth = (int) ((5.5d * d) / 100.0d);
            if (!badgeShortTxt) {
                iconWidth = (int) (((float) iconWidth) * 1.4f);
            }
            LayoutParams parentLayout = new LayoutParams(iconWidth, (int) ((5.5d * d) / 100.0d));
            parentLayout.addRule(RelativeLayout.ALIGN_PARENT_END);
            parentLayout.setMargins(0, (int) ((d * 0.2d) / 100.0d), (int) (((d * 1.1d) / 100.0d)), 0);
            badgeView.setBackgroundResource(badgeShortTxt ? R.drawable.ic_bg_tv_notification : R.drawable.ic_bg_tv_notification_long);
            badgeView.setLayoutParams(parentLayout);
            badgeView.setText(totalBadges + "");
            badgeView.setVisibility(View.VISIBLE);
            withEndAction = badgeView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200l);
        }
        withEndAction.start();
    }

    @Override
    public final void setDarkMode(boolean z) {
        super.setDarkMode(z);
        dark = z;
        // Only folders notify the listener, which must already be set by then.
        if (app instanceof AppFolder) {
            itemTouchListener.onFolderDragStart(this);
        }
        int screenSmallestSize = LockImageUtils.minScreenDimension(getContext());

        // The corner radius is 17.4% of the shorter screen side, the same percentage as the
        // background view's side length.
        float cornerRadius = ((17.4f * ((float) screenSmallestSize)) / 100.0f);
        if (z) {
            backgroundView.setBackground(LockImageUtils.createRoundedDrawable(Color.parseColor("#99ffffff"), cornerRadius));
        } else {
            backgroundView.setBackground(LockImageUtils.createRoundedDrawable(Color.parseColor("#99444444"), cornerRadius));
        }
    }

    @Override
    public final void hideLabel() {
        super.hideLabel();
        // A cell with its label hidden stops taking drops on its icon; showLabel puts the listener
        // back.
        iconView.setOnDragListener(null);
    }

    @Override
    public void onHighlightChanged(boolean z) {
        if (app instanceof AppFolder) {
            // Only the first nine items are shown in the folder preview.
            for (int i = 0; i < ((AppFolder) app).items.size(); i++) {
                // Reloads the preview at most once, as soon as one of the first nine items reports
                // getAppIconChange() == 2.
                if (i < 9 && ((AppFolder) app).items.get(i).getAppIconChange() == 2) {
                    loadFolderPreview((AppFolder) app);
                    return;
                }
            }
        }
    }

    public Drawable getBgFolder() {
        int w = iconView.getWidth();
        if (w == 0) {
            // If the icon has not been laid out yet, the radius falls back to 15% of the screen
            // width, which is 162 px on a 1080 px screen.
            w = (getContext().getResources().getDisplayMetrics().widthPixels * 3) / 20;
        }
        int colorGrey = Color.parseColor("#dddddd");
        // The lighter grey is used when dark is true and the darker one otherwise. tintColor is
        // then laid over it.
        if (!dark) {
            colorGrey = Color.parseColor("#555555");
        }
        Drawable drawable = LockImageUtils.createRoundedDrawable(colorGrey, (float) w);
        drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    @Override
    public final void onDropped() {
        // Forwards the drop only when both the listener and the item are set.
        if (itemTouchListener != null && app != null) {
            itemTouchListener.onAppDropped(this, app);
        }
    }

    @Override
    public final void moveTo(float tranX, float tranY, boolean animated) {
        // Jumps, and any move of a single app, use the base behaviour. Animated folder moves also
        // store the target, then run an end action once the 300 ms slide ends.
        if (!animated || (app instanceof AppItem)) {
            super.moveTo(tranX, tranY, animated);
            return;
        }

        this.tranX = tranX;
        this.tranY = tranY;
        animate().translationX(tranX).translationY(tranY).setDuration(300L).withEndAction(new androidx.activity.DispatchRunnable(14, this)).start();
    }

    @Override
    public final void showLabel() {
        super.showLabel();
        iconView.setOnDragListener(new WorkspaceDragListener(3, this));
    }

    public final void animateOpen() {
        // The current pivot is saved so PivotRunnable can restore it once the scale-in ends. Until
        // then the view grows from the centre of its top square, with width used for both axes.
        float pivotX = getPivotX();
        float pivotY = getPivotY();
        setPivotX((float) (getWidth() / 2));
        setPivotY((float) (getWidth() / 2));

        setScaleX(0.0f);
        setScaleY(0.0f);
        animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).setInterpolator(new DecelerateInterpolator()).withEndAction(new PivotRunnable(this, pivotX, pivotY)).start();
    }

    public final void animateAppIn(String str) {
        // Acts only when the cell holds an AppItem whose package equals str. Otherwise it returns
        // before touching alpha or scale.
        if (str == null || str.isEmpty() || !(app instanceof AppItem) || !((AppItem) app).getPackageName().equals(str)) {
            return;
        }
        // Starts fully transparent at nine times size, then shrinks to normal and fades in over
        // 450 ms.
        setAlpha(0.0f);
        setScaleX(9.0f);
        setScaleY(9.0f);
        animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(450).setInterpolator(new PathInterpolator(0.065f, 0.505f, 0.33f, 1.0f)).start();
    }

    @Override
    public void setApps(BaseItem item) {
        super.setApps(item);
        AppPrefs.getScreenSizes(getContext());
        // A null item also hides the badge and clears the icon image and background; updateBadge
        // is skipped because it cannot handle a null app.
        if (item == null) {
            badgeView.setVisibility(View.GONE);
            iconView.setImageResource(0);
            iconView.setBackgroundColor(0);
            return;
        }
        if ((item instanceof AppItem)) {
            // App icons are loaded at 15% of the screen width, which is 162 px on a 1080 px
            // screen.
            LockImageUtils.loadIconInto(iconView, (AppItem) item, (getResources().getDisplayMetrics().widthPixels * 15) / 100);
        } else if ((item instanceof AppFolder)) {
            loadFolderPreview((AppFolder) item);
        }
        updateBadge();
    }

    /**
     * Uses the same size and margin formulas as the constructor, so a resized icon matches a newly
     * built one.
     */
    public void setIconSize(float iconSize) {
        int widthPerc = (int) ((getResources().getDisplayMetrics().widthPixels * iconSize) / 100.0f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        params.width = widthPerc;
        params.height = widthPerc;
        params.setMargins(0, (int) ((((float) getResources().getDisplayMetrics().widthPixels) * (2.7f - ((iconSize - 15.0f) / 2.0f))) / 100.0f), 0, 0);
        iconView.setLayoutParams(params);
    }

    public final void hideBackgroundView() {
        // Only a visible background is shrunk, over 150 ms, with an end action once the shrink
        // completes.
        if (backgroundView.getVisibility() == View.VISIBLE) {
            backgroundView.animate().scaleX(0.0f).scaleY(0.0f).setDuration(150).withEndAction(new DeferredAction(10, this)).start();
        }
    }

    // Tints the folder background with the wallpaper color found behind the folder.
    public final void updateTintFromBitmap(Bitmap bitmap, int i, int row, float offsetY, int offsetX) {
        // Falls back to a default tint the first time. With a null bitmap the previous tint is
        // kept, but the background is still rebuilt.
        if (tintColor == UNSET) {
            tintColor = Color.parseColor("#e0aaaaaa");
        }
        if (bitmap != null) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int[] screenLocation = new int[2];
            getLocationInWindow(screenLocation);

            // The ratio is computed with integer division before the cast. For example, a 2400 px
            // tall bitmap on a 1080 px wide screen gives 2.
            float heightDiv = (float) (bitmap.getHeight() / screenWidth);
            int iconCenterX = screenLocation[0] + (getWidth() / 2) + offsetX;
            int iconCenterY = screenLocation[1] + (getWidth() / 2);

            int rowCount = row - 3;
            int steps = 0;
            if (rowCount > 0) {
                // steps is the bitmap's width in screen pixels minus the screen width, divided by
                // row - 3. A row of 3 or less leaves steps at 0 and avoids dividing by zero. For
                // example, a 3240 px wide bitmap with ratio 2 gives 1620 - 1080 = 540, and row 5
                // then gives 540 / 2 = 270.
                steps = Math.abs(((int) (((float) bitmap.getWidth()) / heightDiv)) - screenWidth) / rowCount;
            }
            // Continuing the example: with i = 2, offsetY = 0 and a centre x of 200, the value is
            // (270 + 200) * 2 = 940 in bitmap pixels.
            int scaledX = (int) (((int) ((i - 1) * steps - steps * offsetY / screenWidth + iconCenterX)) * heightDiv);
            int scaledY = (int) ((((float) iconCenterY) * heightDiv));
            // The sample point is clamped inside the bitmap so getPixel cannot go out of range.
            if (scaledX < 0) {
                scaledX = 0;
            } else if (scaledX >= bitmap.getWidth()) {
                scaledX = bitmap.getWidth() - 1;
            }
            if (scaledY < 0) {
                scaledY = 0;
            } else if (scaledY >= bitmap.getHeight()) {
                scaledY = bitmap.getHeight() - 1;
            }
            int touchColor = bitmap.getPixel(scaledX, scaledY);
            // Keeps the sampled RGB but uses an alpha of 100 out of 255.
            tintColor = Color.argb(100, Color.red(touchColor), Color.green(touchColor), Color.blue(touchColor));
        }
        iconView.setBackground(getBgFolder());
    }
}
