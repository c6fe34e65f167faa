package com;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's screens' fragments.
 */
public class BaseFragment extends Fragment {
    /** Added to an activity and not being removed. */
    public boolean isFragmentActive() {
        return isAdded() && !isRemoving() && getActivity() != null;
    }
}
