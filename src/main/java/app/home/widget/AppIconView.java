/*
 * A RelativeLayout cell that shows one workspace item as an icon, a single-line label and a delete
 * badge, and can enter a jiggling RING state. The constructor creates these child views and sizes
 * them as percentages of the screen width, but does not add them to the layout; FolderView does
 * that. tranX and tranY hold the position the cell should end up at. moveTo, revealAt and getLoc
 * all read or write that target. startRingAnimation and reset use animatorSet, which is never
 * created here, so a subclass must assign it before either one runs.
 */
package app.home.widget;

import android.animation.AnimatorSet;
import android.content.ClipData;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import java.util.Random;

import app.core.ShapeStyle;
import app.dialog.ClickDispatcher;
import app.model.AppItem;
import app.model.BaseItem;
import app.switchwidget.IconView;

public class AppIconView extends RelativeLayout implements IconView.OnIconClickListener {
    public static final int NONE = 0;
    /**
     * The item currently shown. It is null after setApps(null), and updateLabel must not run in
     * that case.
     */
    public BaseItem app;

    /**
     * The target translation last passed to moveTo. It is stored before any animation starts, so
     * it holds the destination rather than the position on screen mid-move.
     */
    public float tranX;

    public float tranY;

    /**
     * RING while the jiggle runs, so startRingAnimation will not start it twice. reset puts it
     * back to DEFAULT.
     */
    public ShapeStyle state;

    public AnimatorSet animatorSet;

    public ItemTouchListener itemTouchListener;
    public final ImageView deleteButton;

    public final IconView iconView;

    public final TextM labelView;

    public AppIconView(Context context) {
        super(context);
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        IconView iconView2 = new IconView(context);
        iconView = iconView2;
        // A fixed id, so FolderView can place the label BELOW the icon with a RelativeLayout rule.
        iconView2.setId(123);
        TextM tvc = new TextM(context);
        labelView = tvc;
        // The label is white (-1 is opaque white), kept to one line, and centred (17 is
        // Gravity.CENTER).
        tvc.setTextColor(-1);
        tvc.setSingleLine();
        tvc.setGravity(17);
        float padding = ((float) screenWidth) * 0.4f;
        // Side padding is 0.4% of the screen width. For example, on a 1080 px screen 432 / 100
        // gives 4 px on each side.
        tvc.setPadding((int) (padding / 100.0f), 0, (int) (padding / 100.0f), 0);
        // The size is in pixels (unit 0). It is the stored label_size percentage of the screen
        // width, 2.75 by default, so 1080 * 2.75 / 100 gives 29.7 px.
        tvc.setTextSize(0, (((float) screenWidth) * context.getSharedPreferences("sharedpreferences", 0).getFloat("label_size", 2.75f)) / 100.0f);
        tvc.setEllipsize(TextUtils.TruncateAt.END);
        // Touches on the icon come back through onIconTouch.
        iconView2.setOnClickIcon(this);
        ImageView imageView = new ImageView(context);
        deleteButton = imageView;
        // The badge starts hidden and at scale 0, so startRingAnimation can grow it to full size.
        // Its pivot sits at 3% of the screen width, which is 32.4 px on a 1080 px screen.
        imageView.setVisibility(View.GONE);
        float d = ((float) screenWidth) * 3.0f;
        imageView.setPivotX(d / 100.0f);
        imageView.setPivotY(d / 100.0f);
        imageView.setScaleX(0.0f);
        imageView.setScaleY(0.0f);
        imageView.setBackgroundResource(R.drawable.bg_delete);
        imageView.setImageResource(R.drawable.ic_del_app);
        imageView.setOnClickListener(new ClickDispatcher(17, this));
    }

    /**
     * Prefers the AppItem's own getLabel when it is non-empty. Folders, and apps with no such
     * label, fall back to the base label.
     */
    public final void updateLabel() {
        BaseItem baseItem = app;
        if (baseItem instanceof AppItem) {
            String lc = ((AppItem) baseItem).getLabel();
            if (lc != null && !lc.isEmpty()) {
                labelView.setText(lc);
                return;
            }
        }
        labelView.setText(app.label);
    }

    public void setDarkMode(boolean z) {
        if (z) {
            deleteButton.setBackgroundResource(R.drawable.bg_delete);
            deleteButton.setImageResource(R.drawable.ic_del_app);
        } else {
            deleteButton.setBackgroundResource(R.drawable.bg_delete_dark);
            deleteButton.setImageResource(R.drawable.ic_del_app_dark);
        }
    }

