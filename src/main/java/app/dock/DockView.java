/*
 * Keeps the dock's icons in an ordered list that mirrors their left-to-right order, and places
 * each view by translation instead of by layout rules. Every change to that list ends in
 * layoutItems: addApp, addItem, removeItem, and removeApp when an icon leaves. layoutItems
 * recomputes all positions from the list order, the screen width and the saved icon size. The
 * status field is shared state: setStatus applies it to every icon present, and addItem applies it
 * to each newcomer so they match. The listener must be set before addApp, since each new icon
 * takes it when it is built.
 */
package app.dock;

import android.content.Context;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.core.ShapeStyle;
import app.core.WorkspaceDragListener;
import app.home.widget.AppIconView;
import app.home.widget.FolderView;
import app.home.widget.ItemTouchListener;
import app.home.widget.LoadingAppView;
import app.home.widget.SingleAppView;
import app.model.AppFolder;
import app.model.AppItem;
import app.model.BaseItem;
import app.util.AppPrefs;

/**
 * The dock: a row of at most four unlabelled icons, centred, one slot (21.3% of the screen width)
 * apart. Icons sit at their translation, which the drag listener (kind 2) reads to reorder them.
 */
public final class DockView extends RelativeLayout {
    /**
     * Order here is the on-screen order; index 0 is the leftmost slot.
     */
    public final ArrayList<AppIconView> items = new ArrayList<>();
    /** The icon being dragged inside the dock, or null. */
    public AppIconView draggedView;
    public DockResult callback;
    public ItemTouchListener listener;
    /**
     * Current look of the icons; RING makes every icon run its ring animation, including icons
     * added later.
     */
    public ShapeStyle status = ShapeStyle.DEFAULT;

    public DockView(Context context) {
        super(context);
        // Icons may move or animate past the dock's bounds, so children are not clipped.
        setClipChildren(false);
        setOnDragListener(new WorkspaceDragListener(2, this));
    }

    public void setResult(DockResult callback) {
        this.callback = callback;
    }

    /**
     * Returns the live list itself, so a caller that changes it skips the relayout the other
     * methods do.
     */
    public ArrayList<AppIconView> getArrLauncher() {
        return items;
    }

    public final float slotWidth() {
        // On a 1080 px wide screen one slot is 1080 × 21.3 / 100 = 230.04 px.
        return getResources().getDisplayMetrics().widthPixels * 21.3f / 100.0f;
    }

    /**
     * Builds the icon for an app or a folder, the same kinds a page builds, and appends it.
     */
    public final void addApp(BaseItem item) {
        FolderView view;
        // Icon kind 1 gives a LoadingAppView, kind 2 a SingleAppView, and anything else, folders
        // included, a FolderView; the first two must extend FolderView for the assignment to
        // compile.
        if (item instanceof AppItem && ((AppItem) item).getAppIconChange() == 1) {
            view = new LoadingAppView(getContext());
        } else if (item instanceof AppItem && ((AppItem) item).getAppIconChange() == 2) {
            view = new SingleAppView(getContext());
        } else {
            view = new FolderView(getContext());
        }
        view.setItemTouchResult(listener);
        view.hideLabel();
        view.setApps(item);
        // New icons always go at the end, without animation.
        addItem(view, items.size(), false);
    }

    /**
     * Puts view at index, taking it from its old place first (another parent or another index),
     * and lays the row out again.
     */
    public final void addItem(AppIconView view, int index, boolean animate) {
        // Removing first lets a view already in the dock move to a new index instead of appearing
        // twice.
        items.remove(view);
        if (view.getParent() != this) {
            // An Android view can have only one parent, so it is detached from the old one before
            // addView.
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            int width = getResources().getDisplayMetrics().widthPixels;
            // Each icon is one slot wide and 24.1% of the screen width tall.
            addView(view, (int) slotWidth(), (int) (width * 24.1f / 100.0f));
        }
        // The index is clamped: with three icons, 10 becomes 3 (append) and -1 becomes 0.
        items.add(Math.max(0, Math.min(index, items.size())), view);
        if (status == ShapeStyle.RING) {
            view.startRingAnimation();
        }
        layoutItems(animate);
    }

