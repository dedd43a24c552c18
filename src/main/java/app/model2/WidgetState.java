/*
 * Snapshot of an AppItem's display fields taken at construction. label is read from the item's
 * label field, while labelChange comes from getLabel().
 */
package app.model2;

import app.model.AppItem;

public final class WidgetState {

    public String pathIcon;
    public String packageName;
    public String className;
    public String labelChange;
    public String label;
    public int image;
    public int appIconChange;
    public int category;

    public WidgetState(AppItem appSetting) {
        label = appSetting.label;
        labelChange = appSetting.getLabel();
        packageName = appSetting.getPackageName();
        image = appSetting.getImage();
        className = appSetting.getClassName();
        pathIcon = appSetting.getPathIcon();
        appIconChange = appSetting.getAppIconChange();
        category = appSetting.getCategory();
    }
}
