/*
 * Pairs a shortcut with its icon drawable, or holds only a width and height, each constructor
 * leaving the other fields null or 0.
 */
package app.model2;

import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;

public final class AppIcon {

    public ShortcutInfo shortcutInfo;
    public Drawable icon;
    public int width;
    public int height;

    public AppIcon(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public AppIcon(ShortcutInfo shortcutInfo, Drawable icon) {
        this.shortcutInfo = shortcutInfo;
        this.icon = icon;
    }
}
