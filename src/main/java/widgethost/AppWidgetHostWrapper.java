/*
 * AppWidgetHost with a fixed host id. onCreateView returns a WidgetHostView for every widget,
 * whatever its id or provider.
 */
package widgethost;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import app.widgethost.WidgetHostView;

/**
 * The launcher's app widget host. Its views are WidgetHostViews, so the home screen can follow
 * touches on system widgets.
 */
public final class AppWidgetHostWrapper extends AppWidgetHost {
    /**
     * Widget ids are allocated under a host id, so this value has to stay the same across runs for
     * ids bound earlier to keep working.
     */
    public static final int HOST_ID = 1024;

    public AppWidgetHostWrapper(Context context) {
        super(context, HOST_ID);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new WidgetHostView(context);
    }
}
