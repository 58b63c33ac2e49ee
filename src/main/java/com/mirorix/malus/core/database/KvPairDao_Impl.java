/*
 * Implements KvPairEntity.KvPairDao over Room for a table of key, type and value. The constructor
 * prepares two reusable statements tied to the database: an insert adapter and a delete-by-key
 * statement. insert and deleteByKey run these inside a transaction, while get builds a one-row
 * query and maps the cursor to an entity. Each method asserts that it is not inside a suspending
 * transaction before it touches the database.
 */
package com.mirorix.malus.core.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Data access for the kv_pair table. Queries run on the calling thread, since the settings are
 * read synchronously.
 */
public final class KvPairDao_Impl implements KvPairEntity.KvPairDao {
    private final RoomDatabase database;
    /**
     * Binds key, type and value into the INSERT OR REPLACE statement for each entity.
     */
    private final EntityInsertionAdapter<KvPairEntity> insertAdapter;
    private final SharedSQLiteStatement deleteByKeyStatement;

    public KvPairDao_Impl(RoomDatabase db) {
        this.database = db;
        this.insertAdapter = new EntityInsertionAdapter<KvPairEntity>(db) {

            @Override
            public String createQuery() {
                // OR REPLACE deletes any row that conflicts on a unique constraint and then
                // inserts, instead of failing.
                return "INSERT OR REPLACE INTO `kv_pair` (`key`,`type`,`value`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, KvPairEntity entity) {
                statement.bindString(1, entity.getKey());
                statement.bindLong(2, entity.getType());
                // The value is stored as a blob from getValueBytes and read back with getBlob in
                // get.
                statement.bindBlob(3, entity.getValueBytes());
            }
        };
        this.deleteByKeyStatement = new SharedSQLiteStatement(db) {

            @Override
            public String createQuery() {
                return "DELETE FROM kv_pair WHERE `key` = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed, because every column maps to a String, an int or a
        // byte[].
        return Collections.emptyList();
    }

    @Override
    public long insert(KvPairEntity entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the SQLite row id of the inserted row.
            long rowId = this.insertAdapter.insertAndReturnId(entity);
            this.database.setTransactionSuccessful();
            return rowId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public KvPairEntity get(String key) {
        // The 1 is the number of bind arguments; the query object comes from a pool and goes back
        // to it through release().
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM kv_pair WHERE `key` = ? LIMIT 1", 1);
        query.bindString(1, key);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Column indices are resolved before the cursor moves, so a missing column throws even
            // when no row matches.
            final int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            final int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            if (!cursor.moveToFirst()) {
                // null means that no row has this key.
                return null;
            }
            final KvPairEntity entity = new KvPairEntity();
            entity.setKey(cursor.getString(keyIndex));
            entity.setType(cursor.getInt(typeIndex));
            entity.setValueBytes(cursor.getBlob(valueIndex));
            return entity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public int deleteByKey(String key) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.deleteByKeyStatement.acquire();
        statement.bindString(1, key);
        this.database.beginTransaction();
        try {
            // Returns the number of rows deleted, which is 0 for an unknown key.
            final int count = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
            this.deleteByKeyStatement.release(statement);
        }
    }
}
