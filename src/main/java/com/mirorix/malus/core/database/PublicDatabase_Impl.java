package com.mirorix.malus.core.database;

import androidx.room.g0;
import androidx.room.q0;
import androidx.room.x0.g_2;
import androidx.room.z;

import c.q.a.b_2;
import c.q.a.c_2;

import com.mirorix.malus.core.database.dao.KeyValuePairDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PublicDatabase_Impl extends PublicDatabase {
  /**
   * Volatile so the unlocked read in getKvPairDao sees a fully constructed DAO that another thread
   * created.
   */
  private volatile KeyValuePairDao keyValuePairDao;

  @Override
  protected c_2 f(z _configuration) {
    final q0 _openCallback = new q0(_configuration, new q0.a(1) {
      // Creates the schema and records its identity hash
      @Override
      public void a(b_2 _db) {
        // Every column is NOT NULL and key is the primary key, so each key holds at most one row.
        _db.s("CREATE TABLE IF NOT EXISTS `KeyValuePair` (`key` TEXT NOT NULL, `valueType` INTEGER NOT NULL, `value` BLOB NOT NULL, PRIMARY KEY(`key`))");
        _db.s("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity hash, and this literal must stay identical to the first
        // hash string passed to the open callback below.
        _db.s("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f1aab1fb633378621635c344dbc8ac7b')");
      }

      // Drops all tables and notifies the registered callbacks
      @Override
      public void b(b_2 _db) {
        _db.s("DROP TABLE IF EXISTS `KeyValuePair`");
        // h may be null here, and its size is read once before looping.
        if (PublicDatabase_Impl.this.h != null) {
          final int _size = PublicDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            PublicDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(b_2 _db) {
        if (PublicDatabase_Impl.this.h != null) {
          final int _size = PublicDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            PublicDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(b_2 _db) {
        PublicDatabase_Impl.this.a_4 = _db;
        PublicDatabase_Impl.this.p(_db);
        if (PublicDatabase_Impl.this.h != null) {
          final int _size = PublicDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            PublicDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(b_2 _db) {
      }

      @Override
      public void f(b_2 _db) {
        androidx.room.x0.c_2.a(_db);
      }

      // Compares the expected table layout with the one found on disk
      @Override
      protected q0.b_2 g(b_2 _db) {
        final HashMap<String, g_2.a> _columnsKeyValuePair = new HashMap<String, g_2.a>(3);
        // Position 1 marks key as the only primary-key column and 0 marks the others, while true
        // mirrors NOT NULL, so this map must follow the CREATE statement.
        _columnsKeyValuePair.put("key", new g_2.a("key", "TEXT", true, 1, null, 1));
        _columnsKeyValuePair.put("valueType", new g_2.a("valueType", "INTEGER", true, 0, null, 1));
        _columnsKeyValuePair.put("value", new g_2.a("value", "BLOB", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysKeyValuePair = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesKeyValuePair = new HashSet<g_2.d_2>(0);
        final g_2 _infoKeyValuePair = new g_2("KeyValuePair", _columnsKeyValuePair, _foreignKeysKeyValuePair, _indicesKeyValuePair);
        final g_2 _existingKeyValuePair = g_2.a(_db, "KeyValuePair");
        // Any difference, including an extra index or foreign key, yields an invalid result that
        // carries both layouts.
        if (!_infoKeyValuePair.equals(_existingKeyValuePair)) {
          return new q0.b_2(false, "KeyValuePair(com.mirorix.malus.core.database.KeyValuePair).\n"
                  + " Expected:\n" + _infoKeyValuePair + "\n"
                  + " Found:\n" + _existingKeyValuePair);
        }
        return new q0.b_2(true, null);
      }
    }, "f1aab1fb633378621635c344dbc8ac7b", "a79ada0ab5ab3b894f420add507b1e8f");
    final c_2.b_2 _sqliteConfig = c_2.b_2.a(_configuration.b)
        .c(_configuration.c)
        .b(_openCallback)
        .a();
    final c_2 _helper = _configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected g0 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, and KeyValuePair is the only table tracked.
    return new g0(this, _shadowTablesMap, _viewTables, "KeyValuePair");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> k() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO interface to the converters its implementation declares.
    _typeConvertersMap.put(KeyValuePairDao.class, KeyValuePairDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Lazily creates the DAO using double-checked locking
  @Override
  public KeyValuePairDao getKvPairDao() {
    if (keyValuePairDao != null) {
      return keyValuePairDao;
    } else {
      synchronized(this) {
        if(keyValuePairDao == null) {
          keyValuePairDao = new KeyValuePairDao_Impl(this);
        }
        return keyValuePairDao;
      }
    }
  }
}
