/*
 * The steps run in a fixed order. The label changes first, so the redrawn row and the stored
 * WidgetState already carry the new name; the broadcast with package, class and label goes out
 * last.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;

import com.dortanix.ios17.ioslauncher.MyApplication;

import app.colorpicker.ColorPickerView;
import app.dialog2.RenameCallback;
import app.model.AppItem;

/**
 * The label page's answer to the rename dialog: the app takes the new label, its row is redrawn and
 * the home screen is told (setting_change code 1).
 */
public final class RenameResultListener implements RenameCallback {
    public final ColorPickerView page;
    public final AppItem app;

    public RenameResultListener(ColorPickerView page, AppItem app) {
        this.page = page;
        this.app = app;
    }

    @Override
    public void onRename(String newName) {
        app.setLabelChange(newName);
        // indexOf gives -1 when the app is no longer in the page's list; then no row is redrawn,
        // but storing and broadcasting still happen.
        int index = page.apps.indexOf(app);
        if (index >= 0) {
            page.adapter.notifyItemChanged(index);
        }
        Context context = page.getContext();
        // With any other application class the store step is skipped; the broadcast still goes
        // out.
        if (context.getApplicationContext() instanceof MyApplication) {
            ((MyApplication) context.getApplicationContext()).putApp(app);
        }
        Intent intent = new Intent("com.dortanix.ios17.ioslauncher.setting_change");
        intent.putExtra("data_id_notification", 1);
        intent.putExtra("data_pkg", app.getPackageName());
        intent.putExtra("data_class_name", app.getClassName());
        intent.putExtra("data_show_app", newName);
        context.sendBroadcast(intent);
    }
}
