/*
 * Resolves a view's materialThemeOverlay from its attributes and style, then layers the view's own
 * theme attribute back on top of that overlay.
 */
package app.themeoverlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.R;

import androidx.appcompat.view.ContextThemeWrapper;

public final class ThemeOverlayWrapper {
    /**
     * Index 0 is android:theme and index 1 is the AppCompat theme attribute; the lookup below
     * prefers index 0.
     */
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = {com.dortanix.ios17.ioslauncher.R.attr.materialThemeOverlay};

    /**
     * Wraps context in a ContextThemeWrapper for materialThemeOverlay. It returns context unchanged
     * when there is no overlay or when context already carries the same overlay, so wrappers don't
     * stack.
     */
    public static Context wrapWithOverlay(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray overlayA = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);

        int overlayId = overlayA.getResourceId(0, 0);
        // Recycling right after the read returns the TypedArray to the pool before either return
        // path.
        overlayA.recycle();

        boolean isContextWrapped =
                context instanceof ContextThemeWrapper
                        && ((ContextThemeWrapper) context).getThemeResId() == overlayId;

        if (overlayId == 0 || isContextWrapped) {
            return context;
        }

        ContextThemeWrapper overlayListener = new ContextThemeWrapper(context, overlayId);

        TypedArray themeA = context.obtainStyledAttributes(attrs, themeAttrs);
        // default for themeA.getResourceId(0, 0) is 0
        int themeId = themeA.getResourceId(0, 0);
        int androidThemeId = themeA.getResourceId(1, 0);
        themeA.recycle();

        if (themeId == 0) {
            themeId = androidThemeId;
        }

        if (themeId != 0) {
            // force = true lets the view's own theme override attributes the overlay set, so an
            // explicit theme still wins.
            overlayListener.getTheme().applyStyle(themeId, true);
        }

        return overlayListener;
    }
}
