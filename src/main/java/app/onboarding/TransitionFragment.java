/*
 * Base for the onboarding pages: it gives each one a fade-style exit transition and a slide-in
 * enter transition, both inflated from resources.
 */
package app.onboarding;

import android.os.Bundle;
import android.transition.TransitionInflater;

import androidx.fragment.app.Fragment;

import com.dortanix.ios17.ioslauncher.R;

public class TransitionFragment extends Fragment {

    /**
     * onCreate is final, so subclasses cannot change this setup. requireContext throws if the
     * fragment is not attached.
     */
    @Override
    public final void onCreate(
            Bundle savedInstanceState
    ) {
        super.onCreate(
                savedInstanceState
        );

        TransitionInflater inflater =
                TransitionInflater.from(
                        requireContext()
                );

        setExitTransition(
                inflater.inflateTransition(
                        R.transition.alpha
                )
        );

        setEnterTransition(
                inflater.inflateTransition(
                        R.transition.right
                )
        );
    }
}
