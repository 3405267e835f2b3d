package com.welmevan.database.greenDao.db;

import com.welmevan.data.model.db.AccountsTable;

import f.a.b.c_2;
import f.a.b.i.b_2;
import f.a.b.i.d_2;
import f.a.b.j.a_2;

import java.util.Map;

public class DaoSession extends c_2 {

    private final a_2 accountsTableDaoConfig;

    private final AccountsTableDao accountsTableDao;

    public DaoSession(f.a.b.h.a_2 db, d_2 type, Map<Class<? extends f.a.b.a_2<?, ?>>, a_2> daoConfigMap) {
        super(db);

        a_2 config = daoConfigMap.get(AccountsTableDao.class);
        // The identity scope is set on this new a_2 instance, not on the map entry.
        accountsTableDaoConfig = new a_2(config);
        // pick the identity scope for the requested scope type
        f.a.b.i.a_2 identityScope;
        // Only None and Session are accepted. None leaves no identity scope, and any other type
        // throws.
        if (type == d_2.None) {
            identityScope = null;
        } else {
            if (type != d_2.Session) {
                throw new IllegalArgumentException("Unsupported type: " + type);
            }
            identityScope = accountsTableDaoConfig.h ? new b_2<>() : new f.a.b.i.c_2<>();
        }
        accountsTableDaoConfig.j = identityScope;

        accountsTableDao = new AccountsTableDao(accountsTableDaoConfig, this);

        registerDao(AccountsTable.class, accountsTableDao);
    }

    public void clear() {
        f.a.b.i.a_2 identityScope = accountsTableDaoConfig.j;
        // The scope is null when the session was built with None, so clear() then does nothing.
        if (identityScope != null) {
            identityScope.clear();
        }
    }

    public AccountsTableDao getAccountsTableDao() {
        return accountsTableDao;
    }

}
