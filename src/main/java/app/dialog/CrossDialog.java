/*
 * Dialog showing cross_dialog full width with wrap-content height over a transparent window
 * background.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.dortanix.ios17.ioslauncher.R;

public final class CrossDialog extends Dialog {
  public CrossDialog(Context paramContext) {
    super(paramContext);
    setContentView(R.layout.cross_dialog);
    getWindow().setLayout(-1, -2);
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
  }
}
