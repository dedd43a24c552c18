/*
 * A shortcut row sets titleRes and iconRes to 0 and carries its own title and icon, while a fixed
 * row leaves title, icon and shortcutInfo null.
 */
package app.model2;

import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;

/**
 * One row of the long-press menu: a title and an icon, as resources for the fixed actions, or
 * taken from an app shortcut, which the row then starts.
 */
public final class PopupAction {
    public final int titleRes;
    public final int iconRes;
    public String title;
    public Drawable icon;
    public ShortcutInfo shortcutInfo;

    public PopupAction(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public PopupAction(ShortcutInfo shortcutInfo, Drawable icon) {
        this(0, 0);
        this.shortcutInfo = shortcutInfo;
        this.icon = icon;
        CharSequence label = shortcutInfo.getShortLabel();
        // A shortcut without a short label leaves title null.
        this.title = label == null ? null : label.toString();
    }
}
