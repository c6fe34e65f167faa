package com;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's screens' fragments.
 */
public class BaseFragment extends Fragment {
}
