package app.measure;

/**
 * Stands in for Firebase's AnalyticsConnector, as app.analytics.AnalyticsMessageListener (a copy of
 * Crashlytics' analytics listener) uses it: the listener that hears each Analytics message.
 */
public interface AnalyticsApi {
    interface AnalyticsListener {
        void onAnalyticsMessage(int eventId, android.os.Bundle bundle);
    }
}
