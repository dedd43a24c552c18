package app.logging;

import android.os.Bundle;

/**
 * Stands in for Crashlytics' AnalyticsEventReceiver: takes one Analytics event, its params and name.
 */
public interface AnalyticsSink {
    void handleEvent(Bundle params, String name);
}
