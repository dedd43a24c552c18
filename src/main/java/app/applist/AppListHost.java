package app.applist;

import app.adapters.AppListAdapter;

/**
 * View that hosts an AppListAdapter and receives its row taps.
 */
public interface AppListHost extends AppListAdapter.OnAppClickListener {
}
