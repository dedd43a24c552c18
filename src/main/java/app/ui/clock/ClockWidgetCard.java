/*
 * A clock widget card that swaps the base WidgetCard's three default cards for two square pages
 * and one wide page, each hosting a different clock style. All three clock views share one
 * WorldClockItem held in pageOptions. When the page changes, applyPageState writes the current
 * page index into that item as its style. animateOut stops all three clock animations after the
 * base class has animated out. Sizes are percentages of the screen width.
 */
package app.ui.clock;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.model.WorldClockItem;
import app.clock.FourDotClockItemView;
import app.clock.GridClockItemView;
import app.clock.SpinningClockItemView;

import app.graphics.ClockBitmapFactory;

import widget.CardAnimator;
import widget.WidgetCard;

import com.dortanix.ios17.ioslauncher.R;

public final class ClockWidgetCard extends WidgetCard {

    public final SpinningClockItemView smallClockView;
    public final FourDotClockItemView mediumClockView;
    public final GridClockItemView wideClockView;

    public ClockWidgetCard(Context context) {
        super(context);

        setAddButtonStyle(R.drawable.bg_button_orange,
                getResources().getString(R.string.clock));

        int screenW = getResources().getDisplayMetrics().widthPixels;
        int iconSize = screenW * 15/100;
        // Example: with screenW = 1080, iconSize = 162 and the second argument is 162 * 42 / 180 =
        // 37.8.
        appIcon.setImageBitmap(ClockBitmapFactory.createIcon(context,
                iconSize, iconSize * 42f / 180f));

        // Pages 1 and 2 share the same title and content strings, so only page 0 has its own text.
        setLabels(
                new int[] {R.string.title_clock, R.string.title_clock_1, R.string.title_clock_1},
                new int[] {R.string.content_clock, R.string.content_clock_1, R.string.content_clock_1}
        );

        pageOptions = new WorldClockItem(context.getString(R.string.clock));
        alternatePaging = true;

        // The base class's card views are taken out of the panel before the fields are reassigned,
        // so they do not stay next to the replacements.
        panel.removeView(leftCard.card);
        panel.removeView(centerCard.card);
        panel.removeView(rightCard.card);

        // Example: with screenW = 1080, the square cards are 453 px and the wide card is 842 by
        // 388 px.
        int smallSize = screenW * 42/100;
        int bigSize = screenW * 78/100;
        leftCard = new CardAnimator(
                createCard(getContext(), smallSize, smallSize),0, smallSize);
        centerCard = new CardAnimator(
                createCard(getContext(), smallSize, smallSize),1, smallSize);
        rightCard = new CardAnimator(
                createCard(getContext(), bigSize, screenW * 36/100),2, bigSize);

        smallClockView = new SpinningClockItemView(context);
        smallClockView.setContent(new ImageView(context),
                screenW * 42/100, screenW * 42/100);
        smallClockView.setItemWidgetClock((WorldClockItem) pageOptions);
        getCardAt(0).addView(smallClockView, -1,-1);
        // Color 0 is fully transparent, so only the clock view's own drawing shows on each card.
        getCardAt(0).setBackgroundColor(0);

        mediumClockView = new FourDotClockItemView(context);
        mediumClockView.setContent(new ImageView(context),
                screenW * 42/100, screenW * 42/100);
        mediumClockView.setItemWidgetClock((WorldClockItem) pageOptions);
        getCardAt(1).addView(mediumClockView, -1,-1);
        getCardAt(1).setBackgroundColor(0);

        wideClockView = new GridClockItemView(context);
        wideClockView.setContent(new ImageView(context),
                screenW * 78/100, screenW * 36/100);
        wideClockView.setItemWidgetClock((WorldClockItem) pageOptions);
        getCardAt(2).addView(wideClockView, -1,-1);
        getCardAt(2).setBackgroundColor(0);

        settingsButton.setVisibility(View.GONE);
    }

    @Override
    public final void applyPageState(boolean pageChanged) {
        super.applyPageState(pageChanged);
        // The style is updated only on an actual page change, so a repeat call for the same page
        // leaves the item untouched.
        if (pageChanged) {
            ((WorldClockItem) pageOptions).setStyle(currentPage);
        }
    }

    @Override
    public final void animateOut(boolean animated) {
        super.animateOut(animated);
        smallClockView.setAnimating(false);
        mediumClockView.setAnimating(false);
        wideClockView.setAnimating(false);
    }
}
