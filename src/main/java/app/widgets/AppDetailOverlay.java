/*
 * Runs the full-screen overlay that shows a widget's editor card over a dimming scrim, and plays
 * the animation that closes it. close() first commits the editor's changes. It then fades the
 * scrim, and the blur overlay when a page is shown, and returns widgetView to its own translation
 * at full scale. Last, it flips and shrinks the editor back onto the rectangle held in location
 * and size. The editor's end action removes the overlay from the home screen's root, refreshes the
 * current page, restarts the ring animation and clears draggedItem.
 */
package app.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import app.adapters.ClickHandler;
import app.core.HomeScreenLayout;
import app.core.ShapeStyle;
import app.home.widget.AppIconView;
import app.home.widget.WobbleCardView;
import app.prefsstore.PrefsStore;
import app.switchwidget.FolderContainer;
import app.util.UiUtils;

public final class AppDetailOverlay extends RelativeLayout {
    public static final int unset = 0;
    public final int editorSize;
    /**
     * Translucent black layer that fills the overlay; it starts fully transparent and close fades
     * it back to 0.
     */
    public final View scrim;
    public WidgetEditor editor;
    public HomeScreenLayout homeScreen;
    public DetailListener listener;
    public FolderContainer blurOverlay;
    /**
     * close reads location as the x/y the editor shrinks back onto; nothing in this class writes
     * it, so the caller must fill it before close.
     */
    public final int[] location;
    /**
     * Width and height of that target rectangle; close divides them by editorSize to get the end
     * scale.
     */
    public final int[] size;
    public WobbleCardView widgetView;

    public AppDetailOverlay(Context context) {
        super(context);

        this.scrim = new View(context);
        this.scrim.setBackgroundColor(Color.parseColor("#60000000"));
        this.scrim.setAlpha(0.0f);
        addView(this.scrim, -1, -1);

        // Card edge length is 87.8% of screen width, e.g. 948 px on a 1080 px screen. close uses
        // it for both axes.
        this.editorSize = (int) ((87.8f * context.getResources().getDisplayMetrics().widthPixels) / 100.0f);
        this.size = new int[2];
        this.location = new int[2];

        // Taps on the overlay background go to ClickHandler with code 23.
        setOnClickListener(new ClickHandler(23, this));
    }

    /**
     * Requires widgetView and homeScreen to be set, and blurOverlay when getPageShow() is
     * non-zero. Every animation runs 600 ms, so they finish together.
     */
    public final void close() {
        // The commit runs before any animation, so the widget already shows the edited state while
        // it slides back.
        if (this.editor != null) {
            final WidgetEditor widgetCard = this.editor;
            widgetCard.commitChanges();
        }

        this.scrim.animate().alpha(0.0f).setDuration(600L).start();
        // blurOverlay is only touched when getPageShow() is non-zero, so it may be null otherwise.
        if (this.homeScreen.getPageShow() != 0) {
            this.blurOverlay.animate().alpha(0.0f).setDuration(600L).start();
        }
        // Returns the widget to the translation it keeps in getTranX/getTranY, unrotated, unscaled
        // and opaque.
        this.widgetView.animate()
                .translationX(this.widgetView.getTranX())
                .translationY(this.widgetView.getTranY())
                .scaleX(1.0f)
                .scaleY(1.0f)
                .rotationY(0.0f)
                .alpha(1.0f)
                .setDuration(600L)
                .setInterpolator(new DecelerateInterpolator(1.5f))
                .start();

        // All cleanup sits in this animation's end action, so it runs only when an editor is
        // present.
        View view = this.editor;
        if (view != null) {
            // Scaling is about the card's centre, so the translation subtracts half the size
            // difference to land the card's edge on the source. With editorSize 948 and a 200 px
            // source at x 50, the result is 50 - 374 = -324.
            view.animate()
                    .translationX(this.location[0] - ((this.editorSize - this.size[0]) / 2))
                    .translationY(this.location[1] - ((this.editorSize - this.size[1]) / 2))
                    .rotationY(-180.0f)
                    .scaleX((float) this.size[0] / this.editorSize)
                    .scaleY((float) this.size[1] / this.editorSize)
                    .alpha(0.0f)
                    .setDuration(600L)
                    .withEndAction(new Runnable() {
                        @Override
                        public final void run() {
                            // The overlay is removed only while it is still a child of getRlAll(),
                            // so a second close does not remove it again.
                            if (AppDetailOverlay.this.homeScreen.getRlAll().indexOfChild(AppDetailOverlay.this) != -1) {
                                AppDetailOverlay.this.homeScreen.getRlAll().removeView(AppDetailOverlay.this);
                            }
                            ShapeStyle ring = ShapeStyle.RING;
                            HomeScreenLayout homeScreen = AppDetailOverlay.this.homeScreen;
                            // Page 0 saves the widget pages and restarts the dragged item's ring
                            // animation only while the widget page status is RING.
                            if (homeScreen.currentPage == 0) {
                                homeScreen.widgetPage.saveWidgetPages();
                                if (homeScreen.draggedItem != null && homeScreen.widgetPage.getStatus() == ring) {
                                    homeScreen.draggedItem.startRingAnimation();
                                }
                            } else {
                                // On other pages, RING status shows the add and done buttons again
                                // and restarts the ring animation, while DEFAULT reloads the apps
                                // into pages.
                                if (homeScreen.status == ring) {
                                    UiUtils.animateVisibility(homeScreen.addButton, true);
                                    UiUtils.animateVisibility(homeScreen.doneButton, true);
                                    AppIconView appIcon = homeScreen.draggedItem;
                                    if (appIcon != null) {
                                        appIcon.startRingAnimation();
                                    }
                                }
                                if (homeScreen.status == ShapeStyle.DEFAULT) {
                                    PrefsStore.loadAppsAsync(homeScreen.getContext(), null, homeScreen.pages);
                                }
                            }
                            // draggedItem is cleared only after both branches have used it.
                            homeScreen.draggedItem = null;
                            // blurOverlay is hidden only after its fade-out has finished.
                            if (AppDetailOverlay.this.homeScreen.getPageShow() != 0) {
                                AppDetailOverlay.this.blurOverlay.setVisibility(8);
                            }
                            // The editor is detached from the overlay last, after the overlay
                            // itself has left the home screen.
                            if (AppDetailOverlay.this.editor != null && AppDetailOverlay.this.indexOfChild(AppDetailOverlay.this.editor) != -1) {
                                AppDetailOverlay.this.removeView(AppDetailOverlay.this.editor);
                            }
                        }
                    })
                    .setInterpolator(new DecelerateInterpolator(1.5f))
                    .start();
        }
    }
}
