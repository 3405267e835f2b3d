package app.lib.ui.base;

import androidx.fragment.app.DialogFragment;

import app.kit.core.host.base.HostActivity;
import kit.helper.action.ActionHelper;

/**
 * DialogFragment that shows the given layout and reaches the reward ads through its host activity.
 */
public class BaseDialogFragment extends DialogFragment {

    public BaseDialogFragment(int layoutRes) {
        super(layoutRes);
    }

    public void showRewardAd(String key, ActionHelper.Callback callback) {
        ((HostActivity) requireActivity()).showRewardAd(key, callback);
    }
}
