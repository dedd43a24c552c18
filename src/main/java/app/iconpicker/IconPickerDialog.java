/*
 * A settings-group view listing apps in a RecyclerView so one app's icon can be changed. It holds
 * the selected app, the adapter and a Handler whose kind-0 IconMessageHandler finishes each change
 * after a render task posts to it.
 */
package app.iconpicker;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;

import app.launcher.ui.SettingsGroupView;
import app.switchwidget.SpacingDecoration;
import app.model.AppItem;
import launcher.adapters.AppAdapter;

public final class IconPickerDialog extends SettingsGroupView implements launcher.adapters.AppAdapter.AppSelectionListener {

    public final RecyclerView recyclerView;
    /**
     * Set to true while a chosen icon renders, and reset by the handler when the render posts
     * back.
     */
    public boolean iconChanged = false;
    public AppItem selectedIcon;
    public AppAdapter adapter;
    public IconDialogListener handlerCallback;
    /**
     * Built without a Looper, the Handler binds to the constructing thread's Looper, so background
     * render tasks reach the UI through it.
     */
    public final Handler handler = new Handler(new IconMessageHandler(this, 0));

    public IconPickerDialog(Context context) {
        super(context);
        this.setTitle(R.string.change_icon);

        recyclerView = new RecyclerView(context, null);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacingDecoration());
        addView(recyclerView, getLayoutParam());
    }

    public interface IconDialogListener {}


    public static final int INITIAL_STATE = 0;
}
