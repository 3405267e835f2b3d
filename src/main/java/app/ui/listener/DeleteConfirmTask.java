/*
 * Runs the steps that follow a confirmed note deletion. It records an analytics event and posts an
 * UpdateAccountsEvent on the default EventBus so subscribers can refresh their account lists. It
 * then shows a short toast and closes the dialog before finishing the preview activity.
 */
package app.ui.listener;

import app.ui.dialog.ConfirmDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.data.events.UpdateAccountsEvent;
import com.welmevan.ui.activity.PreviewActivity;

import org.greenrobot.eventbus.EventBus;

public final class DeleteConfirmTask implements Runnable {
    public final PreviewActivity.DeleteListener owner;
    public final ConfirmDialog dialog;

    public DeleteConfirmTask(PreviewActivity.DeleteListener owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        owner.activity.analytics.onEvent("um_event_delete_note");
        EventBus.getDefault().post(new UpdateAccountsEvent());
        ToastUtils.showShort("删除成功");
        dialog.dismiss();
        owner.activity.finish();
    }
}
