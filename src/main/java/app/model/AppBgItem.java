/*
 * Grid item for an app tile with an optional background, storing a package name, a show flag that
 * defaults to true and a translucent default color.
 */
package app.model;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

public final class AppBgItem extends GridItem {
    @SerializedName("pkg")
    private String packageName;

    @SerializedName("showBg")
    private boolean showBackground = true;

    @SerializedName("colorBg")
    private int backgroundColor = Color.parseColor("#30111111");

    /**
     * The id is fixed at -1, unlike the other grid items that use the creation time, so instances
     * share it until setItemId changes it.
     */
    public AppBgItem(String label) {
        super(2, -1L, label);
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final boolean isShowBackground() {
        return this.showBackground;
    }

    public final void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
    }
}
