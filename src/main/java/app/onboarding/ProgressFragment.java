/*
 * Onboarding page that shows a ProgressView and loads the app list in the background. A loading
 * dialog is shown first and passed along with this fragment into the ConfigCallbackDispatcher
 * given to loadApps.
 */
package app.onboarding;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.dialog2.LoadingDialog;
import app.progress.ProgressView;
import app.scheduler.ConfigCallbackDispatcher;
import app.util.LauncherUtils;

import com.dortanix.ios17.ioslauncher.MyApplication;

public class ProgressFragment extends TransitionFragment {

    public static final int INITIAL_VALUE = 0;

    public ProgressView progressView;

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        progressView = new ProgressView(getContext());

        /** ------------------------------------------------------------
         * Show loading dialog
         * ------------------------------------------------------------ */
        Dialog dialog = new LoadingDialog(getContext());
        dialog.show();

        // The app data comes from the application object, so the context's application context
        // must be a MyApplication or the cast fails.
        LauncherUtils.loadApps(
                getContext(),
                ((MyApplication) getContext()
                        .getApplicationContext())
                        .getAppData(),
                new ConfigCallbackDispatcher(
                        5,
                        this,
                        dialog
                )
        );
        return progressView;
    }
}