    public final void hideDeleteButton() {
        // Only a visible badge is animated. After the 200 ms shrink it is set to GONE, so it no
        // longer takes clicks.
        if (deleteButton.getVisibility() == View.VISIBLE) {
            deleteButton.animate().scaleX(0.0f).scaleY(0.0f).setDuration(200L).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    deleteButton.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    public final boolean isLabelHidden() {
        return labelView.getVisibility() == View.GONE;
    }

    // Brings a hidden item back at the given point, then lets it slide to its stored position.
    public final void revealAt(float f, float f2) {
        // Only a cell hidden with INVISIBLE, as dragAway leaves it, is brought back. With the
        // label hidden it just becomes visible where it is. Either way, the RING animation is then
        // requested.
        if (getVisibility() == View.INVISIBLE) {
            if (!isLabelHidden()) {
                float width = (float) getWidth();
                float height = (float) getHeight();
                // If the cell has not been laid out yet, a width of 0 is replaced by 23.2% x 24.4%
                // of the screen width. On a 1080 px screen that is about 250.6 x 263.5 px, so the
                // cell can still be centred on the point.
                if (width == 0.0f) {
                    width = (((float) getResources().getDisplayMetrics().widthPixels) * 23.2f) / 100.0f;
                    height = (((float) getResources().getDisplayMetrics().widthPixels) * 24.4f) / 100.0f;
                }
                setTranslationX(f - (width / 2.0f));
                setTranslationY(f2 - (height / 2.0f));
                // Starts from the drop point and animates back to the stored tranX/tranY.
                moveTo(this.tranX, this.tranY, true);
            }
            setVisibility(View.VISIBLE);
        }
        startRingAnimation();
    }

    /**
     * A touch starting on the icon makes this cell the touched item of its container.
     */
    @Override
    public void onIconTouch(IconView iconView) {
        if (itemTouchListener != null) {
            itemTouchListener.onItemSelected(this);
        }
    }

    public final boolean isFromDock() {
        return getParent() instanceof app.dock.DockView;
    }

    public void getIconLocation(int[] outputLocation) {
        iconView.getLocationInWindow(outputLocation);
    }

    public void hideLabel() {
        labelView.setVisibility(View.GONE);
    }

    /**
     * These three are empty hooks; FolderView overrides onDropped and onHighlightChanged.
     */
    public void onDragCancel() {
    }

    public void onDropped() {
    }

    public void onHighlightChanged(boolean z) {
    }

    /**
     * The clip holds only an empty text item. The icon view is passed as the local state, so a
     * drag listener can tell which view is being dragged.
     */
    public void startDragging() {
        ClipData.Item item = new ClipData.Item("");
        ClipData data = new ClipData("", new String[]{"text/plain"}, item);
        startDrag(data, new DragShadowBuilder(iconView), iconView, 0);
    }

    /**
     * Starts the system drag first, then hides the cell so only the drag shadow shows. revealAt
     * later undoes the hiding.
     */
    public void dragAway() {
        canAnimate();
        startDragging();
        setVisibility(View.INVISIBLE);
    }

    public BaseItem getApps() {
        return app;
    }

    public Drawable getDrawableIm() {
        return iconView.getDrawable();
    }

    public int getLoc() {
        // Combines the target as tranY * 10 + tranX, truncated. For example, tranX 3 and tranY 2
        // give 23.
        return (int) ((this.tranY * 10.0f) + this.tranX);
    }

    public float getTranX() {
        return this.tranX;
    }

    public float getTranY() {
        return this.tranY;
    }

    /**
     * The target is stored first in both branches. With z false the view jumps at once; with z
     * true it slides over 300 ms.
     */
    public void moveTo(float f, float f2, boolean z) {
        this.tranX = f;
        this.tranY = f2;
        if (!z) {
            setTranslationX(f);
            setTranslationY(f2);
            return;
        }
        animate().translationX(f).translationY(f2).setDuration(300L).start();
    }

    /**
     * Cancelling the set can leave the view mid-swing, so the rotation is reset to 0 by hand.
     */
    public void reset() {
        this.state = ShapeStyle.DEFAULT;
        this.animatorSet.cancel();
        setRotation(0.0f);
        hideDeleteButton();
    }

    public void setApps(BaseItem itemResponse) {
        this.app = itemResponse;
        // A null item clears the label; updateLabel cannot be called here because it reads
        // app.label.
        if (itemResponse == null) {
            labelView.setText("");
        } else {
            updateLabel();
        }
    }

    public void setItemTouchResult(ItemTouchListener itemTouchResult) {
        this.itemTouchListener = itemTouchResult;
    }

    public void showLabel() {
        labelView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing while already in RING. Items whose isSystem() is true get no delete badge; all
     * others have it grown to full size over 200 ms.
     */
    public void startRingAnimation() {
        if (this.state != ShapeStyle.RING) {
            boolean systemApps = false;
            if (app instanceof AppItem) {
                if (((AppItem) app).isSystem()) {
                    systemApps = true;
                    hideDeleteButton();
                }
            }
            if (!systemApps) {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L).start();
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            this.state = ShapeStyle.RING;
            // A cell wider than half the screen swings around a point a quarter of its width in.
            // Otherwise it swings around its centre, using 21.3% of the screen width if it has not
            // been laid out yet. On a 1080 px screen that is 230.04 px, giving a pivot of 115.02.
            if (getWidth() > getResources().getDisplayMetrics().widthPixels / 2) {
                setPivotX((float) (getWidth() / 4));
                setPivotY((float) (getWidth() / 4));
            } else {
                float width = (float) getWidth();
                if (width == 0.0f) {
                    width = (((float) getResources().getDisplayMetrics().widthPixels) * 21.3f) / 100.0f;
                }
                setPivotX(width / 2.0f);
                setPivotY(width / 2.0f);
            }
            // A random delay of 0 to 299 ms keeps neighbouring cells from jiggling in step.
            this.animatorSet.setStartDelay(new Random().nextInt(300));
            this.animatorSet.start();
        }
    }

}
