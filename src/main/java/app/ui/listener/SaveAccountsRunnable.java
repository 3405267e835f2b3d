/*
 * Saves the edited account. It renames the account if a title is given, stamps the update time,
 * writes the record, and then saves the editor contents keyed by the record's UUID.
 */
package app.ui.listener;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import com.welmevan.ui.activity.EditAccountsActivity;

import java.util.Objects;

public final class SaveAccountsRunnable implements Runnable {

    public final EditAccountsActivity activity;
    public final String title;

    public SaveAccountsRunnable(EditAccountsActivity editAccountsActivity, String title) {
        this.activity = editAccountsActivity;
        this.title = title;
    }

    @Override
    public final void run() {
        EditAccountsActivity target = this.activity;
        String title = this.title;
        Objects.requireNonNull(target);
        try {
            // A null or empty title keeps the current one.
            if (!TextUtils.isEmpty(title)) {
                target.accountsTable.setTitle(title);
            }
            // The time is stamped before saveAccounts so the stored row carries it.
            target.accountsTable.setUpdateTs(System.currentTimeMillis());
            target.accountsTable.saveAccounts();
            target.editManager.save( target.self, target.accountsTable.getUUID());
        } catch (Exception e) {
            LogUtils.log(LogUtils.E, EditAccountsActivity.TAG, "加载手账本数据失败");
        }
    }
}
