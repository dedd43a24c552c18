/*
 * Builds a bottom sheet for choosing a widget size. It holds a dimming scrim and a rounded panel
 * with a header, three preview cards (one per page), title and subtitle labels, page dots, a
 * settings button and an add button. A swipe listener drives it: horizontal drags move all cards
 * live, swipes left and right step currentPage within 0..maxPage, and applyPageState then moves
 * the cards, dots and labels and writes the matching span into pageOptions. A vertical drag slides
 * the panel down; a swipe down runs animateOut, which removes this view from the host once the
 * slide ends. pageOptions, host and iconView are dereferenced there, so they must be assigned
 * before any swipe.
 */
package widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextB;
import com.dortanix.ios17.ioslauncher.custom.TextL;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.core.HomeScreenLayout;
import app.core.SwipeTouchListener;
import app.model.GridItem;
import app.adapters.ActionClickListener;
import app.adapters.ClickHandler;
import app.dialog.ClickDispatcher;
import app.switchwidget.DotIndicatorLayout;
import app.util.AppPrefs;
import app.util.BitmapUtils;

import app.menu.ContextMenuCallback;

public class WidgetCard extends RelativeLayout {
    /**
     * Page index 0; applyPageState compares against it to pick the 2x2 span.
     */
    public static final int PAGE_NONE;
    public CardAnimator centerCard;
    public final TextM appNameView;
    public final ImageView appIcon;
    public final TextB titleLabel;
    public final DotIndicatorLayout pageDots;
    public final TextL subtitleLabel;
    public final LinearLayout addButton;
    public final ImageView settingsButton;
    public final View scrim;
    public final RelativeLayout panel;
    public HomeScreenLayout host;
    public ContextMenuCallback callback;
    /**
     * Highest page index; the default 2 matches the three preview cards.
     */
    public int maxPage = 2;
    public int currentPage;
    public CardAnimator leftCard;
    public CardAnimator rightCard;
    public int[] titleIds;
    public int[] subtitleIds;
    public GridItem pageOptions;
    public boolean locked;
    /**
     * Selects the second span table in applyPageState, where the height is always 2.
     */
    public boolean alternatePaging;
    /**
     * When true, horizontal swipes and drags are ignored, but vertical gestures still work.
     */
    public boolean scrollLocked;
    public View iconView;

    static {
        PAGE_NONE = 0;
    }

