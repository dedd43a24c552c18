/*
 * A full-size RecyclerView inside a RelativeLayout that exposes the list and holds what the host
 * attaches: the app list, its adapter, the spacer height and the tap target. The constructor
 * creates only the list, so apps, adapter and dispatcher stay null until they are set from
 * outside.
 */
package app.library;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AppListAdapter;
import app.applist.AppListHost;
import app.model.AppItem;

import java.util.ArrayList;

/**
 * The App Library's alphabetical list, shown while its search is open and filtered by the query.
 * The home screen fills apps and adapter once the apps are loaded; a row tap reaches the home
 * screen through dispatcher.
 */
public final class LibraryView extends RelativeLayout implements AppListHost {
    public ArrayList<AppItem> apps;
    public AppListAdapter adapter;
    public final RecyclerView recyclerView;
    /** Height of the list's top spacer row, so the first app sits below the search bar. */
    public int topHeight;
    public LibraryResult dispatcher;

    public LibraryView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setVerticalScrollBarEnabled(false);
        // -1, -1 is MATCH_PARENT, so the list fills the whole view.
        addView(recyclerView, -1, -1);
    }

    public RecyclerView getRvApp() {
        return recyclerView;
    }

    /**
     * Stores the handle that row taps read to reach the home screen.
     */
    public void setPageLibraryResult(LibraryResult result) {
        this.dispatcher = result;
    }
}
