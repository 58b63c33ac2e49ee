/*
 * Builds the Room open helper for a database that holds one key-value table, kv_pair, and connects
 * the framework's lifecycle hooks to that schema. createOpenHelper passes a RoomOpenHelper
 * delegate to the configured SQLite helper factory. On first creation the delegate builds the
 * tables. On each open it stores the database handle and starts invalidation tracking. When a
 * migration runs, it checks the layout on disk against the expected columns. The hook methods
 * share the base class's mCallbacks list and forward each event to every registered callback, and
 * the single DAO is created on first request and cached.
 */
package com.mirorix.malus.core.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PublicDatabase_Impl extends PublicDatabase {
  /**
   * Volatile so that a DAO published inside the synchronized block of getKvPairDao is seen fully
   * built by threads that read it without taking the lock.
   */
  private volatile KvPairEntity.KvPairDao keyValuePairDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _configuration) {
    // The 1 given to Delegate is the schema version, and the two strings after the delegate are
    // handed to RoomOpenHelper as the expected identity hashes for this schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(_configuration, new RoomOpenHelper.Delegate(1) {
      // Creates the schema and records its identity hash
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `kv_pair` (`key` TEXT NOT NULL, `type` INTEGER NOT NULL, `value` BLOB NOT NULL, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id combined with INSERT OR REPLACE keeps exactly one row, so running
        // creation again overwrites the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f1aab1fb633378621635c344dbc8ac7b')");
      }

      // Drops all tables and notifies the registered callbacks
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `kv_pair`");
        // mCallbacks may be null here, and its size is read once before looping.
        if (PublicDatabase_Impl.this.mCallbacks != null) {
          final int _size = PublicDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            PublicDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (PublicDatabase_Impl.this.mCallbacks != null) {
          final int _size = PublicDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            PublicDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before tracker setup and the user callbacks run, so code they
        // trigger can already reach the open database through the base class.
        PublicDatabase_Impl.this.mDatabase = _db;
        PublicDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (PublicDatabase_Impl.this.mCallbacks != null) {
          final int _size = PublicDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            PublicDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any full-text-search sync triggers before the migrations alter tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the expected table layout with the one found on disk
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsKeyValuePair = new HashMap<String, TableInfo.Column>(3);
        // After the type come the not-null flag and the primary-key position: key is position 1
        // and the other two columns are 0, which matches PRIMARY KEY(`key`) in createAllTables.
        _columnsKeyValuePair.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
        _columnsKeyValuePair.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsKeyValuePair.put("value", new TableInfo.Column("value", "BLOB", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKeyValuePair = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKeyValuePair = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKeyValuePair = new TableInfo("kv_pair", _columnsKeyValuePair, _foreignKeysKeyValuePair, _indicesKeyValuePair);
        final TableInfo _existingKeyValuePair = TableInfo.read(_db, "kv_pair");
        // Any difference in columns, foreign keys or indices fails the check, and the message
        // prints both layouts so the mismatch can be read from the resulting error.
        if (!_infoKeyValuePair.equals(_existingKeyValuePair)) {
          return new RoomOpenHelper.ValidationResult(false, "kv_pair(com.mirorix.malus.core.database.KvPairEntity).\n"
                  + " Expected:\n" + _infoKeyValuePair + "\n"
                  + " Found:\n" + _existingKeyValuePair);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f1aab1fb633378621635c344dbc8ac7b", "a79ada0ab5ab3b894f420add507b1e8f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_configuration.context)
        .name(_configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = _configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Deleting every row is blocking I/O, so a call from the main thread is rejected before any
    // work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `kv_pair`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint writes the deletions into the main
      // file. VACUUM then shrinks the file, but only when no outer transaction is still open,
      // because SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, and kv_pair is the only table tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "kv_pair");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO's required converters are taken from its implementation class, which reports them
    // itself.
    _typeConvertersMap.put(KvPairEntity.KvPairDao.class, KvPairDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Lazily creates the DAO using double-checked locking
  @Override
  public KvPairEntity.KvPairDao getKvPairDao() {
    if (keyValuePairDao != null) {
      return keyValuePairDao;
    } else {
      synchronized(this) {
        if(keyValuePairDao == null) {
          keyValuePairDao = new KvPairDao_Impl(this);
        }
        return keyValuePairDao;
      }
    }
  }
}