    public WidgetCard(Context context) {
        super(context);
        alternatePaging = false;
        scrollLocked = false;
        scrim = new View(context);
        scrim.setBackgroundColor(Color.parseColor("#20000000"));
        scrim.setAlpha(0.0f);
        addView(scrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnTouchListener(new SwipeTouchListener(context, new SwipeTouchListener.SwipeCallback() {
            @Override
            public void onSwipeLeft() {
                // A hidden centre card disables paging entirely.
                if (centerCard.card.getVisibility() == View.GONE || scrollLocked)
                    return;
                // Captured before the increment, so it records whether the page actually changed.
                boolean canScroll = currentPage < maxPage;
                if (currentPage < maxPage)
                    currentPage++;
                applyPageState(canScroll);
            }

            @Override
            public void onSwipeDown() {
                animateOut(false);
            }

            @Override
            public void onSwipeUp() {
                onCancel();
            }

            @Override
            public void onSwipeRight() {
                if (centerCard.card.getVisibility() == View.GONE || scrollLocked)
                    return;
                boolean canScroll = currentPage > 0;
                if (currentPage > 0)
                    currentPage--;
                applyPageState(canScroll);
            }

            @Override
            public void onCancel() {
                // The panel always snaps back up from a partial vertical drag, even when the cards
                // are hidden.
                panel.animate().translationY(0).setDuration(300)
                        .setInterpolator(new DecelerateInterpolator(1.3f)).start();
                if (centerCard.card.getVisibility() == View.GONE)
                    return;
                // Re-applying the unchanged page returns the cards from a partial horizontal drag
                // to their slots.
                applyPageState(false);
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onLongPress2() {
            }

            @Override
            public void onHold() {
            }

            @Override
            public void onVerticalDrag(float delta) {
                // Only downward (non-negative) deltas are applied, so the panel never rises above
                // its resting place.
                if (delta >= 0f) {
                    panel.setTranslationY(delta);
                }
            }

            @Override
            public void onHorizontalDrag(float delta) {
                if (centerCard.card.getVisibility() == View.GONE || scrollLocked)
                    return;
                // All three cards get the same delta, so they slide as one strip.
                leftCard.onDrag(delta);
                centerCard.onDrag(delta);
                rightCard.onDrag(delta);
            }
        }));

        // h equals the screen width, so every size below scales with width alone. With w = 1080,
        // the panel corner radius is 226 px and its top margin is 280 px.
        int w = getResources().getDisplayMetrics().widthPixels, h = w;
        panel = new RelativeLayout(context);
        panel.setBackground(BitmapUtils.createRoundedDrawable(Color.parseColor("#ffffff"), 21 * w / 100));

        LayoutParams panelLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        panelLp.setMargins(0, 26 * h / 100, 0, 0);
        addView(panel, panelLp);

        //view Close
        View viewClose = new View(context);
        viewClose.setBackgroundResource(R.drawable.bg_view_close);
        // With w = 1080, the drag handle is 103 x 14 px, centred, 25 px below the panel top.
        RelativeLayout.LayoutParams viewCloseLP = new RelativeLayout.LayoutParams((int) (9.6f * w / 100), (int) (1.3f * w / 100));
        viewCloseLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewCloseLP.setMargins(0, (int) (2.4f * w / 100), 0, 0);
        panel.addView(viewClose, viewCloseLP);

        // With w = 1080, margin is 60 px and iconSize is 86 px (86.4 truncated).
        int margin = (int) (5.6f * w / 100), iconSize = w * 2 / 25;

        CardView front = new CardView(context, null);
        front.setCardElevation(1.5f * w / 100);
        // For an 86 px icon this gives a corner radius of about 20 px.
        front.setRadius(iconSize * 42f / 180);
        front.setId(600);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(iconSize, iconSize);
        lp1.setMargins(margin, margin, margin * 3 / 4, 0);
        panel.addView(front, lp1);

        appIcon = new ImageView(context);
        appIcon.setId(600);
        appIcon.setImageResource(R.drawable.ic_android);
        front.addView(appIcon, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        appNameView = new TextM(context);
        appNameView.setTextColor(Color.BLACK);
        appNameView.setGravity(Gravity.CENTER_VERTICAL);
        appNameView.setText(R.string.app_name);
        appNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.5f * w / 100);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // These rules resolve id 600 among the panel's children, which is the front card, so the
        // name is centred vertically beside it.
        lp2.addRule(RelativeLayout.END_OF, front.getId());
        lp2.addRule(RelativeLayout.ALIGN_TOP, front.getId());
        lp2.addRule(RelativeLayout.ALIGN_BOTTOM, front.getId());

        panel.addView(appNameView, lp2);
        ImageView back = new ImageView(context);
        back.setOnClickListener(new ActionClickListener(22, this));
        back.setBackgroundResource(R.drawable.bg_im_close);
        back.setImageResource(R.drawable.ic_close_widget);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(3 * w / 50, 3 * w / 50);
        lp3.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp3.setMargins(0, margin, margin, 0);
        panel.addView(back, lp3);

        addButton = new LinearLayout(context);
        addButton.setId(601);
        addButton.setOrientation(LinearLayout.HORIZONTAL);
        addButton.setOnClickListener(new ClickDispatcher(23, this));
        addButton.setBackgroundResource(R.drawable.bg_button_orange);
        addButton.setGravity(Gravity.CENTER);
        // With w = 1080, the button is 140 px tall. Its bottom margin doubles to 120 px when the
        // navigation bar is shown.
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 13 * h / 100);
        if (AppPrefs.isShowNavigationBar(context)) {
            lp4.setMargins(margin, 0, margin, margin * 2);
        } else {
            lp4.setMargins(margin, 0, margin, margin);
        }

        lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panel.addView(addButton, lp4);

        ImageView addIcon = new ImageView(context);
        addIcon.setImageResource(R.drawable.ic_add_widget);
        int addIconSize = (int) (4.4f * w / 100);
        addButton.addView(addIcon, addIconSize, addIconSize);

        TextM addText = new TextM(context);
        float addTextSize = 4.0f * w / 100;
        addText.setTextSize(TypedValue.COMPLEX_UNIT_PX, addTextSize);
        addText.setTextColor(Color.WHITE);
        addText.setText(R.string.add_widget);
        int addTextPadding = (int) (1.6f * w / 100);
        addText.setPadding(addTextPadding, 0, addTextPadding, 0);
        addButton.addView(addText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pageDots = new DotIndicatorLayout(context);
        pageDots.setId(602);
        pageDots.selectedRes = R.drawable.dot_choose_widget;
        pageDots.defaultRes = R.drawable.dot_default_widget;
        // One dot per page from 0 to maxPage; setMaxPage rebuilds them.
        pageDots.buildDots(0, maxPage + 1);
        // The dots row is as tall as the close button is wide (64 px for w = 1080).
        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, back.getLayoutParams().width);
        lp5.addRule(RelativeLayout.ABOVE, addButton.getId());
        lp5.setMargins(0, 0, 0, h * 6 / 100);
        panel.addView(pageDots, lp5);
        currentPage = 0;
        // With w = 1080: small card 453 px square, wide card 842 x 388 px, large card 842 px
        // square.
        int w2 = (w * 42 / 100), w3 = (w * 78 / 100), h3 = (w * 36 / 100);

        // One preview card per page: small, wide and large
        leftCard = new CardAnimator(createCard(context, w2, w2), 0, w2);
        centerCard = new CardAnimator(createCard(context, w3, h3), 1, w3);
        rightCard = new CardAnimator(createCard(context, w3, w3), 2, w3);

        titleLabel = new TextB(context);
        titleLabel.setId(603);
        titleLabel.setTextColor(Color.BLACK);
        titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 5.6f * w / 100);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // appIcon shares id 600 with front, and the rule resolves among panel children, so the
        // title sits below the front card.
        titleLayoutParams.addRule(RelativeLayout.BELOW, appIcon.getId());
        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int labelGap = w * 6 / 100;

        titleLayoutParams.setMargins(labelGap, labelGap, labelGap, 0);
        panel.addView(titleLabel, titleLayoutParams);
        subtitleLabel = new TextL(context);
        subtitleLabel.setId(605);
        subtitleLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        subtitleLabel.setTextColor(Color.parseColor("#b4b1ab"));
        subtitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4f * w / 100);
        RelativeLayout.LayoutParams subtitleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subtitleLayoutParams.addRule(RelativeLayout.BELOW, titleLabel.getId());
        subtitleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The wider side margins (120 px at w = 1080) make long subtitles wrap sooner than the
        // title.
        int subtitleLabelGap = w / 9;

