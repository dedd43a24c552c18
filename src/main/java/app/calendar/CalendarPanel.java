/*
 * Calendar entry of the widget sheet. The constructor sets up the card's button, labels and
 * default CalendarItem options, makes one ImageView per size card, draws the previews with no
 * events and starts one background event load. renderPreviews runs twice in the normal flow: once
 * with the empty list, and again after the load ends, whether it succeeded or not. It must
 * therefore cope with an empty list.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.dortanix.ios17.ioslauncher.R;

import app.dispatch.MultiDispatcher;
import app.model.CalendarItem;
import app.util.LoaderTask;
import app.widget.render.CalendarWidgetRenderer;
import input.commit.CallbackDispatcher;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import widget.WidgetCard;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Size sheet of the calendar widget: day (2 x 2), month (4 x 2) and agenda (4 x 4) previews drawn
 * from the next week's events. The events load once; a failed load leaves the list empty.
 */
public final class CalendarPanel extends WidgetCard {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Filled by the load's success handler, which the observeOn call runs on the main thread, the
     * same thread renderPreviews reads it on.
     */
    public ArrayList events = new ArrayList();
    /**
     * Index i belongs to getCardAt(i): 0 is day, 1 month and 2 agenda, as renderPreviews draws
     * them.
     */
    public final ImageView[] previews = new ImageView[3];

    public CalendarPanel(Context context) {
        super(context);
        setAddButtonStyle(R.drawable.bg_button_orange, getResources().getString(R.string.calendar));
        appIcon.setImageResource(R.drawable.ic_widget_calendar);
        setLabels(new int[]{R.string.title_calendar}, new int[]{R.string.content_calendar});
        CalendarItem item = new CalendarItem(context.getString(R.string.calendar));
        // The widget's default look, the one the settings card's reset brings back.
        item.setColor1(Color.parseColor("#66FAFAFA"));
        item.resetColor2();
        item.resetColor3();
        item.resetColorOther();
        item.setColorToday(Color.parseColor("#FE3C3B"));
        item.resetFont();
        // Must be a CalendarItem, because renderPreviews casts it.
        pageOptions = item;
        for (int i = 0; i < 3; i++) {
            previews[i] = new ImageView(context);
            previews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            getCardAt(i).addView(previews[i], -1, -1);
        }
        // Drawn now with the empty list, so the cards show a preview while the load runs.
        renderPreviews();
        settingsButton.setVisibility(GONE);
        // The result goes to events (MultiDispatcher) or an empty list on error (CallbackDispatcher);
        // the previews are drawn again after either.
        Single.fromCallable(new LoaderTask(1, context)).timeout(5L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(this::renderPreviews)
                .subscribe(new MultiDispatcher(19, this), new CallbackDispatcher(19, this));
    }

    /**
     * Redraws all three previews from the current events and options. It sets view bitmaps, so it
     * must run on the main thread.
     */
    public final void renderPreviews() {
        Context context = getContext();
        CalendarItem item = (CalendarItem) pageOptions;
        previews[0].setImageBitmap(CalendarWidgetRenderer.createDayBitmap(context, events, item));
        previews[1].setImageBitmap(CalendarWidgetRenderer.createMonthBitmap(context, events, item));
        previews[2].setImageBitmap(CalendarWidgetRenderer.createAgendaBitmap(context, events, item));
    }
}
