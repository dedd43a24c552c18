/*
 * Onboarding page that shows a SettingsView and handles the return from a system settings screen.
 * settingsLauncher is registered when the fragment is built, and its callback reads pendingState
 * and the view's pendingItem to re-check notification access. onResume adds a full-window tooltip
 * overlay the first time only, tracked by a SharedPreferences flag. SettingHandler is the listener
 * handed to the view so it can reach this fragment.
 */
package app.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import app.settings.SettingResultListener;
import app.settings.SettingsView;
import app.tooltip.TooltipOverlay;
import app.tooltip.TooltipTarget;
import app.util.PermissionUtils;

import com.dortanix.ios17.ioslauncher.R;

public class DefaultAppFragment extends TransitionFragment {

    public SettingsView defaultAppView;
    /**
     * The launcher callback acts only when this is 1.
     */
    public int pendingState;

    /** ------------------------------------------------------------
     * Settings screen launcher
     * ------------------------------------------------------------ */
    public final ActivityResultLauncher<Intent> settingsLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {

                        // Registering in a field initializer runs during construction, which
                        // satisfies AndroidX's rule that launchers be registered before the
                        // fragment is created.
                        @Override
                        public final void onActivityResult(ActivityResult result) {
                            // The result code is not consulted. The outcome comes only from
                            // re-querying notification access after returning.
                            if (pendingState == 1) {
                                // With no pending item the return is ignored.
                                if (defaultAppView.pendingItem != null) {
                                    /** ------------------------------------------------------------
                                     * Update item state from the permission check
                                     * ------------------------------------------------------------ */
                                    if (PermissionUtils.hasNotificationAccess(
                                            defaultAppView.getContext()
                                    ))
                                        defaultAppView.toggleSwitch(
                                                defaultAppView.pendingItem,
                                                true
                                        );
                                    else defaultAppView.pendingItem.setStatus(false);
                                }
                            }
                        }
                    }
            );

    @Override
    public final void onResume() {
        super.onResume();
        // The flag defaults to false and is set to true below, so the tooltip appears on the first
        // resume only.
        if (!getContext().
                getSharedPreferences(
                        "sharedpreferences",
                        Context.MODE_PRIVATE
                ).getBoolean(
                        "apply_policy",
                        false)
        ) {
            /** ------------------------------------------------------------
             * Show the tooltip over the whole window once
             * ------------------------------------------------------------ */
            FragmentActivity activity = getActivity();
            // defaultAppView was created in onCreateView, which runs before onResume.
            View defaultItem = defaultAppView.getDefaultItem();
            String tooltipText = getString(R.string.tool_tip_set_default);
            TooltipTarget target = new TooltipTarget(defaultItem, tooltipText);
            int overlayValue = TooltipOverlay.DEFAULT_VALUE;
            // This check runs only after the target view and text have been looked up.
            if (activity == null) {
                throw new IllegalArgumentException("Activity is null");
            }
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // MATCH_PARENT in the decor view makes the overlay cover the whole window, including
            // the system bar areas. The content frame is passed separately.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup content = decorView.findViewById(android.R.id.content);
            decorView.addView(new TooltipOverlay(activity, decorView, content, target), params);
            // apply writes asynchronously. The flag is stored only after the overlay has been
            // added.
            getContext().getSharedPreferences(
                    "sharedpreferences",
                    Context.MODE_PRIVATE
            ).edit()
            .putBoolean(
                    "apply_policy",
                    true
            ).apply();
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // A new SettingsView is built each time the view is created, replacing any earlier one.
        defaultAppView = new SettingsView(getContext());
        // The view reaches this fragment, and through it the activity, via the handler.
        defaultAppView.setSettingResult(
                new SettingHandler(this)
        );

        return defaultAppView;
    }

    /** The settings list's link back to this fragment. */
    public static final class SettingHandler implements SettingResultListener {
        /**
         * Holds a strong reference to the fragment for as long as the view keeps this listener.
         */
        public final DefaultAppFragment this$0;

        public SettingHandler(DefaultAppFragment fragment) {
            this.this$0 = fragment;
        }
    }
}
