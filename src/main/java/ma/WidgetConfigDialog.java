/*
 * Sheet shown before a system widget is placed. The caller sets providerInfo and appItem.
 * applyPageState makes appItem the page options, so the size picked in the sheet is stored on the
 * item to be placed. attachPageState runs on Add: it hands the item to the home screen as its drop
 * item and closes the context panel and the widget picker. It then allocates a widget id and binds
 * it directly or through the system screen.
 */
package ma;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;

import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import app.core.HomeScreenLayout;
import app.model.AppBgItem;
import widget.WidgetCard;

/**
 * Size sheet for an Android system widget. Add binds a new widget id to the provider (asking the
 * user through the system bind screen when needed, request 50); LauncherActivity then runs the
 * provider's configure screen (request 51) and drops appItem onto the home screen.
 */
public final class WidgetConfigDialog extends WidgetCard {
    /**
     * Both fields must be set before Add is pressed. attachPageState reads the provider and
     * profile from providerInfo without any null check.
     */
    public AppWidgetProviderInfo providerInfo;
    public AppBgItem appItem;

    public WidgetConfigDialog(Context context) {
        super(context);
    }

    @Override
    public void applyPageState(boolean canScroll) {
        // The chosen size is kept on the item that will be placed.
        pageOptions = appItem;
        // pageOptions is assigned first so that the base class applies the page state to this item
        // and not to an earlier one.
        super.applyPageState(canScroll);
    }

    @Override
    public void attachPageState() {
        HomeScreenLayout home = this.host;
        LauncherActivity activity = (LauncherActivity) getContext();
        // The drop item is stored before binding, so it is already in place on either path: direct
        // configuration or the system bind screen.
        home.dropItem = appItem;
        home.contextPanel.animateOut(true);
        home.widgetPicker.hideWithAnimation();
        // A new id is allocated on every Add, whether or not the bind succeeds.
        int widgetId = activity.appWidgetHost.allocateAppWidgetId();
        // bindAppWidgetIdIfAllowed returns true only when the launcher may already bind this
        // provider. The null options bundle means no size options are passed at bind time.
        if (activity.appWidgetManager.bindAppWidgetIdIfAllowed(widgetId, providerInfo.getProfile(), providerInfo.provider, null)) {
            activity.configureWidget(activity, widgetId, providerInfo);
            return;
        }
        // The id, provider and profile travel with the bind request, so the result for request 50
        // can be matched to this widget.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, providerInfo.provider);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER_PROFILE, providerInfo.getProfile());
        activity.startActivityForResult(intent, 50);
    }
}
