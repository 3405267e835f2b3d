/*
 * Per-session holder of the AccountsTableDao, built from the master's shared config map. Each
 * session copies the DAO config and attaches its own identity scope, so entities cached in one
 * session are not shared with another. clear empties that cache, and later queries then build
 * fresh entity objects.
 */
package com.welmevan.database.greenDao.db;

import com.welmevan.data.model.db.AccountsTable;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeLong;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig accountsTableDaoConfig;

    private final AccountsTableDao accountsTableDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        DaoConfig config = daoConfigMap.get(AccountsTableDao.class);
        // The identity scope is set on this new DaoConfig instance, not on the map entry.
        accountsTableDaoConfig = new DaoConfig(config);
        // pick the identity scope for the requested scope type
        org.greenrobot.greendao.identityscope.IdentityScope identityScope;
        // None turns caching off; Session picks a long-keyed scope because the id is numeric; any
        // other type throws.
        if (type == IdentityScopeType.None) {
            identityScope = null;
        } else {
            if (type != IdentityScopeType.Session) {
                throw new IllegalArgumentException("Unsupported type: " + type);
            }
            identityScope = accountsTableDaoConfig.keyIsNumeric ? new IdentityScopeLong<>() : new org.greenrobot.greendao.identityscope.IdentityScopeObject<>();
        }
        accountsTableDaoConfig.setIdentityScope(identityScope);

        accountsTableDao = new AccountsTableDao(accountsTableDaoConfig, this);

        // Registration lets queryBuilder(AccountsTable.class), as used by AccountsTable, find this
        // DAO.
        registerDao(AccountsTable.class, accountsTableDao);
    }

    public void clear() {
        org.greenrobot.greendao.identityscope.IdentityScope identityScope = accountsTableDaoConfig.getIdentityScope();
        if (identityScope != null) {
            // Only the in-memory cache is emptied; database rows are untouched.
            identityScope.clear();
        }
    }

    public AccountsTableDao getAccountsTableDao() {
        return accountsTableDao;
    }

}
