/*
 * A Handler callback whose behavior is fixed by kind at construction. Kind 0 finishes an icon
 * change on an IconPickerDialog: it refreshes the selected app's row, broadcasts the app's icon
 * settings and stores the app in MyApplication. Any other kind shows the message's Bitmap in an
 * ImageView. Kind 0 ignores message.what, so any message posted to the dialog's handler runs that
 * path.
 */
package app.iconpicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dortanix.ios17.ioslauncher.MyApplication;
import com.dortanix.ios17.ioslauncher.R;

import app.model.AppItem;
import launcher.adapters.AppAdapter;

public final class IconMessageHandler implements Handler.Callback {

    public final int kind;
    public final View target;

    public IconMessageHandler(View target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (kind) {
            case 0:
                IconPickerDialog dialog = (IconPickerDialog) target;
                // Clears the flag that IconPickerLayout.onIconChosen sets, marking the background
                // render as finished.
                dialog.iconChanged = false;
                AppAdapter adapter = dialog.adapter;
                AppItem selectedIcon = dialog.selectedIcon;
                // If the selected app is not in the adapter, indexOf gives -1 and that position is
                // passed to the change notification as is.
                int position = adapter.items.indexOf(selectedIcon);
                adapter.notifyItemRangeChanged(position, 1);
                
                int iconChange = selectedIcon.getAppIconChange();
                String pkgName = selectedIcon.getPackageName();
                String className = selectedIcon.getClassName();
                String pathIcon = selectedIcon.getPathIcon();
                
                Intent intent = new Intent("com.dortanix.ios17.ioslauncher.setting_change");
                intent.putExtra("data_id_notification", 2);
                intent.putExtra("data_pkg", pkgName);
                intent.putExtra("data_class_name", className);
                
                // The path extra is added only when a custom file exists, so after a choice of 1
                // or 2, or a failed save, the broadcast carries no path.
                if (pathIcon != null && !pathIcon.isEmpty()) {
                    intent.putExtra("data_show_app", pathIcon);
                }
                
                intent.putExtra("data_icon_change", iconChange);
                dialog.getContext().sendBroadcast(intent);
                // Kept for the pages opened later in the same session.
                if (dialog.getContext().getApplicationContext() instanceof MyApplication) {
                    ((MyApplication) dialog.getContext().getApplicationContext()).putApp(selectedIcon);
                }
                Toast.makeText(dialog.getContext(), R.string.complete, 0).show();
                // Returning true marks the message as handled, so the Handler skips its own
                // handleMessage.
                return true;
            // Any kind other than 0 needs target to be an ImageView and message.obj a Bitmap, or
            // the casts throw. Returning false lets the Handler run its own handleMessage too.
            default:
                ((ImageView) target).setImageBitmap((Bitmap) message.obj);
                return false;
        }
    }
}
