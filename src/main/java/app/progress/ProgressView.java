/*
 * The page builds only its RecyclerView. The app lists and the adapter are assigned from outside,
 * and until they are, updateHeaders does nothing. saveHiddenState is what makes a move last: it
 * rewrites the stored hidden list, hands an app that is shown again to the application, and
 * broadcasts the change so the home screen follows.
 */
package app.progress;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.MyApplication;
import com.dortanix.ios17.ioslauncher.R;

import app.appslist.AppListAdapter;
import app.launcher.ui.SettingsGroupView;
import app.model.AppItem;
import app.reflect.ClassRef;
import app.util.AppPrefs;

import java.util.ArrayList;

/**
 * The hidden-apps page. allApps are the loaded apps the home screen shows and selectedApps the
 * installed apps it doesn't (the hidden ones). The adapter lists selectedApps first, under the
 * "hidden apps" header, and allApps second; visibleList and hiddenList are those two sections as
 * the adapter holds them, and a tap moves an app from one to the other.
 */
public final class ProgressView extends SettingsGroupView implements AppListAdapter.Listener {
    public final RecyclerView recyclerView;
    public ArrayList<AppItem> allApps;
    public ArrayList<AppItem> selectedApps;
    /** The adapter's first section. */
    public ArrayList<AppItem> visibleList;
    /** The adapter's second section. */
    public ArrayList<AppItem> hiddenList;
    public AppListAdapter adapter;

    public ProgressView(Context context) {
        super(context);
        setTitle(R.string.hidden_apps);
        recyclerView = new RecyclerView(context, null);
        // No over-scroll effect at the list's ends.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(recyclerView, getLayoutParam());
    }

    /** Rebinds the two header rows after a move changed where the second one sits. */
    public final void updateHeaders() {
        if (adapter != null && visibleList != null) {
            adapter.notifyItemChanged(0);
            // The first header is row 0 and the first section's n apps take rows 1 to n, so the
            // second header is row n + 1. With 3 apps in visibleList it is row 4.
            adapter.notifyItemChanged(visibleList.size() + 1);
        }
    }

    /**
     * Stores whether the app shows on the home screen (the hidden list the home screen reads) and
     * tells the home screen, which adds or removes the app (setting_change code 0).
     */
    public final void saveHiddenState(String packageName, String className, boolean show) {
        Context context = getContext();
        ArrayList<ClassRef> hidden = AppPrefs.getHiddenApps(context);
        if (hidden == null) {
            hidden = new ArrayList<>();
        }
        // Walking backwards lets remove(i) run without skipping the next entry. Every copy of the
        // app is dropped, so afterwards the list holds it at most once. packageName and className
        // must not be null, since equals is called on them.
        for (int i = hidden.size() - 1; i >= 0; i--) {
            ClassRef ref = hidden.get(i);
            if (packageName.equals(ref.packageName) && className.equals(ref.className)) {
                hidden.remove(i);
            }
        }
        // Hiding adds exactly one entry; showing leaves none.
        if (!show) {
            hidden.add(new ClassRef(packageName, className));
        } else if (hiddenList != null && context.getApplicationContext() instanceof MyApplication) {
            // An app shown again joins the home screen's apps for the pages opened later.
            for (AppItem app : hiddenList) {
                // The app is looked up in hiddenList. If it is not there, only the stored list and
                // the broadcast change.
                if (app.getPackageName().equals(packageName) && app.getClassName().equals(className)) {
                    ((MyApplication) context.getApplicationContext()).putApp(app);
                    break;
                }
            }
        }
        AppPrefs.setHiddenApps(context, hidden);

        // The broadcast carries code 0 under data_id_notification, plus the component and its new
        // state. It is sent after setHiddenApps has been called.
        Intent intent = new Intent("com.dortanix.ios17.ioslauncher.setting_change");
        intent.putExtra("data_id_notification", 0);
        intent.putExtra("data_pkg", packageName);
        intent.putExtra("data_class_name", className);
        intent.putExtra("data_show_app", show);
        context.sendBroadcast(intent);
    }
}
