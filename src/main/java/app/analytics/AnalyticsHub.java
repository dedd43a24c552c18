/*
 * Holds an analytics sender, a list of pending events and an event sink. On construction it
 * registers a dispatcher that is built with this hub on the given provider holder.
 */
package app.analytics;

import androidx.activity.j_2;

import java.util.ArrayList;

import app.component.ResultRegistry;
import app.measure.AnalyticsApi;
import app.inject.ProviderHolder;
import app.sink.EventSink;
import app.sink.EventSinkImpl;
import app.logging.AnalyticsLogger;
import app.dispatch.MultiDispatcher;

public final class AnalyticsHub {

    /**
     * The fields are volatile, so a value written on one thread is seen by readers on other
     * threads.
     */
    public volatile AnalyticsLogger sender;
    public final ArrayList<Object> pendingEvents = new ArrayList<>();
    public volatile EventSink eventSink = new EventSinkImpl();

    /**
     * The holder is cast to ResultRegistry, so a holder of any other type makes construction throw
     * ClassCastException.
     */
    public AnalyticsHub(ProviderHolder<AnalyticsApi> holder) {
        sender = new j_2();

        final MultiDispatcher dispatcher = new MultiDispatcher(4, this);

        ((ResultRegistry) holder).register(dispatcher);
    }
}
