/*
 * greenDAO entity for a saved account record, with static queries over its table. preInit fills
 * any unset field: a random 64-character identifier, a default title and the current time.
 * saveAccounts calls preInit before it inserts or replaces the row. The identifier also names the
 * record's preview file in the external accounts_preview directory. The list and latest-row
 * queries sort by newest updateTs first and break ties by descending id.
 */
package com.welmevan.data.model.db;

import com.welmevan.InitApp;
import com.welmevan.database.greenDao.db.AccountsTableDao;

import com.blankj.utilcode.util.FileUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.io.File;
import java.util.List;
import java.util.Random;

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
        InitApp.getDaoSession().queryBuilder(AccountsTable.class).buildDelete().executeDeleteWithoutDetachingEntities();
        // Rows are deleted without detaching entities, so instances already cached in the
        // session's identity scope remain in memory; then both external directories are removed.
        FileUtils.delete(InitApp.getContext().getExternalFilesDir("accounts_data"));
        FileUtils.delete(InitApp.getContext().getExternalFilesDir("accounts_preview"));
    }

    public static List<AccountsTable> queryAccountsList() {
        QueryBuilder<AccountsTable> builder = InitApp.getDaoSession().queryBuilder(AccountsTable.class);
        // Ties on updateTs fall back to the higher autoincrement id, so of two rows with the same
        // timestamp the one inserted later comes first.
        builder.orderDesc(AccountsTableDao.Properties.UpdateTs, AccountsTableDao.Properties.Id);
        return builder.list();
    }

    public static long queryAccountsCount() {
        QueryBuilder<AccountsTable> builder = InitApp.getDaoSession().queryBuilder(AccountsTable.class);
        return builder.count();
    }

    public static AccountsTable queryAccountsLast() {
        QueryBuilder<AccountsTable> builder = InitApp.getDaoSession().queryBuilder(AccountsTable.class);
        builder.orderDesc(AccountsTableDao.Properties.UpdateTs, AccountsTableDao.Properties.Id);
        builder.limit(1);
        List<AccountsTable> accountsTableList = builder.list();
        // An empty table yields null instead of an index error.
        if (accountsTableList.size() == 0) return null;
        return accountsTableList.get(0);
    }


    /**
     * computed
     */
    public void preInit() {
        // Each default is set only when null, so calling preInit again keeps existing values; in
        // particular updateTs is not refreshed on later saves.
        if (UUID == null) {
            // Two random UUID strings of 36 characters each join to 72, and removing their eight
            // hyphens leaves 64 hex characters.
            UUID = String.format("%s%s", java.util.UUID.randomUUID().toString(), java.util.UUID.randomUUID().toString());
            UUID = UUID.replace("-", "");
            StringBuilder stringBuilder = new StringBuilder();
            // Digits pass through unchanged; each lowercase hex letter a to f becomes uppercase
            // with a coin flip.
            for (char c : UUID.toCharArray()) {
                if ('a' <= c && c <= 'z') {
                    if (new Random().nextInt(2) == 0) {    // 随机大小写
                        // 'A' - 'a' is -32, so 'c' becomes 'C'.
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
        preInit();
        // Without an id a new autoincrement row is created and updateKeyAfterInsert writes the id
        // back; with an id, or with a UUID already in the unique index, SQLite's OR REPLACE swaps
        // out the conflicting row.
        InitApp.getDaoSession().getAccountsTableDao().insertOrReplace(this);
    }

    public void delete() {
        // Removes the row matching this entity's id.
        InitApp.getDaoSession().getAccountsTableDao().delete(this);
    }

    public void reload() {
        QueryBuilder<AccountsTable> builder = InitApp.getDaoSession().queryBuilder(AccountsTable.class);
        // Expects a row with this id to exist; its columns are then copied onto this instance.
        builder.where(AccountsTableDao.Properties.Id.eq(getId()));
        reload(builder.unique());
    }

    private void reload(AccountsTable accountsTable) {
        id = accountsTable.id;
        UUID = accountsTable.UUID;
        title = accountsTable.title;
        updateTs = accountsTable.updateTs;
    }

    /**
     * Used by the DAO's readEntity, with arguments in column order id, UUID, title, updateTs.
     */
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
        // The file is named by UUID alone, so it points to the right place only after preInit or a
        // load has set UUID.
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
