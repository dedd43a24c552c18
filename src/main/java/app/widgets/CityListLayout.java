/*
 * Shows four CityItemView rows stacked by translationY with three dividers, and lets the user
 * reorder them by dragging. dragging and draggedItem are public and are set from outside this
 * class; onTouchEvent acts only while dragging is true. During a move it shifts draggedItem to the
 * row under the finger and animates every row to its new slot. On release it passes the four
 * cities, in their new order, to orderListener.
 */
package app.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import app.model.WorldClockItem;
import app.util.LockImageUtils;

import app.timezone.TimeZoneInfo;

import java.util.ArrayList;

public final class CityListLayout extends RelativeLayout implements CityItemView.DragListener {
    public CityOrderListener orderListener;
    public final int itemHeight;
    public final ArrayList<CityItemView> items;
    public CityItemView draggedItem;
    public boolean dragging;

    public CityListLayout(Context ctx) {
        super(ctx);

        float widthPx = getResources().getDisplayMetrics().widthPixels;
        // The corner radius equals the row height, e.g. 133.9 px on a 1080 px screen.
        setBackground(LockImageUtils.createRoundedDrawable(Color.parseColor("#e5e5e5"), (widthPx * 12.4f) / 100.0f));

        this.itemHeight = (int) ((widthPx * 12.4f) / 100.0f);
        this.items = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            CityItemView item = new CityItemView(ctx);
            item.setActionDrag(this);
            // Rows sit itemHeight + 1 apart, leaving a 1 px gap; with 133 px rows they start at 0,
            // 134, 268 and 402.
            item.setTranslationY(i * (itemHeight + 1));
            items.add(item);
            addView(item, -1, itemHeight);

            // Only the first three rows get a divider, so no line is drawn under the last city.
            if (i < 3) {
                View divider = new View(getContext());
                divider.setTranslationY((i + 1) * itemHeight);
                divider.setBackgroundColor(Color.parseColor("#444447"));
                RelativeLayout.LayoutParams dp = new RelativeLayout.LayoutParams(-1, 1);
                dp.setMargins((int) ((getResources().getDisplayMetrics().widthPixels * 4.5f) / 100.0f), 0, 0, 0);
                addView(divider, dp);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragging) {
            if (event.getAction() == 2) {
                // Action 2 is a move. The row is the touch y divided by a quarter of the height
                // and clamped to 0..3; with a height of 536, a y of 300 gives row 2.
                int row = (int) (event.getY() / (getHeight() / 4));
                if (row > 3)
                    row = 3;
                if (row < 0)
                    row = 0;
                CityItemView target = items.get(row);

                // The dragged row is removed and reinserted at the target index, then each row
                // animates to the slot of its new index over 300 ms.
                if (target != draggedItem) {
                    items.remove(draggedItem);
                    items.add(row, draggedItem);

                    for (int i = 0; i < items.size(); i++) {
                        items.get(i)
                            .animate()
                            .translationY(i * (itemHeight + 1))
                            .setDuration(300L)
                            .setInterpolator(new DecelerateInterpolator(1.3f))
                            .start();
                    }
                }
            } else if (event.getAction() == 1) {
                // On release the four cities are reported in current list order. orderListener
                // must be set.
                dragging = false;
                CityOrderListener listener = orderListener;
                TimeZoneInfo t1 = items.get(0).getItemTimeShow();
                TimeZoneInfo t2 = items.get(1).getItemTimeShow();
                TimeZoneInfo t3 = items.get(2).getItemTimeShow();
                TimeZoneInfo t4 = items.get(3).getItemTimeShow();
                listener.onFourCities(t1, t2, t3, t4);
            }
        }
        // Returning true consumes every event, so the layout keeps receiving the move and release
        // events of a drag.
        return true;
    }

    /**
     * Fills the rows in order from the item's four time zones and drops any pending dragged row.
     */
    public void setCities(WorldClockItem worldClockItem) {
        items.get(0).setNameCity(worldClockItem.getTimeZone1());
        items.get(1).setNameCity(worldClockItem.getTimeZone2());
        items.get(2).setNameCity(worldClockItem.getTimeZone3());
        items.get(3).setNameCity(worldClockItem.getTimeZone4());
        if (draggedItem != null) {
            draggedItem = null;
        }
    }

    public void setViewFourCitiesResult(CityOrderListener listener) {
        orderListener = listener;
    }

    /**
     * Receives the cities in displayed order, top first.
     */
    public interface CityOrderListener {
        void onFourCities(TimeZoneInfo timeZone1, TimeZoneInfo timeZone2, TimeZoneInfo timeZone3, TimeZoneInfo timeZone4);
    }
}
