package app.kit.core.host.base;

import androidx.fragment.app.Fragment;

/**
 * Fragment base of BaseFragment.
 */
public class HostFragment extends Fragment {
}
