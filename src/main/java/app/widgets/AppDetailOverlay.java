package app.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import app.adapters.ClickHandler;
import app.core.HomeCallbackImpl;
import app.core.HomeScreenLayout;
import app.core.ShapeStyle;
import app.home.widget.AppIconView;
import app.home.widget.WobbleCardView;
import app.prefsstore.PrefsStore;
import app.switchwidget.FolderContainer;
import app.util.UiUtils;

/**
 * Full-screen overlay that dims the home screen behind a detail card. On dismiss it flies the card
 * back to the widget it came from.
 */
public final class AppDetailOverlay extends RelativeLayout {
    public static final int $stable = 0;
    public final int cardWidth;
    public final View dimView;
    public WidgetCard closeListener;
    public HomeScreenLayout homeView;
    public OverlayCallback owner;
    public FolderContainer pageView;
    public final int[] sourceLocation;
    public final int[] sourceSize;
    public WobbleCardView widget;

    public AppDetailOverlay(Context context) {
        super(context);

        this.dimView = new View(context);
        // Starts invisible. The dim is faded through alpha, so the colour's own alpha sets the
        // maximum darkness.
        this.dimView.setBackgroundColor(Color.parseColor("#60000000"));
        this.dimView.setAlpha(0.0f);
        addView(this.dimView, -1, -1);

        // Card edge length is 87.8% of screen width, e.g. 948 px on a 1080 px screen. dismiss uses
        // it for both axes.
        this.cardWidth = (int) ((87.8f * context.getResources().getDisplayMetrics().widthPixels) / 100.0f);
        this.sourceSize = new int[2];
        this.sourceLocation = new int[2];

        setOnClickListener(new ClickHandler(23, this));
    }

    /**
     * Requires widget, homeView and owner to be set, and pageView when getPageShow() is non-zero.
     * owner must be a HomeCallbackImpl. Every animation runs 600 ms, so they finish together.
     */
    public final void dismiss() {
        if (this.closeListener != null) {
            final WidgetCard widgetCard = this.closeListener;
            // Edits are committed before anything animates, so the widget already shows them on
            // its way back.
            widgetCard.commitChanges();
        }

        this.dimView.animate().alpha(0.0f).setDuration(600L).start();
        if (this.homeView.getPageShow() != 0) {
            this.pageView.animate().alpha(0.0f).setDuration(600L).start();
        }
        // Returns the widget to its stored translation at full size, unrotated and opaque.
        this.widget.animate()
                .translationX(this.widget.getTranX())
                .translationY(this.widget.getTranY())
                .scaleX(1.0f)
                .scaleY(1.0f)
                .rotationY(0.0f)
                .alpha(1.0f)
                .setDuration(600L)
                .setInterpolator(new DecelerateInterpolator(1.5f))
                .start();

        View view = this.closeListener;
        if (view != null) {
            // Scaling is about the card's centre, so the translation subtracts half the size
            // difference to land the card's edge on the source. With cardWidth 948 and a 200 px
            // source at x 50, the result is 50 - 374 = -324.
            view.animate()
                    .translationX(this.sourceLocation[0] - ((this.cardWidth - this.sourceSize[0]) / 2))
                    .translationY(this.sourceLocation[1] - ((this.cardWidth - this.sourceSize[1]) / 2))
                    .rotationY(-180.0f)
                    .scaleX(this.sourceSize[0] / this.cardWidth)
                    .scaleY(this.sourceSize[1] / this.cardWidth)
                    .alpha(0.0f)
                    .setDuration(600L)
                    .withEndAction(new Runnable() {
                        @Override
                        public final void run() {
                            // The overlay may already have been detached during the 600 ms, so it
                            // is removed only while it is still a child.
                            if (AppDetailOverlay.this.homeView.getRlAll().indexOfChild(AppDetailOverlay.this) != -1) {
                                AppDetailOverlay.this.homeView.getRlAll().removeView(AppDetailOverlay.this);
                            }
                            OverlayCallback cb = owner;
                            ShapeStyle ring = ShapeStyle.RING;
                            HomeScreenLayout homeView = ((HomeCallbackImpl) cb).layout;
                            // On page 0 the widget page is told the overlay closed. On other pages
                            // the edit controls are restored only in RING state.
                            if (homeView.currentPage == 0) {
                                homeView.widgetPage.onOverlayClosed();
                                if (((HomeCallbackImpl) cb).layout.draggedItem != null && ((HomeCallbackImpl) cb).layout.widgetPage.getStatus() == ring) {
                                    ((HomeCallbackImpl) cb).layout.draggedItem.startRingAnimation();
                                }
                            } else {
                                if (homeView.status == ring) {
                                    UiUtils.animateVisibility(((HomeCallbackImpl) cb).layout.addButton, true);
                                    UiUtils.animateVisibility(((HomeCallbackImpl) cb).layout.doneButton, true);
                                    AppIconView appIcon = ((HomeCallbackImpl) cb).layout.draggedItem;
                                    if (appIcon != null) {
                                        appIcon.startRingAnimation();
                                    }
                                }
                                // Apps are reloaded from storage only in DEFAULT state.
                                if (((HomeCallbackImpl) cb).layout.status == ShapeStyle.DEFAULT) {
                                    PrefsStore.loadAppsAsync(((HomeCallbackImpl) cb).layout.getContext(), null, ((HomeCallbackImpl) cb).layout.pages);
                                }
                            }
                            ((HomeCallbackImpl) cb).layout.draggedItem = null;
                            // pageView is hidden only after its fade-out has finished.
                            if (AppDetailOverlay.this.homeView.getPageShow() != 0) {
                                AppDetailOverlay.this.pageView.setVisibility(8);
                            }
                            // The card is removed last, so it stays drawn for the whole animation.
                            if (AppDetailOverlay.this.closeListener != null && AppDetailOverlay.this.indexOfChild(AppDetailOverlay.this.closeListener) != -1) {
                                AppDetailOverlay.this.removeView(AppDetailOverlay.this.closeListener);
                            }
                        }
                    })
                    .setInterpolator(new DecelerateInterpolator(1.5f))
                    .start();
        }
    }
}
