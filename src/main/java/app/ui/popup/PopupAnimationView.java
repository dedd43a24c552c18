package app.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.adapters.ActionClickListener;
import app.adapters.ClickHandler;

import app.switchwidget.FolderContainer;

import app.core.HomeScreenLayout.HomeActionListener;

import o9.TransitionHost;

import app.home.widget.AppIconView;

/**
 * Popup made of an app thumbnail and a content column. The column starts invisible at 0.2 scale,
 * and animateOut shrinks it to 0.1 and fades it out.
 */
public final class PopupAnimationView extends RelativeLayout implements TransitionHost.HostCallback {

    public interface ResultCallback {}

    public final LinearLayout contentLayout;
    public final ImageView thumbnailView;
    public static final int INITIAL_STATE = 0;

    public ResultCallback actionResult;
    public FolderContainer overlayView;
    public AppIconView pageController;

    public boolean expanded = true;
    public int selectedIndex;
    public float scaleFactor;

    public PopupAnimationView(Context context) {
        super(context);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int iconSize = screenWidth * 17 / 100;

        thumbnailView = new ImageView(context);
        // The pivot is half the icon size (17/200 of the width, 91.8 px on 1080), so the thumbnail
        // scales around its centre.
        thumbnailView.setPivotX((float) screenWidth * 17 / 200);
        thumbnailView.setPivotY((float) screenWidth * 17 / 200);

        addView(thumbnailView, iconSize, iconSize);

        contentLayout = new LinearLayout(context);
        contentLayout.setAlpha(0);
        contentLayout.setScaleX(0.2f);
        contentLayout.setScaleY(0.2f);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        addView(contentLayout, (int)((float) screenWidth * 66.7f / 100), ViewGroup.LayoutParams.WRAP_CONTENT);

        setOnClickListener(new ClickHandler(17, this));

        thumbnailView.setOnClickListener(new ActionClickListener(14, this));
    }

    /**
     * actionResult must be set to a HomeActionListener through setActionResult before this runs.
     * Any other ResultCallback fails the cast, and null fails on first use.
     */
    public void animateOut(final Runnable onComplete) {
        // the callback belongs to the home screen that shows this popup
        final HomeActionListener homeScreen = (HomeActionListener) actionResult;

        // The widget page is only brought back when the home screen is on page 0.
        if (homeScreen.homeScreen.currentPage == 0) {
            homeScreen.homeScreen.widgetPage.setVisibility(VISIBLE);
            homeScreen.homeScreen.widgetPage.animate().alpha(1).setDuration(300).start();
        }

        // The folder view is faded in only while it is still attached to the home screen.
        if (homeScreen.homeScreen.indexOfChild(homeScreen.homeScreen.folderView) != -1) {
            homeScreen.homeScreen.folderView.animate().alpha(1).setDuration(300).start();
        }

        View container = contentLayout;
        float finalScale = scaleFactor;

        // The overlay fades only when a non-zero index is selected.
        if (overlayView != null && selectedIndex != 0) {
            overlayView.animate().alpha(0).setDuration(300).start();
        }

        container.animate()
                .scaleX(0.1f)
                .scaleY(0.1f)
                .alpha(0)
                .setInterpolator(null)
                .setDuration(300)
                .start();

        // onComplete is tied to the thumbnail's animation. Every animation here runs 300 ms, so it
        // fires as the rest finishes. If scaleFactor is never set, it stays 0 and the thumbnail
        // shrinks to nothing.
        thumbnailView.animate()
                .scaleY(finalScale)
                .scaleX(finalScale)
                .setDuration(300)
                .setInterpolator(null)
                .withEndAction(onComplete)
                .start();
    }

    public void setActionResult(ResultCallback callback) {
        actionResult = callback;
    }
}
