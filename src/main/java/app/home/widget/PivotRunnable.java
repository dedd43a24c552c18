/*
 * The end action for FolderView.animateOpen. It puts back the pivot that was saved before the
 * scale-in, then calls startRingAnimation if the view's state is RING.
 */
package app.home.widget;

import app.core.ShapeStyle;

public final class PivotRunnable implements Runnable {

    public final FolderView folderView;

    public final float pivotX;

    public final float pivotY;

    public PivotRunnable(FolderView folderView, float f, float f2) {
        this.folderView = folderView;
        this.pivotX = f;
        this.pivotY = f2;
    }

    @Override
    public final void run() {
        FolderView view = this.folderView;
        float f = this.pivotX;
        float f2 = this.pivotY;
        view.setPivotX(f);
        view.setPivotY(f2);
        if (view.state == ShapeStyle.RING) {
            view.startRingAnimation();
        }
    }
}
