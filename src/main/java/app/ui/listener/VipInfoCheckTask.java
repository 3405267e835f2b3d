/*
 * Checks VIP status when run: an active VIP goes straight to onVipActive, otherwise the content is
 * hidden and a status query starts behind a loading dialog.
 */
package app.ui.listener;

import android.view.View;

import app.common.helper.PayUtils;
import app.ui.dialog.LoadingDialog;

import com.welmevan.ui.activity.VipInfoActivity;

public final class VipInfoCheckTask implements Runnable {

    private final TaskCallback holder;

    public VipInfoCheckTask(TaskCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        TaskCallback callback = holder;
        if (PayUtils.isVip()) {
            VipInfoActivity.onVipActive(callback.activity);
        } else {
            // The content stays hidden while the query runs, and the new dialog is handed to
            // queryVipStatus.
            callback.activity.contentLayout.setVisibility(View.GONE);
            LoadingDialog dialog = new LoadingDialog(callback.activity.self);
            dialog.show();
            VipInfoActivity.queryVipStatus(callback.activity, dialog);
        }
    }
}
