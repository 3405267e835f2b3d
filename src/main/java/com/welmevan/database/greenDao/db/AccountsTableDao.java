/*
 * greenDAO mapping between AccountsTable objects and the ACCOUNTS_TABLE SQLite table. Properties
 * fixes each field's ordinal and column name. createTable, both bind methods and the cursor
 * readers all follow one order: 0 id, 1 UUID, 2 title, 3 updateTs. Writes bind by one-based
 * statement position, and reads use a zero-based cursor offset plus the ordinal. The id is an
 * autoincrement primary key that is copied back into the entity after each insert.
 */
package com.welmevan.database.greenDao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welmevan.data.model.db.AccountsTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "ACCOUNTS_TABLE".
 */
public class AccountsTableDao extends AbstractDao<AccountsTable, Long> {

    public static final String TABLENAME = "ACCOUNTS_TABLE";

    /**
     * Properties of entity AccountsTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, whether it is the primary key, and column
         * name; the key lives in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UUID = new Property(1, String.class, "UUID", false, "UUID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property UpdateTs = new Property(3, Long.class, "updateTs", false, "UPDATE_TS");
    }


    public AccountsTableDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * The session-aware form, used by DaoSession so that the DAO shares that session's identity
     * scope.
     */
    public AccountsTableDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS to both the table and its unique UUID index, so running
        // this on an existing database does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNTS_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT," + // 1: UUID
                "\"TITLE\" TEXT," + // 2: title
                "\"UPDATE_TS\" INTEGER);"); // 3: updateTs
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ACCOUNTS_TABLE_UUID ON \"ACCOUNTS_TABLE\"" +
                " (\"UUID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Dropping the table also removes its UUID index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNTS_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, AccountsTable entity) {
        // The statement is reused, so earlier bindings are cleared first; a null field leaves its
        // slot unbound, which SQLite stores as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // Statement positions start at 1 while Properties ordinals start at 0; a null id leaves
        // slot 1 NULL so the autoincrement key picks the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(2, UUID);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        Long updateTs = entity.getUpdateTs();
        if (updateTs != null) {
            stmt.bindLong(4, updateTs);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, AccountsTable entity) {
        // Same binding as the SQLiteStatement overload, but through greenDAO's database
        // abstraction.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(2, UUID);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        Long updateTs = entity.getUpdateTs();
        if (updateTs != null) {
            stmt.bindLong(4, updateTs);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity start partway through a row, as in a joined query; offset + 0
        // is the _id column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public AccountsTable readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getLong and getString cannot report
        // NULL as a null wrapper, and a missing id or time would otherwise become 0.
        AccountsTable entity = new AccountsTable( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // UUID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // updateTs
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AccountsTable entity, int offset) {
        // Refills an existing instance in place, in the same column order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUUID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateTs(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(AccountsTable entity, long rowId) {
        // For a table with an INTEGER PRIMARY KEY, SQLite's row id is that key, so the entity
        // takes its new _id here.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AccountsTable entity) {
        // A null entity yields a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AccountsTable entity) {
        // False for an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Permits update and in-place reloads of existing entities.
        return true;
    }

}
