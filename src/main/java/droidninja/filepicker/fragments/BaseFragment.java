package droidninja.filepicker.fragments;

import androidx.fragment.app.Fragment;

/**
 * Base of the picker's fragments.
 */
public abstract class BaseFragment extends Fragment {
}
