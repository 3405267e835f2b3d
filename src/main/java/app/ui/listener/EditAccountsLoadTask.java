/*
 * Sets up the editor content: mode 0 installs a fresh template built from four bundled image
 * names, and any other mode loads the saved record by the accounts table's UUID.
 */
package app.ui.listener;

import app.editor.core.layer.TemplateLayer;

import com.blankj.utilcode.util.LogUtils;
import com.welmevan.ui.activity.EditAccountsActivity;

public final class EditAccountsLoadTask implements Runnable {

    private final EditAccountsActivity activity;

    public EditAccountsLoadTask(EditAccountsActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        if (activity.mode == 0) {
            TemplateLayer background = new TemplateLayer(activity.self, activity.editManager, "bj_15_t.png", "bj_15_body.png", "bj_15_w.png", "bj_15_body.png");
            activity.editManager.setTemplate(background);
        } else {
            try {
                activity.editManager.load(activity.self, activity.accountsTable.getUUID());
            } catch (Exception e) {
                // A load failure is only logged under the activity's tag; run returns normally and
                // no error reaches the caller.
                LogUtils.log(LogUtils.E, EditAccountsActivity.TAG, "加载手账本数据失败");
            }
        }
    }
}
