/*
 * Onboarding page that shows a SettingsView and registers itself as that view's layout-result
 * listener, so layout results come back to this fragment.
 */
package app.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import settings.LayoutResultListener;
import settings.SettingsView;

public class LayoutResultFragment extends TransitionFragment implements LayoutResultListener {

    public SettingsView resultLayout;

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        resultLayout = new SettingsView(getContext());
        resultLayout.setLayoutResult(this);
        return resultLayout;
    }
}
