package app.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import settings.LayoutResultListener;
import settings.LayoutSettingsView;

public class LayoutResultFragment extends TransitionFragment implements LayoutResultListener {

    public LayoutSettingsView resultLayout;

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // A new view is built on every onCreateView; the public field always points at the latest
        // one.
        resultLayout = new LayoutSettingsView(getContext());
        // This fragment registers itself as the result listener, so the view reports back through
        // it.
        resultLayout.setLayoutResult(this);
        return resultLayout;
    }
}
