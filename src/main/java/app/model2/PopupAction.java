package app.model2;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One row of the long-press menu: a title and an icon, either as resources for the fixed actions
 * or as text, drawable and intent for an app shortcut.
 */
public final class PopupAction {
    public final int titleRes;
    public final int iconRes;
    public String title;
    public Drawable icon;
    public Intent intent;

    public PopupAction(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public PopupAction(String title, Drawable icon, Intent intent) {
        this(0, 0);
        this.title = title;
        this.icon = icon;
        this.intent = intent;
    }
}
