/*
 * Stores game entries and support-app entries in a Room database of two tables, `GameInfo` and
 * `SupportApp`, at schema version 2. Each DAO getter builds its DAO once, on first use, and then
 * returns the same instance. `createOpenHelper` gives Room a delegate that creates the tables,
 * checks the on-disk schema against the expected columns, and on open records the database and
 * starts invalidation tracking. `clearAllTables` empties both tables in one transaction and then
 * compacts the file.
 */
package com.zensalio.app.helper.game;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mirorix.malus.plugin.config.SupportApp;
import com.mirorix.malus.plugin.config.SupportAppDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ConfigInfoDatabase_Impl extends ConfigInfoDatabase {
    /**
     * Volatile so that a thread reading the field outside the lock sees a fully built DAO that
     * another thread set inside the lock.
     */
    private volatile GameInfo.GameInfoDao gameDao;
    private volatile SupportApp.SupportAppDao supportDao;

    @Override
    public GameInfo.GameInfoDao getGameInfoDao() {
        // Fast path: once the DAO exists, callers get it without taking the lock.
        if (this.gameDao != null) {
            return this.gameDao;
        }
        synchronized (this) {
            // Checked again under the lock because another thread may have set the field between
            // the first check and entering the block; without this, two DAO instances could be
            // created.
            if (this.gameDao == null) {
                this.gameDao = new GameInfoDao_Impl(this);
            }
            return this.gameDao;
        }
    }

    @Override
    public SupportApp.SupportAppDao getSupportAppDao() {
        if (this.supportDao != null) {
            return this.supportDao;
        }
        synchronized (this) {
            // Same double-checked pattern as `getGameInfoDao`, guarded by the same monitor
            // (`this`).
            if (this.supportDao == null) {
                this.supportDao = new SupportAppDao_Impl(this);
            }
            return this.supportDao;
        }
    }

    @Override
    public void clearAllTables() {
        // The deletes below block on disk I/O, so calls from the main thread are rejected before
        // any work starts.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so if either fails, `endTransaction` runs
            // without the success mark and neither table is emptied.
            super.beginTransaction();
            db.execSQL("DELETE FROM `GameInfo`");
            db.execSQL("DELETE FROM `SupportApp`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs whether or not the deletes succeeded; the full WAL checkpoint writes logged
            // pages back into the main database file before the vacuum.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so when the caller holds an outer
            // transaction, `inTransaction` is still true and compaction is skipped.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Tracks changes to the two named tables; the empty maps mean no shadow tables and no
        // views depend on them.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "GameInfo", "SupportApp");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 passed to the delegate is the schema version, and the first string after the
        // delegate is the same identity value that `createAllTables` writes into
        // room_master_table; on open, the stored value is compared against it.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `GameInfo` (`id` TEXT NOT NULL, `cover` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `packageName` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `SupportApp` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `icon` TEXT NOT NULL, `packageName` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The master table holds a single row at the fixed id 42, and INSERT OR REPLACE
                // overwrites it rather than adding a second row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ded45d1a8114bea2319ad451bc53e253')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `GameInfo`");
                db.execSQL("DROP TABLE IF EXISTS `SupportApp`");
                // Registered callbacks are told about the destructive migration only after both
                // tables are gone; with no callbacks registered, the tables are simply dropped.
                if (ConfigInfoDatabase_Impl.this.mCallbacks != null) {
                    int size = ConfigInfoDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ConfigInfoDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (ConfigInfoDatabase_Impl.this.mCallbacks != null) {
                    int size = ConfigInfoDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ConfigInfoDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The open database is stored before the invalidation tracker is initialised on
                // it, and user `onOpen` callbacks run last, once tracking is in place.
                ConfigInfoDatabase_Impl.this.mDatabase = db;
                ConfigInfoDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (ConfigInfoDatabase_Impl.this.mCallbacks != null) {
                    int size = ConfigInfoDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ConfigInfoDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> gameInfoColumns = new HashMap<>(5);
                // Column arguments are: name, type, NOT NULL flag, position in the primary key,
                // default value. Position 1 for `id` and 0 elsewhere mirrors PRIMARY KEY(`id`) in
                // `createAllTables`.
                gameInfoColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                gameInfoColumns.put("cover", new TableInfo.Column("cover", "TEXT", true, 0, null, 1));
                gameInfoColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                gameInfoColumns.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                gameInfoColumns.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, 1));
                TableInfo expectedGameInfo = new TableInfo("GameInfo", gameInfoColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo existingGameInfo = TableInfo.read(db, "GameInfo");
                // Any difference in columns, types, nullability or key makes the tables unequal,
                // and the result carries both layouts. Checking stops at the first failing table,
                // so `SupportApp` is not read when `GameInfo` fails.
                if (!expectedGameInfo.equals(existingGameInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "GameInfo(com.zensalio.app.helper.game.GameInfo).\n Expected:\n" + expectedGameInfo + "\n Found:\n" + existingGameInfo);
                }
                HashMap<String, TableInfo.Column> supportAppColumns = new HashMap<>(4);
                // Must stay in step with the `SupportApp` CREATE TABLE statement above, or every
                // open fails validation.
                supportAppColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                supportAppColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                supportAppColumns.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
                supportAppColumns.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, 1));
                TableInfo expectedSupportApp = new TableInfo("SupportApp", supportAppColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo existingSupportApp = TableInfo.read(db, "SupportApp");
                if (!expectedSupportApp.equals(existingSupportApp)) {
                    return new RoomOpenHelper.ValidationResult(false, "SupportApp(com.mirorix.malus.plugin.config.SupportApp).\n Expected:\n" + expectedSupportApp + "\n Found:\n" + existingSupportApp);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ded45d1a8114bea2319ad451bc53e253", "4cf3698ac8d04e2efd3d624e86d47e75")).build());
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation reports needing.
        HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        converters.put(GameInfo.GameInfoDao.class, GameInfoDao_Impl.getRequiredConverters());
        converters.put(SupportApp.SupportAppDao.class, SupportAppDao_Impl.getRequiredConverters());
        return converters;
    }
}
