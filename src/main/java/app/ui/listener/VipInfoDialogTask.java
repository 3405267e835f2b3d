/*
 * Runs the same VIP check as VipInfoCheckTask, but with a loading dialog supplied by the caller
 * and without hiding the content.
 */
package app.ui.listener;

import app.common.helper.PayUtils;
import app.ui.dialog.LoadingDialog;

import com.welmevan.ui.activity.VipInfoActivity;

public final class VipInfoDialogTask implements Runnable {

    private final VipInfoLoader holder;

    private final LoadingDialog dialog;

    public VipInfoDialogTask(VipInfoLoader holder, LoadingDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override public final void run() {
        VipInfoLoader callback = this.holder;
        LoadingDialog dialog = this.dialog;
        if (PayUtils.isVip()) {
            VipInfoActivity.onVipActive(callback.activity);
            // The dialog is dismissed here only on the VIP path; otherwise it is passed on to
            // queryVipStatus.
            dialog.dismiss();
        } else {
            VipInfoActivity.queryVipStatus(callback.activity, dialog);
        }
    }
}
