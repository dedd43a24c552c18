/*
 * Groups widget provider descriptions under one app item. The constructor seeds the list with the
 * first description, and further ones are added through the public list.
 */
package widget;

import android.appwidget.AppWidgetProviderInfo;

import java.util.ArrayList;

import app.model.AppItem;

public final class WidgetGroup {
    public final AppItem provider;
    public final ArrayList<AppWidgetProviderInfo> providerInfos;

    public WidgetGroup(AppItem provider, AppWidgetProviderInfo providerInfo) {
        this.provider = provider;
        this.providerInfos = new ArrayList<>();
        this.providerInfos.add(providerInfo);
    }
}
