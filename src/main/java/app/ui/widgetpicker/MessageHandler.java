/*
 * Handles main-thread messages for one of two targets, chosen by kind. With kind 0 it resets the
 * widget picker's adapter; with any other kind it treats target as a LocationChecker and applies a
 * weather result to it. Every message is reported as handled.
 */
package app.ui.widgetpicker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.tasks.DelayedRunnable;

import app.weather.WeatherResponse;

import app.location.prompt.LocationChecker;

public final class MessageHandler implements Handler.Callback {
    public final int kind;
    public final Object target;

    public MessageHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (kind) {
            case 0: ((WidgetPickerView) target).adapter.reset(); break;
            default: {
                LocationChecker checker = (LocationChecker) target;
                // Stops before touching the dialog or callbacks of an activity that is finishing
                // or destroyed.
                if (checker.activity.isDestroyed() || checker.activity.isFinishing()) break;
                if (checker.loadingDialog != null && checker.loadingDialog.isShowing()) {
                    checker.loadingDialog.cancel();
                }
                // what 1 stores the WeatherResponse and notifies the navigator, and what 2 posts a
                // follow-up 200 ms later on the main looper. Any other value only cancels the
                // loading dialog.
                int messageType = message.what;
                if (messageType == 1) {
                    checker.locator = (WeatherResponse) message.obj;
                    checker.navigator.onLoaded();
                } else if (messageType == 2) {
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(12, checker), 200L);
                }
            }
        }
        return true;
    }
}
