/*
 * A Dialog subclass whose constructor drops the title bar and clears the window background.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Base of the app's own dialogs: a plain Dialog with no title bar over a transparent window, so
 * only the background each subclass draws behind its content shows.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent ARGB, so the window draws nothing of its own.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
