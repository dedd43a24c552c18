/*
 * Onboarding page that shows a ColorPickerView while the app list loads. The loading dialog is
 * shown first and then passed, with this fragment, into the EventQueryTask given as the load
 * callback.
 */
package app.onboarding;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.colorpicker.ColorPickerView;
import app.dialog2.LoadingDialog;
import app.scheduler.EventQueryTask;
import app.util.LauncherUtils;

import com.dortanix.ios17.ioslauncher.MyApplication;

public class ThemeFragment extends TransitionFragment {

    public static final int DEFAULT_VALUE = 0;

    public ColorPickerView themeView;

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    )
    {
        themeView = new ColorPickerView(getContext());

        /** ------------------------------------------------------------
         * Show loading dialog
         * ------------------------------------------------------------ */
        Dialog dialog = new LoadingDialog(getContext());
        dialog.show();

        // The cast requires the application context to be MyApplication.
        LauncherUtils.loadApps(
                getContext(),
                ((MyApplication) getContext()
                        .getApplicationContext())
                        .getAppData(),
                new EventQueryTask(
                        this,
                        dialog
                )
        );
        return themeView;
    }
}
