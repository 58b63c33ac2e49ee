/*
 * Implements the Room data access object for the SupportApp table, whose rows have string id,
 * name, icon and packageName columns. The constructor prepares reusable statements tied to the
 * given RoomDatabase: two inserts that differ in conflict handling, an update by id, a delete by
 * id and a delete of all rows. setApps runs the delete-all and the replacing insert inside one
 * transaction, so the stored list is swapped as a whole or not at all. getApps reads every row
 * back into new SupportApp objects, and both of these methods refuse to run on the main thread.
 */
package com.mirorix.malus.plugin.config;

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

public final class SupportAppDao_Impl implements SupportApp.SupportAppDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<SupportApp> insertAbortAdapter;

  private final EntityInsertionAdapter<SupportApp> insertReplaceAdapter;

  private final EntityDeletionOrUpdateAdapter<SupportApp> updateAdapter;

  private final SharedSQLiteStatement deleteAdapter;

  private final SharedSQLiteStatement deleteAllAdapter;

  public SupportAppDao_Impl(RoomDatabase __db) {
    this.database = __db;
    // OR ABORT makes the statement fail when the id already exists, leaving the stored row
    // unchanged.
    this.insertAbortAdapter = new EntityInsertionAdapter<SupportApp>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `SupportApp` (`id`,`name`,`icon`,`packageName`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SupportApp entity) {
        // A null field takes the bindNull branch, and placeholders 1 to 4 follow the column order in the
        // SQL above.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getIcon() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIcon());
        }
        if (entity.getPackageName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPackageName());
        }
      }
    };
    // OR REPLACE means a row whose id already exists is replaced.
    this.insertReplaceAdapter = new EntityInsertionAdapter<SupportApp>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SupportApp` (`id`,`name`,`icon`,`packageName`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SupportApp entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getIcon() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIcon());
        }
        if (entity.getPackageName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPackageName());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<SupportApp>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `SupportApp` SET `id` = ?,`name` = ?,`icon` = ?,`packageName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SupportApp entity) {
        // Placeholder 5 is the WHERE id and is bound to the same id as placeholder 1, so the
        // matched row is rewritten under its own key.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getIcon());
        statement.bindString(4, entity.getPackageName());
        statement.bindString(5, entity.getId());
      }
    };
    // A SharedSQLiteStatement compiles its query once and lends the compiled statement out through
    // acquire and release.
    this.deleteAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SupportApp` WHERE `id` = ?";
      }
    };
    this.deleteAllAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SupportApp`";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because every column is a plain string and needs no type converter.
    return Collections.emptyList();
  }

  // Replaces the stored apps with the given ones in one transaction
  @Override
  public void setApps(List<SupportApp> apps) {
    // setTransactionSuccessful() runs only after every row is inserted; if the insert throws, it is skipped, while endTransaction()
    // in finally always runs.
    this.database.assertNotMainThread();
    this.database.beginTransaction();
    try {
      // The shared statement is acquired and released in its own try block, so it goes back to the
      // adapter even if the delete throws.
      final SupportSQLiteStatement _stmt = this.deleteAllAdapter.acquire();
      try {
        _stmt.executeUpdateDelete();
      } finally {
        this.deleteAllAdapter.release(_stmt);
      }
      // An empty list leaves the table empty. If two apps in the list share an id, the later
      // insert replaces the earlier row, so the last one in list order is kept.
      this.insertReplaceAdapter.insert(apps);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public List<SupportApp> getApps() {
    final String _sql = "SELECT `SupportApp`.`id` AS `id`, `SupportApp`.`name` AS `name`, `SupportApp`.`icon` AS `icon`, `SupportApp`.`packageName` AS `packageName` FROM `SupportApp`";
    // Zero bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotMainThread();
    // The false and null arguments request no in-memory copy of the cursor and no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop, and a missing column throws instead
      // of returning -1.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      // The list is presized to the cursor's row count, so it never has to grow while rows are
      // added.
      final List<SupportApp> _result = new ArrayList<SupportApp>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SupportApp _item;
        final String _tmpId;
        // Each column passes through an isNull check, so an SQL NULL becomes a Java null for that
        // field.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        // The constructor takes id, name, icon and packageName in that order, so a row with values
        // a, b, c and d becomes SupportApp(a, b, c, d).
        _item = new SupportApp(_tmpId,_tmpName,_tmpIcon,_tmpPackageName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // This runs on success and on exception, so the cursor is always closed and release() is still
      // called.
      _cursor.close();
      _statement.release();
    }
  }
}
