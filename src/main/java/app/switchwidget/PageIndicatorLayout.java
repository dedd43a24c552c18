/*
 * Builds a rounded pill that shows either a search label or a row of page dots in the same
 * centered spot, with both stacked in one container and one visible at a time. setPageShow brings
 * the dots up and posts switchRunnable on the shared handler, which after one second cross-fades
 * back to the label; each new call restarts that timer. setStatusView stores status, and
 * ShapeStyle.RING pins the dots on screen and blocks the fade. The container background follows
 * the launcher theme through applyTheme.
 */
package app.switchwidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextB;

import app.adapters.ActionClickListener;
import app.core.ShapeStyle;
import app.util.AppPrefs;
import app.util.BitmapUtils;

import java.util.ArrayList;

public final class PageIndicatorLayout extends RelativeLayout {
    public final RelativeLayout container;
    public final LinearLayout searchLayout;
    public final LinearLayout dotsLayout;
    public final ArrayList<View> dots;
    public ShapeStyle status;
    public OnDotPagerClickListener dotClickListener;
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that builds the view; since switchRunnable changes views, that has to be the UI thread.
     */
    public final Handler handler;
    public final Runnable switchRunnable;

    public PageIndicatorLayout(Context context) {
        super(context);
        switchRunnable = new Runnable() {
            @Override
            public final void run() {
                // Checked again when the runnable fires, because setPageShow can post it while
                // status is RING; in that case the dots stay up.
                if (status == ShapeStyle.RING) {
                    return;
                }
                ObjectAnimator hide = ObjectAnimator.ofPropertyValuesHolder(
                        dotsLayout, PropertyValuesHolder.ofFloat(View.ALPHA, 0f));
                ObjectAnimator show = ObjectAnimator.ofPropertyValuesHolder(
                        searchLayout, PropertyValuesHolder.ofFloat(View.ALPHA, 1f));
                AnimatorSet anim = new AnimatorSet();
                anim.setDuration(175L);
                anim.setInterpolator(new LinearInterpolator());
                // Visibility flips only after both fades end, so GONE and VISIBLE are applied once
                // the dots are transparent and the label is opaque.
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator a) {
                        super.onAnimationEnd(a);
                        dotsLayout.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.VISIBLE);
                    }
                });
                anim.playTogether(hide, show);
                anim.start();
            }
        };
        // Sizes come from the smaller screen side: at 1080 px barH is 75, barW 228 and pad 10, and
        // the search icon below is 45 by 22.
        int screenW = BitmapUtils.minScreenDimension(context);
        int barH = 7 * screenW / 100;
        int barW = (int) (21.2f * (float) screenW / 100.0f);
        int pad = screenW / 100;

        this.dots = new ArrayList<>();
        this.container = new RelativeLayout(context);
        // The layout transition set here runs when the two children switch between VISIBLE and
        // GONE.
        this.container.setLayoutTransition(BitmapUtils.createAccelerateTransition());
        RelativeLayout.LayoutParams contParam = new RelativeLayout.LayoutParams(-2, -2);
        contParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(this.container, contParam);

        // dots layout
        this.dotsLayout = new LinearLayout(context);
        this.dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.dotsLayout.setGravity(Gravity.CENTER);
        this.dotsLayout.setMinimumWidth(barW);
        // The dots start hidden, so the label shows first.
        this.dotsLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams dotParam = new RelativeLayout.LayoutParams(-2, barH);
        dotParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.container.addView(this.dotsLayout, dotParam);

        // search layout
        this.searchLayout = new LinearLayout(context);
        this.searchLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.searchLayout.setGravity(Gravity.CENTER);
        this.searchLayout.setMinimumWidth(barW);
        this.searchLayout.setPadding(pad, 0, pad, 0);
        RelativeLayout.LayoutParams srcParam = new RelativeLayout.LayoutParams(-2, barH);
        srcParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.container.addView(this.searchLayout, srcParam);

        ImageView srcIcon = new ImageView(context);
        srcIcon.setAlpha(0.8f);
        srcIcon.setImageResource(R.drawable.ic_search_page);
        srcIcon.setPadding(pad, 0, pad, 0);
        this.searchLayout.addView(srcIcon, (int) (4.2f * (float) screenW / 100.0f), (int) (2.1f * (float) screenW / 100.0f));

        TextB srcText = new TextB(context);
        srcText.setAlpha(0.8f);
        srcText.setupText(2.65f);
        srcText.setTextColor(-1);
        srcText.setText(R.string.search);
        srcText.setPadding(pad / 4, 0, pad, 0);
        this.searchLayout.addView(srcText, -2, -2);

        // Runs after container exists, since it sets the container background.
        applyTheme(AppPrefs.isThemeLauncher(context));

        this.handler = new Handler();
        this.status = ShapeStyle.DEFAULT;
        this.searchLayout.setOnClickListener(new ActionClickListener(2, this));
    }

    /**
     * Creates dots only for pages 1 through total-2, skipping the first and last page, so list
     * index i-1 stands for page i. Example: total 5 and current 2 give three dots with the second
     * selected. A total of 2 or less leaves the row empty. Sizes here use the screen width, not
     * the smaller side.
     */
    public final void buildDots(int current, int total) {
        this.dotsLayout.removeAllViews();
        this.dots.clear();
        Resources res = getResources();
        float screenW = res.getDisplayMetrics().widthPixels;
        int sp = (int) (0.85f * screenW / 100.0f);
        for (int i = 1; i < total - 1; i++) {
            View dot = new View(getContext());
            dot.setAlpha(0.8f);
            dot.setBackgroundResource(i == current ? R.drawable.dot_choose : R.drawable.dot_default);
            int dotSize = (int) (1.55f * screenW / 100.0f);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dotSize, dotSize);
            lp.setMargins(sp, 0, sp, 0);
            this.dotsLayout.addView(dot, lp);
            this.dots.add(dot);
        }
    }

    public void setOnDotPagerClick(OnDotPagerClickListener listener) {
        this.dotClickListener = listener;
    }

    public void setPageShow(int pageIndex) {
        int idx = pageIndex - 1;
        // Uses the same mapping as buildDots, page p to dot p-1; pages outside the built row
        // return without touching visibility or the timer.
        if (idx < 0 || idx >= this.dots.size()) return;
        for (int i = 0; i < this.dots.size(); i++) {
            this.dots.get(i).setBackgroundResource(i == idx ? R.drawable.dot_choose : R.drawable.dot_default);
        }
        // switch back to the search label after 1 second unless in ring mode
        handler.removeCallbacks(switchRunnable);
        handler.postDelayed(switchRunnable, 1000L);
        dotsLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
    }

    public void setStatusView(ShapeStyle shapeStyle) {
        this.status = shapeStyle;
        // Cancels any pending fade first; RING shows the dots at once and leaves them up, while
        // any other style brings the label back after one second.
        handler.removeCallbacks(switchRunnable);
        if (status == ShapeStyle.RING) {
            dotsLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        } else {
            handler.postDelayed(switchRunnable, 1000L);
        }
    }

    /**
     * Uses bg_layout when the launcher theme flag is set and bg_layout_dark otherwise; it can be
     * called again to restyle a built view.
     */
    public final void applyTheme(boolean isLauncherTheme) {
        if (isLauncherTheme) {
            this.container.setBackground(BitmapUtils.createLargeCornerDrawable(
                    getResources().getColor(R.color.bg_layout), getContext()));
        } else {
            this.container.setBackground(BitmapUtils.createLargeCornerDrawable(
                    getResources().getColor(R.color.bg_layout_dark), getContext()));
        }
    }

    /** The search label's tap reaches the home screen through it (ActionClickListener kind 2). */
    public interface OnDotPagerClickListener {
    }
}
