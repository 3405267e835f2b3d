package com.welmevan.database.greenDao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welmevan.data.model.db.AccountsTable;

import f.a.b.a_2;
import f.a.b.f_2;
import f.a.b.h.c_2;

/**
 * DAO for table "ACCOUNTS_TABLE".
 */
public class AccountsTableDao extends a_2<AccountsTable, Long> {

    public static final String TABLENAME = "ACCOUNTS_TABLE";

    /**
     * Properties of entity AccountsTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 must match the column order in createTable, the offset + n reads in
         * readEntity and the 1-based bind index n + 1 in bindValues.
         */
        public final static f_2 Id = new f_2(0, Long.class, "id", true, "_id");
        public final static f_2 UUID = new f_2(1, String.class, "UUID", false, "UUID");
        public final static f_2 Title = new f_2(2, String.class, "title", false, "TITLE");
        public final static f_2 UpdateTs = new f_2(3, Long.class, "updateTs", false, "UPDATE_TS");
    }


    public AccountsTableDao(f.a.b.j.a_2 config) {
        super(config);
    }

    public AccountsTableDao(f.a.b.j.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(f.a.b.h.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY, it is SQLite's rowid. AUTOINCREMENT keeps the ids of
        // deleted rows from being reused.
        db.d("CREATE TABLE " + constraint + "\"ACCOUNTS_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT," + // 1: UUID
                "\"TITLE\" TEXT," + // 2: title
                "\"UPDATE_TS\" INTEGER);"); // 3: updateTs
        // Add Indexes
        db.d("CREATE UNIQUE INDEX " + constraint + "IDX_ACCOUNTS_TABLE_UUID ON \"ACCOUNTS_TABLE\"" +
                " (\"UUID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(f.a.b.h.a_2 db, boolean ifExists) {
        // IF EXISTS lets this run on a database where the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNTS_TABLE\"";
        db.d(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, AccountsTable entity) {
        // The statement is reused, so bindings are cleared first. A null field then binds NULL
        // instead of the previous entity's value.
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
    public final void bindValues(c_2 stmt, AccountsTable entity) {
        // Same parameter order as the SQLiteStatement overload, so both must change together.
        stmt.d();
        Long id = entity.getId();
        if (id != null) {
            stmt.c(1, id);
        }

        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.b(2, UUID);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.b(3, title);
        }

        Long updateTs = entity.getUpdateTs();
        if (updateTs != null) {
            stmt.c(4, updateTs);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public AccountsTable readEntity(Cursor cursor, int offset) {
        // The argument order follows the AccountsTable(id, UUID, title, updateTs) constructor.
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
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUUID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateTs(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(AccountsTable entity, long rowId) {
        // Stores the generated rowid on the entity so that later updates and deletes target that
        // row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AccountsTable entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AccountsTable entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
