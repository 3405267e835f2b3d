package com.welmevan.data.model.db;

import android.database.Cursor;

import com.welmevan.InitApp;
import com.welmevan.database.greenDao.db.AccountsTableDao;

import f.a.b.a_2;
import f.a.b.d_2;
import f.a.b.f_2;
import f.a.b.k.e_2;
import f.a.b.k.h;
import f.a.b.k.i;
import f.a.b.k.j;

import java.io.File;
import java.util.List;
import java.util.Random;

/**
 * One row of ACCOUNTS_TABLE. UUID also names this account's preview file under accounts_preview.
 */
public class AccountsTable {
    public Long id;

    public String UUID;
    public String title;
    public Long updateTs;

    /**
     * static
     */
    public static void deleteAllAccountsData() {
        // delete every row of the table
        h builder = InitApp.getDaoSession().queryBuilder(AccountsTable.class);
        if (!builder.d.isEmpty()) {
            throw new d_2("JOINs are not supported for DELETE queries");
        }
        String tablename = builder.e.getTablename();
        String deleteSql = f.a.b.j.d_2.c(tablename, null);
        StringBuilder sqlBuilder = new StringBuilder(deleteSql);
        builder.a(sqlBuilder, "T");
        // SQLite's DELETE does not accept a table alias, so column references written with alias T
        // are rewritten to the quoted table name.
        String sql = sqlBuilder.toString().replace("T.\"", "\"" + tablename + "\".\"");
        a_2 dao = builder.e;
        Object[] values = builder.c.toArray();
        f.a.b.k.a_2 query = (e_2) new e_2.b_2<>(dao, sql, f.a.b.k.a_2.b(values), null).b();
        query.a();
        f.a.b.h.a_2 database = query.a.getDatabase();
        if (database.a()) {
            query.a.getDatabase().i(query.c, query.d);
        } else {
            // run the delete inside its own transaction
            database.c();
            try {
                query.a.getDatabase().i(query.c, query.d);
                database.g();
            } finally {
                // The finally keeps database.b() paired with database.c(), even when the delete
                // throws.
                database.b();
            }
        }
        // Files are removed only after the rows are gone. Each preview file is named after a row's
        // UUID.
        b.c.a.b.e_2.delete(InitApp.getContext().getExternalFilesDir("accounts_data"));
        b.c.a.b.e_2.delete(InitApp.getContext().getExternalFilesDir("accounts_preview"));
    }

    public static List<AccountsTable> queryAccountsList() {
        h builder = InitApp.getDaoSession().queryBuilder(AccountsTable.class);
        // Id follows UpdateTs so that rows with equal timestamps still come back in a fixed order.
        builder.c(AccountsTableDao.Properties.UpdateTs, AccountsTableDao.Properties.Id);
        return builder.b().e();
    }

    public static long queryAccountsCount() {
        h builder = InitApp.getDaoSession().queryBuilder(AccountsTable.class);
        String tablename = builder.e.getTablename();
        // builder.a is given the same alias T used in this FROM clause.
        String countSql = "SELECT COUNT(*) FROM \"" + tablename + "\" T ";
        StringBuilder sqlBuilder = new StringBuilder(countSql);
        builder.a(sqlBuilder, "T");
        String sql = sqlBuilder.toString();
        a_2 dao = builder.e;
        Object[] values = builder.c.toArray();
        f.a.b.k.a_2 query = (f.a.b.k.d_2) new f.a.b.k.d_2.b_2<>(dao, sql, f.a.b.k.a_2.b(values), null).b();
        query.a();
        Cursor cursor = query.a.getDatabase().h(query.c, query.d);
        try {
            // expects exactly one row with one column
            if (!cursor.moveToNext()) {
                throw new d_2("No result for count");
            }
            if (!cursor.isLast()) {
                throw new d_2("Unexpected row count: " + cursor.getCount());
            }
            if (cursor.getColumnCount() != 1) {
                throw new d_2("Unexpected column count: " + cursor.getColumnCount());
            }
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    public static AccountsTable queryAccountsLast() {
        h builder = InitApp.getDaoSession().queryBuilder(AccountsTable.class);
        // Same UpdateTs/Id sort as queryAccountsList. Element 0 is returned, or null when the
        // table is empty.
        builder.c(AccountsTableDao.Properties.UpdateTs, AccountsTableDao.Properties.Id);
        builder.f_4 = 1;
        List accountsTableList = builder.b().e();
        if (accountsTableList.size() == 0) return null;
        return (AccountsTable) accountsTableList.get(0);
    }


    /**
     * computed
     */
    public void preInit() {
        // Only null fields are filled, so saving again keeps UUID, title and updateTs. updateTs is
        // not refreshed.
        if (UUID == null) {
            // Two random UUIDs without dashes give 32 + 32 = 64 lowercase hex characters.
            UUID = String.format("%s%s", java.util.UUID.randomUUID().toString(), java.util.UUID.randomUUID().toString());
            UUID = UUID.replace("-", "");
            StringBuilder stringBuilder = new StringBuilder();
            for (char c : UUID.toCharArray()) {
                // Only the hex letters a to f occur here, and each is uppercased with probability
                // 1/2. Digits stay. The column has a UNIQUE index.
                if ('a' <= c && c <= 'z') {
                    if (new Random().nextInt(2) == 0) {    // 随机大小写
                        c += 'A' - 'a';
                    }
                }
                stringBuilder.append(c);
            }
            UUID = stringBuilder.toString();
        }

        if (title == null) {
            title = "无题";
        }

        if (updateTs == null) {
            updateTs = System.currentTimeMillis();
        }
    }

    public void saveAccounts() {
        // preInit runs first, so a new row never goes in without a UUID, title and updateTs.
        preInit();
        InitApp.getDaoSession().getAccountsTableDao().insertOrReplace(this);
    }

    public void delete() {
        InitApp.getDaoSession().getAccountsTableDao().delete(this);
    }

    public void reload() {
        h builder = InitApp.getDaoSession().queryBuilder(AccountsTable.class);
        f_2 idProperty = AccountsTableDao.Properties.Id;
        j.b_2 condition = new j.b_2(idProperty, "=?", getId());
        i whereCollector = builder.a;
        whereCollector.b(condition.b);
        whereCollector.b_4.add(condition);
        // Looks up the row by this entity's id and copies its columns onto this object.
        reload((AccountsTable) builder.b().f());
    }

    private void reload(AccountsTable accountsTable) {
        id = accountsTable.id;
        UUID = accountsTable.UUID;
        title = accountsTable.title;
        updateTs = accountsTable.updateTs;
    }

    public AccountsTable(Long id, String UUID, String title,
            Long updateTs) {
        this.id = id;
        this.UUID = UUID;
        this.title = title;
        this.updateTs = updateTs;
    }

    public AccountsTable() {
    }

    public File getPreview() {
        return new File(InitApp.getContext().getExternalFilesDir("accounts_preview"), UUID);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUUID() {
        return this.UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getUpdateTs() {
        return this.updateTs;
    }

    public void setUpdateTs(Long updateTs) {
        this.updateTs = updateTs;
    }
}
