/*
 * Turns a failed calendar events load into a preview with no events, instead of no preview.
 */
package app.handler;

import android.util.Log;

import app.home.widget.CalendarWidgetView;
import app.home.widget.PreviewImageConsumer;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * onError of the calendar events load: the preview for the widget area is drawn with no events.
 */
public final class PreviewErrorHandler implements Consumer<Throwable> {
    public final int area;
    public final CalendarWidgetView view;

    public PreviewErrorHandler(int area, CalendarWidgetView view) {
        this.area = area;
        this.view = view;
    }

    @Override
    public final void accept(Throwable error) throws Exception {
        // The failure is logged at warning level and not rethrown.
        Log.w("CalendarWidget", "events load failed", error);
        // An empty list goes through the same drawing path as a successful load that found no
        // events.
        new PreviewImageConsumer(view, area).accept(new ArrayList());
    }
}
