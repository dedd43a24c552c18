/*
 * Settings page that lists each app with its App Library category, using a BatteryListAdapter in a
 * vertical RecyclerView. The category choices are read once in the constructor and shared with
 * every adapter that setAllApp makes. setAllApp must be called before the list shows anything,
 * because the RecyclerView starts without an adapter. When the view leaves the window, each app
 * the adapter holds is put back into the application object.
 */
package app.applist;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.MyApplication;
import com.dortanix.ios17.ioslauncher.R;

import app.launcher.ui.SettingsGroupView;
import app.model.AppItem;
import app.model2.CategoryInfo;
import app.ui.battery.BatteryListAdapter;
import app.util.AppPrefs;

import java.util.ArrayList;

/**
 * The App Library page: each app with the category it is filed under. A tap on a row's category
 * opens the category choice for that app.
 */
public final class AppListPresenter extends SettingsGroupView implements BatteryListAdapter.ItemListener {
    public final RecyclerView recyclerView;
    /** The categories an app can be filed under, in the order the choice lists them. */
    public final ArrayList<CategoryInfo> choices;
    public BatteryListAdapter adapter;

    public AppListPresenter(Context context) {
        super(context);
        setTitle(R.string.app_library);
        // Read once, so categories added to the preferences later are offered only on a page built
        // afterwards.
        choices = AppPrefs.getCategories(context);
        recyclerView = new RecyclerView(context, null);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, getLayoutParam());
    }

    public void setAllApp(ArrayList<AppItem> apps) {
        // A new adapter on each call; the previous one and its items are dropped.
        adapter = new BatteryListAdapter(apps, choices, this);
        recyclerView.setAdapter(adapter);
    }

    /** Categories changed here are kept for the pages opened later in the same session. */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Skipped if setAllApp never ran, because adapter is null then.
        if (adapter != null && getContext().getApplicationContext() instanceof MyApplication) {
            for (AppItem app : adapter.items) {
                ((MyApplication) getContext().getApplicationContext()).putApp(app);
            }
        }
    }
}
