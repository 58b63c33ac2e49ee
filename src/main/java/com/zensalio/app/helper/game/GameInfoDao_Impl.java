/*
 * Reads and writes rows of the `GameInfo` table for the database passed to the constructor. Write
 * statements are prepared in the constructor; only the replace-on-conflict insert is used here, by
 * `insertAll`, inside a transaction. Each read acquires a pooled `RoomSQLiteQuery`, maps cursor
 * rows to `GameInfo` objects by column name, and in a finally block closes the cursor and releases
 * the query. Every public query blocks and refuses to run on the main thread.
 */
package com.zensalio.app.helper.game;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GameInfoDao_Impl implements GameInfo.GameInfoDao {
    private final RoomDatabase database;
    private final SharedSQLiteStatement deleteAdapter;
    private final SharedSQLiteStatement deleteAllAdapter;
    private final EntityInsertionAdapter<GameInfo> insertAdapter;
    private final EntityInsertionAdapter<GameInfo> insertOrReplaceAdapter;
    private final EntityDeletionOrUpdateAdapter<GameInfo> updateAdapter;

    public GameInfoDao_Impl(RoomDatabase db) {
        this.database = db;
        // Parameters 1 to 5 follow the column order in the INSERT. A null field is bound as NULL,
        // which violates that column's NOT NULL constraint, so the statement aborts.
        this.insertAdapter = new EntityInsertionAdapter<GameInfo>(db) {

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `GameInfo` (`id`,`cover`,`name`,`description`,`packageName`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, GameInfo gameInfo) {
                if (gameInfo.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, gameInfo.getId());
                }
                if (gameInfo.getCover() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, gameInfo.getCover());
                }
                if (gameInfo.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, gameInfo.getName());
                }
                if (gameInfo.getDescription() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, gameInfo.getDescription());
                }
                if (gameInfo.getPackageName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, gameInfo.getPackageName());
                }
            }
        };
        // With OR REPLACE, an existing row with the same `id` is deleted and the new one is
        // written, so inserting a list updates entries by `id`.
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<GameInfo>(db) {

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `GameInfo` (`id`,`cover`,`name`,`description`,`packageName`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, GameInfo gameInfo) {
                if (gameInfo.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, gameInfo.getId());
                }
                if (gameInfo.getCover() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, gameInfo.getCover());
                }
                if (gameInfo.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, gameInfo.getName());
                }
                if (gameInfo.getDescription() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, gameInfo.getDescription());
                }
                if (gameInfo.getPackageName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, gameInfo.getPackageName());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<GameInfo>(db) {

            @Override
            public String createQuery() {
                // Parameter 6 repeats the id for the WHERE clause, so only an existing row with
                // that id changes, and its id is written back unchanged.
                return "UPDATE OR ABORT `GameInfo` SET `id` = ?,`cover` = ?,`name` = ?,`description` = ?,`packageName` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, GameInfo gameInfo) {
                statement.bindString(1, gameInfo.getId());
                statement.bindString(2, gameInfo.getCover());
                statement.bindString(3, gameInfo.getName());
                statement.bindString(4, gameInfo.getDescription());
                statement.bindString(5, gameInfo.getPackageName());
                statement.bindString(6, gameInfo.getId());
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(db) {

            @Override
            public String createQuery() {
                return "DELETE FROM `GameInfo` WHERE `id` = ?";
            }
        };
        this.deleteAllAdapter = new SharedSQLiteStatement(db) {

            @Override
            public String createQuery() {
                return "DELETE FROM `GameInfo`";
            }
        };
    }

    /**
     * Every column is TEXT and maps straight to a String, so no type converters are listed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<GameInfo> getAll() {
        GameInfo gameInfo;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `GameInfo`.`id` AS `id`, `GameInfo`.`cover` AS `cover`, `GameInfo`.`name` AS `name`, `GameInfo`.`description` AS `description`, `GameInfo`.`packageName` AS `packageName` FROM `GameInfo`", 0);
        this.database.assertNotMainThread();
        // `false` leaves the cursor as returned rather than copied, and `null` means the query has
        // no cancellation signal.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Indices are resolved once by column alias, and an exception is thrown if an expected
            // column is missing from the result.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int coverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cover");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
            // Sized from the row count, so an empty table yields an empty list rather than null.
            ArrayList<GameInfo> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // SQL NULL becomes a null String; otherwise the column text is passed to the
                // constructor in table order.
                gameInfo = new GameInfo(cursor.isNull(idIndex) ? null : cursor.getString(idIndex), cursor.isNull(coverIndex) ? null : cursor.getString(coverIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex), cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex));
                arrayList.add(gameInfo);
            }
            return arrayList;
        } finally {
            // Runs on success and on exception alike, so the cursor is never leaked and the pooled
            // query returns for reuse.
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insertAll(List<GameInfo> list) {
        // The whole list shares one transaction. For a list of 3 whose third entry has a null
        // field, REPLACE falls back to abort because no column has a default, the transaction
        // rolls back, and none of the 3 rows stays. An empty list commits with no change.
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            this.insertOrReplaceAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<GameInfo> findByPackage(String name) {
        // Matches rows whose `name` column contains the argument anywhere, so "kart" matches
        // "Super Kart 2", since SQLite LIKE ignores ASCII case. An empty string matches every row,
        // and null makes the pattern NULL, so no rows match.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `GameInfo` WHERE `name` LIKE '%' || ? || '%'", 1);
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        this.database.assertNotMainThread();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // SELECT * is safe here because columns are looked up by name, not by position.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int coverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cover");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
            ArrayList<GameInfo> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                GameInfo gameInfo = new GameInfo(cursor.isNull(idIndex) ? null : cursor.getString(idIndex), cursor.isNull(coverIndex) ? null : cursor.getString(coverIndex), cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex), cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex));
                arrayList.add(gameInfo);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    // Returns the number of rows in the table.
    @Override
    public int count() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM `GameInfo`", 0);
        this.database.assertNotMainThread();
        // The result has exactly one row with one column, so only column 0 of the first row is
        // read.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Returns 0 for a table that is empty.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
