/*
 * Completes a save after the title dialog: it broadcasts the updated accounts table on the default
 * EventBus, confirms with a toast, dismisses the dialog, then leaves the editor. In mode 0 it
 * moves on to the preview screen; other modes simply close.
 */
package app.ui.listener;

import android.app.Dialog;
import android.content.Intent;

import app.common.storage.StorageHub;
import app.ui.dialog.EditTitleDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.InitApp;
import com.welmevan.R;
import com.welmevan.data.events.UpdateAccountsEvent;
import com.welmevan.ui.activity.EditAccountsActivity;
import com.welmevan.ui.activity.PreviewActivity;

import org.greenrobot.eventbus.EventBus;

public final class EditAccountsSaveTask implements Runnable {

    private final EditAccountsActivity activity;

    private final EditTitleDialog      dialog;

    public EditAccountsSaveTask(EditAccountsActivity activity, EditTitleDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        EditAccountsActivity activity = this.activity;
        Dialog    dialog   = this.dialog;
        // Posted before any finish call, carrying activity.accountsTable.
        EventBus.getDefault().post(new UpdateAccountsEvent(activity.accountsTable));
        ToastUtils.showShort("保存成功");
        dialog.dismiss();
        // Mode 0 logs the save event and opens PreviewActivity with the table serialized by
        // StorageHub.getGson().toJson. finish is posted, so it runs after startActivity and the transition
        // call. Other modes finish at once.
        if (activity.mode == 0) {
            activity.analytics.onEvent("um_event_save_note");
            Intent intent = new Intent(activity.self, PreviewActivity.class);
            // The table is passed as a JSON string under the key extra_accounts_data, not as a
            // Parcelable.
            intent.putExtra("extra_accounts_data", StorageHub.getGson().toJson(activity.accountsTable));
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            InitApp.mainHandler.post(activity::finish);
        }else {
            activity.finish();
        }
    }
}
