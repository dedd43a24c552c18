/*
 * Onboarding page that shows an AppListPresenter while the app list loads. A loading dialog is
 * shown first and then passed, together with this fragment, into the ConfigCallbackDispatcher used
 * as the loadApps callback.
 */
package app.onboarding;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.applist.AppListPresenter;
import app.dialog2.LoadingDialog;
import app.scheduler.ConfigCallbackDispatcher;
import app.util.LauncherUtils;

import com.dortanix.ios17.ioslauncher.MyApplication;

public class WidgetPreviewFragment extends TransitionFragment {

    public static final int DEFAULT_VALUE = 0;

    public AppListPresenter widgetView;

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        widgetView = new AppListPresenter(getContext());

        /** ------------------------------------------------------------
         * Show loading dialog
         * ------------------------------------------------------------ */
        Dialog dialog = new LoadingDialog(getContext());
        dialog.show();

        // The cast requires the application context to be a MyApplication instance.
        LauncherUtils.loadApps(
                getContext(),
                ((MyApplication) getContext()
                        .getApplicationContext())
                        .getAppData(),
                new ConfigCallbackDispatcher(
                        6,
                        this,
                        dialog
                )
        );
        return widgetView;
    }
}