        subtitleLayoutParams.setMargins(subtitleLabelGap, w / 200, subtitleLabelGap, 0);
        panel.addView(subtitleLabel, subtitleLayoutParams);
        int settingsPadding = (int) (4.6f * w / 100);
        settingsButton = new ImageView(context);
        settingsButton.setPadding(settingsPadding, settingsPadding, settingsPadding, settingsPadding);
        settingsButton.setImageResource(R.drawable.ic_setting);
        settingsButton.setOnClickListener(new ClickHandler(27, this));
        int settingsSize = w * 17 / 100;

        RelativeLayout.LayoutParams settingsLayoutParams = new RelativeLayout.LayoutParams(settingsSize, settingsSize);
        settingsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        settingsLayoutParams.addRule(RelativeLayout.ABOVE, addButton.getId());

        panel.addView(settingsButton, settingsLayoutParams);
        // Without the launcher theme, the panel and text switch to dark colours. The selected dot
        // drawable changes as well.
        if (!AppPrefs.isThemeLauncher(getContext())) {
            panel.setBackground(BitmapUtils.createRoundedDrawable(Color.parseColor("#222222"), 21 * w / 100));
            appNameView.setTextColor(Color.WHITE);
            titleLabel.setTextColor(Color.WHITE);
            pageDots.selectedRes = R.drawable.dot_choose;
            pageDots.defaultRes = R.drawable.dot_default_widget;
        }
    }

    /**
     * Callers must set currentPage first; this method only reflects it. canScroll is passed in by
     * every swipe callback.
     */
    public void applyPageState(boolean canScroll) {
        leftCard.moveToPage(currentPage);
        centerCard.moveToPage(currentPage);
        rightCard.moveToPage(currentPage);
        pageDots.setPageShowFolder(currentPage);
        refreshLabels();
        // Cell span of the widget for the selected page
        if (!alternatePaging) {
            // Default table: page 0 gives 2x2, page 1 gives 4x2, and any higher page gives 4x4.
            if (currentPage == PAGE_NONE) {
                pageOptions.spanX = 2;
                pageOptions.spanY = 2;
            } else if (currentPage == 1) {
                pageOptions.spanX = 4;
                pageOptions.spanY = 2;
            } else {
                pageOptions.spanX = 4;
                pageOptions.spanY = 4;
            }
        } else {
            // Alternate table: pages 0 and 1 give width 2, and later pages give width 4.
            if (currentPage < 2) {
                pageOptions.spanX = 2;
            } else {
                pageOptions.spanX = 4;
            }
            pageOptions.spanY = 2;
        }
    }

    /**
     * Hands the chosen pageOptions to the home screen and ends the drag there. callback must be a
     * HomeScreenLayout.DropListener, or the cast throws ClassCastException.
     */
    public void attachPageState() {
        HomeScreenLayout root = ((HomeScreenLayout.DropListener) this.callback).outer;
        root.pendingItem = this.pageOptions;
        root.finishDrag();
    }

    public final CardView getCardAt(int index) {
        // Any index other than 0 or 1, including negatives, returns the right card.
        return index == 0 ? leftCard.card : index == 1 ? centerCard.card : rightCard.card;
    }

    /**
     * z true skips restoring iconView, so iconView is only dereferenced when z is false.
     */
    public void animateOut(boolean z) {
        // Stopping the endless rotations first keeps them from running on views that are about to
        // be removed.
        leftCard.rotationAnimator.cancel();
        centerCard.rotationAnimator.cancel();
        rightCard.rotationAnimator.cancel();
        if (!z) {
            iconView.animate()
                    .scaleX(1f).scaleY(1f).translationY(0f)
                    .setDuration(380)
                    .start();
        }
        scrim.animate().alpha(0f).setDuration(380).start();
        // The panel slides down by its own height, which moves it fully out of view before
        // removal.
        panel.animate().translationY(panel.getHeight())
                .setDuration(380)
                .setInterpolator(new DecelerateInterpolator(1.3f))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The check makes the end action a no-op if this view was already removed,
                        // for example by an earlier call.
                        if (host.getRlAll().indexOfChild(WidgetCard.this) != -1)
                            host.getRlAll().removeView(WidgetCard.this);
                    }
                }).start();
    }

    /**
     * Creates a centred preview card of w x h pixels inside panel, so panel must already exist.
     * Elevation is one fifth of the height, and the corner radius is 60 px on a 1080 px screen.
     */
    public final CardView createCard(Context ctx, int w, int h) {
        CardView card = new CardView(ctx, null);
        card.setCardBackgroundColor(Color.WHITE);
        card.setRadius(getResources().getDisplayMetrics().widthPixels * 5f / 90);
        card.setCardElevation(h / 5f);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        panel.addView(card, lp);
        // Centre pivots make the tilting rotate the card about its middle.
        card.setPivotX(w / 2f);
        card.setPivotY(h / 2f);
        return card;
    }

    /**
     * bg is a drawable resource for the add button; text replaces the header name.
     */
    public final void setAddButtonStyle(int bg, String text) {
        appNameView.setText(text);
        addButton.setBackgroundResource(bg);
    }

    public final void refreshLabels() {
        if (titleIds != null) {
            // A one-element array supplies the same text for every page. Otherwise it is indexed
            // by currentPage, so it needs at least maxPage + 1 entries.
            if (titleIds.length == 1) {
                titleLabel.setText(titleIds[0]);
            } else {
                titleLabel.setText(titleIds[currentPage]);
            }
        }
        if (subtitleIds != null) {
            if (subtitleIds.length == 1) {
                subtitleLabel.setText(subtitleIds[0]);
            } else {
                subtitleLabel.setText(subtitleIds[currentPage]);
            }
        }
    }

    /**
     * Either array may be null, which leaves that label's current text unchanged, yet both labels
     * are still made visible.
     */
    public final void setLabels(int[] titleIds, int[] subtitleIds) {
        this.titleIds = titleIds;
        this.subtitleIds = subtitleIds;
        titleLabel.setVisibility(View.VISIBLE);
        subtitleLabel.setVisibility(View.VISIBLE);
        refreshLabels();
    }

    /**
     * Only the dots are rebuilt; currentPage is not clamped to the new range.
     */
    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
        pageDots.buildDots(0,maxPage+1);
    }

    /**
     * true blocks horizontal paging; false allows it.
     */
    public void setScroll(boolean scroll) {
        scrollLocked = scroll;
    }
}
