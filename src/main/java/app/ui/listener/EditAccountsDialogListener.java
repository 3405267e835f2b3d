/*
 * Handles the title dialog for an account being edited, and both buttons first hide the keyboard.
 * Confirm passes a SaveAction holding this listener, the dialog and the title to showRewardAd
 * under the ad_reward_save_account key. Cancel only dismisses the dialog.
 */
package app.ui.listener;

import app.common.helper.CommonUtils;
import app.ui.dialog.EditTitleDialog;

import com.welmevan.ui.activity.EditAccountsActivity;

public class EditAccountsDialogListener implements EditTitleDialog.EditTitleListener {

    public final EditAccountsActivity activity;

    public EditAccountsDialogListener(EditAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(EditTitleDialog dialog, String title) {
        CommonUtils.hideKeyboardFromWindow(activity.getWindow());
        activity.showRewardAd("ad_reward_save_account", new SaveAction(this, dialog, title));
    }

    @Override
    public void onCancel(EditTitleDialog dialog) {
        CommonUtils.hideKeyboardFromWindow(this.activity.getWindow());
        dialog.dismiss();
    }

}
