package com.mirorix.malus.plugin.config;

import android.database.Cursor;

import androidx.room.b0;
import androidx.room.c0;
import androidx.room.o0;
import androidx.room.r0;
import androidx.room.u0;

import c.q.a.f_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SupportAppDao_Impl implements SupportApp.AppListHolder {
  private final o0 database;

  private final c0<SupportApp> insertAbortAdapter;

  private final c0<SupportApp> insertReplaceAdapter;

  private final b0<SupportApp> updateAdapter;

  private final u0 deleteAdapter;

  private final u0 deleteAllAdapter;

  public SupportAppDao_Impl(o0 __db) {
    this.database = __db;
    // OR ABORT means inserting an id that already exists fails instead of overwriting the row.
    this.insertAbortAdapter = new c0<SupportApp>(__db) {
      @Override
      public String d() {
        return "INSERT OR ABORT INTO `SupportApp` (`id`,`name`,`icon`,`packageName`) VALUES (?,?,?,?)";
      }

      @Override
      public void g(f_2 statement, SupportApp entity) {
        // A null field takes the F branch, and placeholders 1 to 4 follow the column order in the
        // SQL above.
        if (entity.getId() == null) {
          statement.F(1);
        } else {
          statement.t(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.F(2);
        } else {
          statement.t(2, entity.getName());
        }
        if (entity.getIcon() == null) {
          statement.F(3);
        } else {
          statement.t(3, entity.getIcon());
        }
        if (entity.getPackageName() == null) {
          statement.F(4);
        } else {
          statement.t(4, entity.getPackageName());
        }
      }
    };
    // OR REPLACE means a row whose id already exists is replaced, which lets setApps rewrite
    // entries without deleting them first.
    this.insertReplaceAdapter = new c0<SupportApp>(__db) {
      @Override
      public String d() {
        return "INSERT OR REPLACE INTO `SupportApp` (`id`,`name`,`icon`,`packageName`) VALUES (?,?,?,?)";
      }

      @Override
      public void g(f_2 statement, SupportApp entity) {
        if (entity.getId() == null) {
          statement.F(1);
        } else {
          statement.t(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.F(2);
        } else {
          statement.t(2, entity.getName());
        }
        if (entity.getIcon() == null) {
          statement.F(3);
        } else {
          statement.t(3, entity.getIcon());
        }
        if (entity.getPackageName() == null) {
          statement.F(4);
        } else {
          statement.t(4, entity.getPackageName());
        }
      }
    };
    this.updateAdapter = new b0<SupportApp>(__db) {
      @Override
      public String d() {
        return "UPDATE OR ABORT `SupportApp` SET `id` = ?,`name` = ?,`icon` = ?,`packageName` = ? WHERE `id` = ?";
      }
    };
    this.deleteAdapter = new u0(__db) {
      @Override
      public String d() {
        return "DELETE FROM `SupportApp` WHERE `id` = ?";
      }
    };
    this.deleteAllAdapter = new u0(__db) {
      @Override
      public String d() {
        return "DELETE FROM `SupportApp`";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Inserts or replaces all given apps in one transaction
  @Override
  public void setApps(List<SupportApp> apps) {
    // y() runs only after every row is inserted; if the insert throws, y() is skipped, while g()
    // in finally always runs.
    this.database.b();
    this.database.c();
    try {
      this.insertReplaceAdapter.h(apps);
      this.database.y();
    } finally {
      this.database.g();
    }
  }

  @Override
  public List<SupportApp> getApps() {
    final String _sql = "SELECT `SupportApp`.`id` AS `id`, `SupportApp`.`name` AS `name`, `SupportApp`.`icon` AS `icon`, `SupportApp`.`packageName` AS `packageName` FROM `SupportApp`";
    // The query has no placeholders, hence zero arguments.
    final r0 _statement = r0.f(_sql, 0);
    this.database.b();
    final Cursor _cursor = androidx.room.x0.c_2.c(this.database, _statement, false, null);
    try {
      // Column indices are resolved once by name before the loop rather than for each row.
      final int _cursorIndexOfId = androidx.room.x0.b_2.e(_cursor, "id");
      final int _cursorIndexOfName = androidx.room.x0.b_2.e(_cursor, "name");
      final int _cursorIndexOfIcon = androidx.room.x0.b_2.e(_cursor, "icon");
      final int _cursorIndexOfPackageName = androidx.room.x0.b_2.e(_cursor, "packageName");
      // The list is sized from the row count, and an empty table yields an empty list, never null.
      final List<SupportApp> _result = new ArrayList<SupportApp>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SupportApp _item;
        final String _tmpId;
        // Any column may be NULL in storage and is passed through as a null field.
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
        // Constructor order is id, name, icon, packageName, matching the SELECT.
        _item = new SupportApp(_tmpId,_tmpName,_tmpIcon,_tmpPackageName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // This runs on success and on exception, so the cursor is always closed and A() is still
      // called.
      _cursor.close();
      _statement.A();
    }
  }
}
