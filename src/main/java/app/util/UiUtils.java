/*
 * Static helpers for an activity's window and input. They show and hide the soft keyboard, apply
 * system-UI flag sets and re-apply them through visibility listeners, start a launcher shortcut
 * for a user, grow or shrink a view in or out of sight, and open an SMS view. The keyboard helpers
 * change the system UI first, whenever the context is an Activity.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.os.Build;
import android.os.UserHandle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.dialog2.UiVisibilityListener;

public final class UiUtils {
    /**
     * The window's system-UI mode is reapplied before the keyboard is hidden.
     */
    public static void hideKeyboard(Context context, EditText editText) {
        if (context instanceof Activity) {
            setImmersiveMode((Activity) context);
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void setImmersiveMode(Activity activity) {
        // When the preference is set, the 1536 flag set with ImmersiveUiListener is used;
        // otherwise 5890 with a UiVisibilityListener.
        if (AppPrefs.isShowNavigationBar(activity)) {
            hideSystemUi(activity);
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(5890);
        View decorView = activity.getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(decorView, 1));
    }

    public static void startShortcut2(Context context, String str, ShortcutInfo shortcutInfo, UserHandle userHandle) {
        // Below API 25 or with a null user this does nothing. The shortcut is picked by the
        // package string and the shortcut's id, with no source bounds or options.
        if (Build.VERSION.SDK_INT >= 25 && userHandle != null) {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            launcherApps.startShortcut(str, shortcutInfo.getId(), null, null, userHandle);
        }
    }

    public static void animateVisibility(final View view, boolean z) {
        // Showing sets VISIBLE and grows the view to full scale over 200 ms. If the view is
        // already at scale 1, nothing visibly animates.
        if (z) {
            view.setVisibility(0);
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
            return;
        }
        // Hiding shrinks the view to zero and sets GONE only when the animation ends, so the view
        // stays laid out while it shrinks.
        view.animate().scaleX(0.0f).scaleY(0.0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public final void run() {
                view.setVisibility(8);
            }
        }).start();
    }

    public static void showKeyboard(Context context, EditText editText) {
        if (context instanceof Activity) {
            // Unlike hideKeyboard, this always uses the 1536 flag set and skips the navigation-bar
            // preference.
            hideSystemUi((Activity) context);
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSystemUi(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(1536);
        View decorView = activity.getWindow().getDecorView();
        // The listener puts the 1536 flags back whenever the fullscreen flag is cleared.
        decorView.setOnSystemUiVisibilityChangeListener(new ImmersiveUiListener(decorView));
    }

    public static void sendSms(Context context, String str) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // The number is added to the sms: URI as given, with no encoding.
        intent.setData(Uri.parse("sms:" + str));
        context.startActivity(intent);
    }
}
