/*
 * Room-style data access implementation for the `photo` table that inserts, updates and deletes
 * PhotoEntity rows and looks one up by its four text keys. The constructor builds every SQL
 * statement holder once against the shared RoomDatabase, and each public method then binds its
 * arguments into one of them and runs it. Every write method runs inside its own database
 * transaction, committing only if the statement finishes without throwing. Shared statements are
 * acquired before binding and released in a finally block after the transaction ends, so each
 * compiled statement can be reused by the next call.
 */
package com.sellevik.p2psbase.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sellevik.p2psbase.db.entity.PhotoEntity;

import java.util.Collections;
import java.util.List;

public final class PhotoDao_Impl implements PhotoDao {
  /**
   * Database handle shared by every adapter and statement below. It opens the transactions and
   * runs the lookup query.
   */
  private final RoomDatabase __db;

  /**
   * Inserts whole rows. It is built once and reused for every insert call.
   */
  private final EntityInsertionAdapter<PhotoEntity> __insertionAdapterOfPhotoEntity;

  /**
   * Deletes rows by primary key only; no other column affects which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<PhotoEntity> __deletionAdapterOfPhotoEntity;

  /**
   * Rewrites all seven columns of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<PhotoEntity> __updateAdapterOfPhotoEntity;

  /**
   * The next five fields hold reusable statements with fixed SQL text; each method binds fresh
   * arguments before executing.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelPhotoWhereType;

  private final SharedSQLiteStatement __preparedStmtOfDelPhotoWhereTypeNoField;

  private final SharedSQLiteStatement __preparedStmtOfDelPhotoWhereField;

  private final SharedSQLiteStatement __preparedStmtOfDelPhotoWherePhotoType;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMsgStatus;

  public PhotoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhotoEntity = new EntityInsertionAdapter<PhotoEntity>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` sends an entity id of 0 as NULL rather than 0; any other id is written as
        // given. OR ABORT makes a constraint conflict throw instead of silently replacing or
        // skipping the row.
        return "INSERT OR ABORT INTO `photo` (`id`,`photo_type`,`cls`,`task_id`,`field_id`,`photo_desc_json`,`photo_json`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhotoEntity value) {
        // Bind positions 1 to 7 must follow the column order in the INSERT text above. Each
        // nullable text field binds SQL NULL when it is null.
        stmt.bindLong(1, value.id);
        if (value.photo_type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.photo_type);
        }
        if (value.cls == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.cls);
        }
        if (value.taskId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.taskId);
        }
        if (value.field_id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.field_id);
        }
        if (value.photo_desc_json == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.photo_desc_json);
        }
        if (value.photo_json == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.photo_json);
        }
      }
    };
    this.__deletionAdapterOfPhotoEntity = new EntityDeletionOrUpdateAdapter<PhotoEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `photo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhotoEntity value) {
        // Only the id is bound, so two entities with the same id delete the same row, and the
        // second delete simply affects nothing.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfPhotoEntity = new EntityDeletionOrUpdateAdapter<PhotoEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `photo` SET `id` = ?,`photo_type` = ?,`cls` = ?,`task_id` = ?,`field_id` = ?,`photo_desc_json` = ?,`photo_json` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhotoEntity value) {
        // The id is bound twice: position 1 sets `id` to its current value and position 8 selects
        // the row. A row whose id is not in the table is left untouched and no error is raised.
        stmt.bindLong(1, value.id);
        if (value.photo_type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.photo_type);
        }
        if (value.cls == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.cls);
        }
        if (value.taskId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.taskId);
        }
        if (value.field_id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.field_id);
        }
        if (value.photo_desc_json == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.photo_desc_json);
        }
        if (value.photo_json == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.photo_json);
        }
        stmt.bindLong(8, value.id);
      }
    };
    this.__preparedStmtOfDelPhotoWhereType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // All four conditions must hold, so rows are removed only for an exact match on type, cls,
        // task and field.
        final String _query = "DELETE FROM photo WHERE photo_type ==? AND cls=? AND  task_id=? AND field_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDelPhotoWhereTypeNoField = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same as the statement above but without the field condition, so it clears every field's
        // rows for one type, cls and task.
        final String _query = "DELETE FROM photo WHERE photo_type ==? AND cls=? AND  task_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDelPhotoWhereField = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Ignores cls and task, removing rows of one type with the given field id across all
        // tasks.
        final String _query = "DELETE FROM photo WHERE photo_type ==?  AND  field_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDelPhotoWherePhotoType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM photo WHERE photo_type ==?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMsgStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders are ordered photo_json, photo_desc_json, photo_type, cls, task_id. The
        // method that binds them must keep this order even though its own parameters are listed
        // differently.
        final String _query = "UPDATE photo SET photo_json=?, photo_desc_json=? WHERE photo_type=?  AND cls=? AND  task_id=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PhotoEntity... infos) {
    // Throws if the current thread is inside a suspending transaction, so this blocking call
    // cannot run there.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All given entities go in within one transaction. If any insert aborts, the exception skips
      // setTransactionSuccessful and endTransaction rolls back the rows inserted earlier in this
      // same call.
      __insertionAdapterOfPhotoEntity.insert(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void del(final PhotoEntity... infos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity. The count of affected rows it reports is
      // discarded here.
      __deletionAdapterOfPhotoEntity.handleMultiple(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PhotoEntity... infos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is updated in turn within one transaction, so a failure on a later entity also
      // undoes the earlier updates.
      __updateAdapterOfPhotoEntity.handleMultiple(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delPhotoWhereType(final String photo_type, final String clsName,
      final String task_id, final String field_id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before binding and must be released in the finally block
    // below. Otherwise the next caller would have to compile a fresh copy.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelPhotoWhereType.acquire();
    int _argIndex = 1;
    // A null argument binds SQL NULL. Since `=` against NULL is never true in SQL, a null for any
    // of the four keys matches no rows and nothing is deleted.
    if (photo_type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, photo_type);
    }
    _argIndex = 2;
    if (clsName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clsName);
    }
    _argIndex = 3;
    if (task_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, task_id);
    }
    _argIndex = 4;
    if (field_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, field_id);
    }
    // The transaction begins only after binding succeeds, so the bind steps never leave a
    // transaction open.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction in the same finally block, so the statement is returned
      // even when the delete throws.
      __preparedStmtOfDelPhotoWhereType.release(_stmt);
    }
  }

  @Override
  public void delPhotoWhereType(final String photo_type, final String clsName,
      final String task_id) {
    __db.assertNotSuspendingTransaction();
    // Three-key variant: same binding and release pattern as the four-key overload, using the
    // statement without the field_id condition.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelPhotoWhereTypeNoField.acquire();
    int _argIndex = 1;
    if (photo_type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, photo_type);
    }
    _argIndex = 2;
    if (clsName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clsName);
    }
    _argIndex = 3;
    if (task_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, task_id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelPhotoWhereTypeNoField.release(_stmt);
    }
  }

  @Override
  public void delPhotoWhereField(final String photo_type, final String field_id) {
    __db.assertNotSuspendingTransaction();
    // Two-key delete. A null in either argument matches nothing, following the same
    // NULL-comparison rule as the other deletes.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelPhotoWhereField.acquire();
    int _argIndex = 1;
    if (photo_type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, photo_type);
    }
    _argIndex = 2;
    if (field_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, field_id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelPhotoWhereField.release(_stmt);
    }
  }

  @Override
  public void delPhotoWherePhotoType(final String photo_type) {
    __db.assertNotSuspendingTransaction();
    // Removes every row of the given type. For example, passing the type of existing photos clears
    // them all regardless of cls, task or field.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelPhotoWherePhotoType.acquire();
    int _argIndex = 1;
    if (photo_type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, photo_type);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelPhotoWherePhotoType.release(_stmt);
    }
  }

  @Override
  public void updateMsgStatus(final String photo_type, final String photo_json,
      final String photo_desc_json, final String clsName, final String task_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMsgStatus.acquire();
    int _argIndex = 1;
    // photo_json is bound first even though photo_type is the first parameter. The bind order
    // follows the SET and WHERE placeholders, not the method signature.
    if (photo_json == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, photo_json);
    }
    _argIndex = 2;
    if (photo_desc_json == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, photo_desc_json);
    }
    _argIndex = 3;
    // The three WHERE keys are bound last. A null in any of them updates no rows.
    if (photo_type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, photo_type);
    }
    _argIndex = 4;
    if (clsName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clsName);
    }
    _argIndex = 5;
    if (task_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, task_id);
    }
    __db.beginTransaction();
    try {
      // The number of updated rows is not returned, so callers cannot tell whether any row
      // matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMsgStatus.release(_stmt);
    }
  }

  @Override
  public PhotoEntity queryPhotoIsExist(final String photo_type, final String clsName,
      final String task_id, final String field_id) {
    final String _sql = "SELECT * FROM photo WHERE photo_type= ? AND cls=? AND  task_id=? AND field_id=?";
    // Takes a pooled query object sized for 4 arguments; it must be released in the finally block
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (photo_type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, photo_type);
    }
    _argIndex = 2;
    if (clsName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clsName);
    }
    _argIndex = 3;
    if (task_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, task_id);
    }
    _argIndex = 4;
    if (field_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, field_id);
    }
    // The check runs after binding but before the query, so a call from inside a suspending
    // transaction fails before touching the cursor.
    __db.assertNotSuspendingTransaction();
    // The false flag asks DBUtil not to copy the cursor into memory, and the null means the query
    // cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved by name and throws if the column is absent from the result.
      // This keeps the reads below independent of column order.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPhotoType = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_type");
      final int _cursorIndexOfCls = CursorUtil.getColumnIndexOrThrow(_cursor, "cls");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "field_id");
      final int _cursorIndexOfPhotoDescJson = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_desc_json");
      final int _cursorIndexOfPhotoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_json");
      final PhotoEntity _result;
      // Only the first matching row is read; any further matches with the same four keys are
      // ignored.
      if(_cursor.moveToFirst()) {
        _result = new PhotoEntity();
        // The id is read with getInt rather than getLong.
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfPhotoType)) {
          _result.photo_type = null;
        } else {
          _result.photo_type = _cursor.getString(_cursorIndexOfPhotoType);
        }
        if (_cursor.isNull(_cursorIndexOfCls)) {
          _result.cls = null;
        } else {
          _result.cls = _cursor.getString(_cursorIndexOfCls);
        }
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _result.taskId = null;
        } else {
          _result.taskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        if (_cursor.isNull(_cursorIndexOfFieldId)) {
          _result.field_id = null;
        } else {
          _result.field_id = _cursor.getString(_cursorIndexOfFieldId);
        }
        if (_cursor.isNull(_cursorIndexOfPhotoDescJson)) {
          _result.photo_desc_json = null;
        } else {
          _result.photo_desc_json = _cursor.getString(_cursorIndexOfPhotoDescJson);
        }
        if (_cursor.isNull(_cursorIndexOfPhotoJson)) {
          _result.photo_json = null;
        } else {
          _result.photo_json = _cursor.getString(_cursorIndexOfPhotoJson);
        }
      } else {
        // No match, including any lookup with a null key, yields null rather than an empty entity.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, on both the normal and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The empty list means these queries need no type converters; every column maps directly to a
   * text or integer field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
