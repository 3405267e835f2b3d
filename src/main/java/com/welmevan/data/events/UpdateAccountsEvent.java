/*
 * Carries an optional AccountsTable; getAfterUpdateAccountsTable returns it when present and
 * otherwise falls back to the caller's own table.
 */
package com.welmevan.data.events;

import com.welmevan.data.model.db.AccountsTable;

public class UpdateAccountsEvent {

    private AccountsTable accountsTable;

    public UpdateAccountsEvent(AccountsTable accountsTable) {
        this.accountsTable = accountsTable;
    }

    public UpdateAccountsEvent() {}

    /**
     * With the no-argument constructor the field stays null, so the argument passed in comes back
     * unchanged.
     */
    public AccountsTable getAfterUpdateAccountsTable(AccountsTable accountsTable) {
        return this.accountsTable == null ? accountsTable : this.accountsTable;
    }
}
