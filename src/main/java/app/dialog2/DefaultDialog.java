/*
 * Shows a fixed layout resource on a white rounded background and wires its OK and cancel controls
 * to click listeners built with this dialog.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.dortanix.ios17.ioslauncher.R;

import app.util.LockImageUtils;
import app.adapters.ClickHandler;
import app.adapters.ActionClickListener;

public final class DefaultDialog extends BaseDialog {
    public static final int DEFAULT_STATE = 0;

    public DefaultDialog(Context context) {
        super(context);
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_default);
        // The layout must contain views with ids ll, im_ok and im_cancel; if one is missing,
        // findViewById returns null and the call on it throws.
        findViewById(R.id.ll).setBackground(LockImageUtils.createScreenCornerDrawable(Color.parseColor("#ffffff"), getContext()));
        findViewById(R.id.im_ok).setOnClickListener(new ClickHandler(3, this));
        findViewById(R.id.im_cancel).setOnClickListener(new ActionClickListener(3, this));
    }
}
