/*
 * After the accounts list changes, updates the count label and tells the list adapter to redraw.
 * It touches views, so it belongs on the main thread.
 */
package app.ui.listener;

import com.welmevan.ui.activity.AccountsListActivity;

public final class AccountsRefreshRunnable implements Runnable {

    public final AccountsListActivity activity;

    public AccountsRefreshRunnable(AccountsListActivity accountsListActivity) {
        this.activity = accountsListActivity;
    }

    @Override
    public final void run() {
        AccountsListActivity accountsListActivity = this.activity;
        // The list size fills %s; for example, 3 entries give 共3篇手账.
        accountsListActivity.descView.setText(String.format("共%s篇手账", accountsListActivity.accounts.size()));
        accountsListActivity.adapter.notifyDataSetChanged();
    }
}