    /**
     * Returns false when view is not in the dock.
     */
    public final boolean removeItem(AppIconView view) {
        // A null view, or one not in the list, leaves the dock untouched.
        if (view == null || !items.remove(view)) {
            return false;
        }
        removeView(view);
        // Clears the drag reference so it never points at a view that has left the dock.
        if (draggedView == view) {
            draggedView = null;
        }
        layoutItems(true);
        return true;
    }

    /**
     * Removes every icon of the package, of the given class only when className is not null, and
     * takes the same apps out of folders in the dock.
     */
    public final void removeApp(String packageName, String className) {
        boolean changed = false;
        // Walks backwards so that removing index i does not shift the entries still to visit.
        for (int i = items.size() - 1; i >= 0; i--) {
            AppIconView view = items.get(i);
            BaseItem item = view.getApps();
            if (item instanceof AppItem) {
                AppItem app = (AppItem) item;
                if (app.getPackageName().equals(packageName) && (className == null || app.getClassName().equals(className))) {
                    items.remove(i);
                    removeView(view);
                    changed = true;
                }
            } else if (item instanceof AppFolder && view instanceof FolderView) {
                // Edits the folder's own list in place, so the folder model itself loses the apps.
                ArrayList<AppItem> apps = ((AppFolder) item).items;
                boolean removed = false;
                for (int j = apps.size() - 1; j >= 0; j--) {
                    if (apps.get(j).getPackageName().equals(packageName) && (className == null || apps.get(j).getClassName().equals(className))) {
                        apps.remove(j);
                        removed = true;
                    }
                }
                // A folder that lost apps shows the rest, or becomes its one app, as on the pages;
                // one left empty goes.
                if (removed && apps.size() > 0) {
                    ((FolderView) view).showSingleApp();
                } else if (removed && apps.isEmpty()) {
                    items.remove(i);
                    removeView(view);
                    changed = true;
                }
            }
        }
        // A folder that only shrank keeps its slot, so the row is laid out again only when an icon
        // left it.
        if (changed) {
            layoutItems(true);
        }
    }

    /**
     * Centres the icons in the dock, one slot apart, and centres each icon vertically.
     */
    public final void layoutItems(boolean animate) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        float slot = slotWidth();
        // Before the first measure the size is 0, so the width falls back to the screen minus 2.7%
        // per side: on 1080 px, 1080 × 94.6 / 100 = 1021.68.
        float width = getWidth() > 0 ? getWidth() : screenWidth * (100.0f - 2 * 2.7f) / 100.0f;
        float height = getHeight() > 0 ? getHeight() : screenWidth * 24.1f / 100.0f;
        float iconSize = AppPrefs.getIconSize(getContext());
        // FolderView puts the icon (2.7 - (size - 15) / 2)% of the width below its top.
        float iconCentre = screenWidth * (2.7f - (iconSize - 15.0f) / 2.0f + iconSize / 2.0f) / 100.0f;
        // Four icons on that width give left = (1021.68 − 4 × 230.04) / 2 = 50.76 px, which
        // centres the row.
        float left = (width - slot * items.size()) / 2.0f;
        // With icon size 15 on 1080 px, iconCentre = 1080 × 10.2 / 100 = 110.16, and the fallback
        // height of 260.28 gives top = 130.14 − 110.16 = 19.98.
        float top = height / 2.0f - iconCentre;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).moveTo(left + slot * i, top, animate);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs once the real size is known, so positions taken from the fallback width are
        // corrected without animation.
        layoutItems(false);
    }

    public final void setStatus(ShapeStyle status) {
        this.status = status;
        for (AppIconView view : items) {
            if (status == ShapeStyle.RING) {
                view.startRingAnimation();
            } else {
                // Any status other than RING returns each icon to its normal look.
                view.reset();
            }
        }
    }

    /**
     * Brings the dock back from the shrink played when an app is launched.
     */
    public final void resetLaunchAnimation() {
        // Restores full scale, full opacity and no vertical offset over 550 ms, easing along the
        // path curve.
        animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).translationY(0.0f).setDuration(550L)
                .setInterpolator(new PathInterpolator(0.0f, 0.025f, 0.14f, 0.985f)).start();
    }
}
