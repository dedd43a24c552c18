/*
 * Receives analytics messages and logs each one at verbose level. It then forwards the event name
 * and its params to one of two sinks, chosen by the params' "_o" value.
 */
package app.analytics;

import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

import app.measure.AnalyticsApi;
import app.logging.AnalyticsSink;

public final class AnalyticsMessageListener implements AnalyticsApi.AnalyticsListener {
    public AnalyticsSink defaultHandler;
    public AnalyticsSink crashlyticsHandler;

    public final void onAnalyticsMessage(int eventId, Bundle bundle) {
        String message = String.format(
            Locale.US,
            "Analytics listener received message. ID: %d, Extras: %s",
            eventId,
            bundle
        );
        // Level 2 is Log.VERBOSE, so the message is written only when verbose logging is enabled
        // for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }

        String action = bundle.getString("name");
        // A bundle without a "name" entry is only logged and goes to no sink.
        if (action != null) {
            Bundle params = bundle.getBundle("params");
            if (params == null) {
                params = new Bundle();
            }

            AnalyticsSink sink = null;
            // Only "clx" selects the crashlytics sink. Any other or absent value, including the
            // empty bundle made above, goes to the default sink, and an unset sink drops the
            // event.
            if ("clx".equals(params.getString("_o"))) {
                sink = crashlyticsHandler;
            } else {
                sink = defaultHandler;
            }

            if (sink != null) {
                sink.handleEvent(params, action);
            }
        }
    }
}
