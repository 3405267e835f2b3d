/*
 * Reads every stored account row and appends each one, wrapped as an AccountsInfo, to the
 * activity's accounts list. It only adds: it neither clears the list nor refreshes the view, which
 * AccountsRefreshRunnable does.
 */
package app.ui.listener;

import com.welmevan.data.model.AccountsInfo;
import com.welmevan.data.model.db.AccountsTable;
import com.welmevan.ui.activity.AccountsListActivity;

import java.util.List;
import java.util.Objects;

public final class AccountsLoadRunnable implements Runnable {

    public final AccountsListActivity activity;

    public AccountsLoadRunnable(AccountsListActivity accountsListActivity) {
        this.activity = accountsListActivity;
    }

    @Override
    public final void run() {
        AccountsListActivity accountsListActivity = this.activity;
        Objects.requireNonNull(accountsListActivity);
        List<AccountsTable> objList = AccountsTable.queryAccountsList();
        // Running this twice without clearing the list adds every row twice.
        for (AccountsTable accountsTable : objList) {
            AccountsInfo accountsInfo = new AccountsInfo(accountsTable);
            accountsListActivity.accounts.add(accountsInfo);
        }
    }

}
