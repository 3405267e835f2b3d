/*
 * Holds a mutable reference to one AccountsTable, passed in at construction and replaceable
 * through the setter.
 */
package com.welmevan.data.model;

import com.welmevan.data.model.db.AccountsTable;

public class AccountsInfo {
    private AccountsTable accountsTable;
    public AccountsInfo(AccountsTable accountsTable) {
        this.accountsTable = accountsTable;
    }

    public AccountsTable getAccountsTable() {
        return accountsTable;
    }

    public void setAccountsTable(AccountsTable accountsTable) {
        this.accountsTable = accountsTable;
    }
}
