/*
 * Implements BusinessLicenseDao on a RoomDatabase: the constructor builds one adapter or reusable
 * statement per write operation, and each write method binds its arguments, runs inside a database
 * transaction, and ends that transaction in a finally block. Entity writes go through adapters
 * that map the seventeen businessLicense columns to numbered SQL parameters in a fixed order, and
 * the read path maps cursor columns back onto a new BusinessLicenseEntity per row. Nullable string
 * fields are bound with bindNull or bindString, so a null field becomes SQL NULL rather than an
 * error.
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

import com.sellevik.p2psbase.db.entity.BusinessLicenseEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BusinessLicenseDao_Impl implements BusinessLicenseDao {
  // Database that every adapter and statement below is created against; all transactions in this
  // class are begun and ended on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BusinessLicenseEntity> __insertionAdapterOfBusinessLicenseEntity;

  private final EntityDeletionOrUpdateAdapter<BusinessLicenseEntity> __deletionAdapterOfBusinessLicenseEntity;

  private final EntityDeletionOrUpdateAdapter<BusinessLicenseEntity> __updateAdapterOfBusinessLicenseEntity;

  // Reusable compiled statement for del(type, msgTime, account_id); acquire hands it out, and
  // release must follow so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDel;

  // Reusable compiled statement for del(account_id, uuid), kept separate because its SQL and
  // parameter count differ from the other delete.
  private final SharedSQLiteStatement __preparedStmtOfDel_1;

  public BusinessLicenseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBusinessLicenseEntity = new EntityInsertionAdapter<BusinessLicenseEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of 0 when the entity's id is 0, and OR ABORT makes a
        // constraint conflict throw and abort the statement; the column order here fixes the
        // parameter indexes that bind must follow, 1 for id through 17 for count.
        return "INSERT OR ABORT INTO `businessLicense` (`id`,`uuid`,`type`,`head_url`,`user_name`,`account_id`,`quarter_id`,`job_id`,`userGenger`,`isComMeg`,`msgType`,`msgTime`,`msgStatus`,`IsRead`,`PhotoUrl`,`otherInfo_json`,`count`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusinessLicenseEntity value) {
        // Parameter indexes must match the column list in createQuery; id is bound directly as a
        // long with no null branch.
        stmt.bindLong(1, value.id);
        if (value.uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uuid);
        }
        if (value.type == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.type);
        }
        if (value.head_url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.head_url);
        }
        if (value.user_name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.user_name);
        }
        if (value.account_id == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.account_id);
        }
        if (value.quarter_id == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.quarter_id);
        }
        if (value.job_id == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.job_id);
        }
        if (value.userGenger == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.userGenger);
        }
        // isComMeg and msgType are written as longs with no null branch, unlike the string columns
        // around them.
        stmt.bindLong(10, value.isComMeg);
        stmt.bindLong(11, value.msgType);
        if (value.msgTime == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.msgTime);
        }
        if (value.msgStatus == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.msgStatus);
        }
        if (value.IsRead == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.IsRead);
        }
        if (value.PhotoUrl == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.PhotoUrl);
        }
        if (value.otherInfo_json == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.otherInfo_json);
        }
        if (value.count == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.count);
        }
      }
    };
    this.__deletionAdapterOfBusinessLicenseEntity = new EntityDeletionOrUpdateAdapter<BusinessLicenseEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone, so every other field of the passed entity is ignored; an
        // entity whose id matches no row deletes nothing.
        return "DELETE FROM `businessLicense` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusinessLicenseEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfBusinessLicenseEntity = new EntityDeletionOrUpdateAdapter<BusinessLicenseEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten, and the row is found through the 18th
        // parameter, the entity's current id.
        return "UPDATE OR ABORT `businessLicense` SET `id` = ?,`uuid` = ?,`type` = ?,`head_url` = ?,`user_name` = ?,`account_id` = ?,`quarter_id` = ?,`job_id` = ?,`userGenger` = ?,`isComMeg` = ?,`msgType` = ?,`msgTime` = ?,`msgStatus` = ?,`IsRead` = ?,`PhotoUrl` = ?,`otherInfo_json` = ?,`count` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusinessLicenseEntity value) {
        stmt.bindLong(1, value.id);
        if (value.uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uuid);
        }
        if (value.type == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.type);
        }
        if (value.head_url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.head_url);
        }
        if (value.user_name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.user_name);
        }
        if (value.account_id == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.account_id);
        }
        if (value.quarter_id == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.quarter_id);
        }
        if (value.job_id == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.job_id);
        }
        if (value.userGenger == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.userGenger);
        }
        stmt.bindLong(10, value.isComMeg);
        stmt.bindLong(11, value.msgType);
        if (value.msgTime == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.msgTime);
        }
        if (value.msgStatus == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.msgStatus);
        }
        if (value.IsRead == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.IsRead);
        }
        if (value.PhotoUrl == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.PhotoUrl);
        }
        if (value.otherInfo_json == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.otherInfo_json);
        }
        if (value.count == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.count);
        }
        // Binding id again as the WHERE value makes the update target the row with this entity's
        // id; since SET id receives the same value, the id itself never changes.
        stmt.bindLong(18, value.id);
      }
    };
    this.__preparedStmtOfDel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // An argument bound as NULL makes its comparison unknown in SQL, so a null type, msgTime
        // or account_id deletes no rows.
        String _query = "DELETE FROM businessLicense WHERE type= ? AND msgTime=? AND account_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDel_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is uuid and 2 is account_id, the reverse of the method's parameter order,
        // and the binding code in del(account_id, uuid) follows this SQL order.
        String _query = "DELETE  FROM businessLicense WHERE uuid= ? AND account_id=? ";
        return _query;
      }
    };
  }

  @Override
  public void insert(BusinessLicenseEntity... entitys) {
    // Checked before the transaction begins, so a call from inside a suspending transaction fails
    // before any row is written.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go in under one transaction: if any insert throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back every row of this call. Example: inserting three
      // entities where the second conflicts leaves none of the three stored.
      __insertionAdapterOfBusinessLicenseEntity.insert(entitys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void del(BusinessLicenseEntity... entitys) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the id-based delete once per entity within the single transaction, so
      // the batch is removed all together or not at all.
      __deletionAdapterOfBusinessLicenseEntity.handleMultiple(entitys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(BusinessLicenseEntity... entitys) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is updated by its id inside one transaction; an entity with no matching row
      // changes nothing and does not stop the others.
      __updateAdapterOfBusinessLicenseEntity.handleMultiple(entitys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void del(String type, String msgTime, String account_id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding and released in the finally block after
    // endTransaction, so it returns to reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDel.acquire();
    // Indexes 1 to 3 follow the placeholder order type, msgTime, account_id in the SQL.
    int _argIndex = 1;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (msgTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, msgTime);
    }
    _argIndex = 3;
    if (account_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, account_id);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is discarded; the method reports nothing back to
      // its caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDel.release(_stmt);
    }
  }

  @Override
  public void del(String account_id, String uuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDel_1.acquire();
    int _argIndex = 1;
    // uuid is bound first because it is the first placeholder in the SQL, even though account_id
    // is the method's first parameter.
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    if (account_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, account_id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement is handed back whether the delete succeeded
      // or threw.
      __preparedStmtOfDel_1.release(_stmt);
    }
  }

  @Override
  public List<BusinessLicenseEntity> queryPhotoIsExist(String type, String account_id) {
    final String _sql = "SELECT * FROM businessLicense WHERE type= ? AND account_id=?";
    // The 2 is the number of placeholders to bind; the query object comes from a shared pool and
    // is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (account_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account_id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the SELECT outside any explicit transaction and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop; if any listed column is absent from the
      // result, getColumnIndexOrThrow throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfHeadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "head_url");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
      final int _cursorIndexOfQuarterId = CursorUtil.getColumnIndexOrThrow(_cursor, "quarter_id");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "job_id");
      final int _cursorIndexOfUserGenger = CursorUtil.getColumnIndexOrThrow(_cursor, "userGenger");
      final int _cursorIndexOfIsComMeg = CursorUtil.getColumnIndexOrThrow(_cursor, "isComMeg");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msgTime");
      final int _cursorIndexOfMsgStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msgStatus");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "IsRead");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "PhotoUrl");
      final int _cursorIndexOfOtherInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "otherInfo_json");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      // Sized to the row count; with no matching rows the loop never runs and an empty list, not
      // null, is returned.
      final List<BusinessLicenseEntity> _result = new ArrayList<BusinessLicenseEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BusinessLicenseEntity _item;
        _item = new BusinessLicenseEntity();
        // Each row becomes a fresh entity; string columns holding SQL NULL are set to null
        // explicitly rather than read with getString.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfHeadUrl)) {
          _item.head_url = null;
        } else {
          _item.head_url = _cursor.getString(_cursorIndexOfHeadUrl);
        }
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _item.user_name = null;
        } else {
          _item.user_name = _cursor.getString(_cursorIndexOfUserName);
        }
        if (_cursor.isNull(_cursorIndexOfAccountId)) {
          _item.account_id = null;
        } else {
          _item.account_id = _cursor.getString(_cursorIndexOfAccountId);
        }
        if (_cursor.isNull(_cursorIndexOfQuarterId)) {
          _item.quarter_id = null;
        } else {
          _item.quarter_id = _cursor.getString(_cursorIndexOfQuarterId);
        }
        if (_cursor.isNull(_cursorIndexOfJobId)) {
          _item.job_id = null;
        } else {
          _item.job_id = _cursor.getString(_cursorIndexOfJobId);
        }
        if (_cursor.isNull(_cursorIndexOfUserGenger)) {
          _item.userGenger = null;
        } else {
          _item.userGenger = _cursor.getString(_cursorIndexOfUserGenger);
        }
        // isComMeg and msgType are read as ints with no null check, matching how they are bound on
        // write.
        _item.isComMeg = _cursor.getInt(_cursorIndexOfIsComMeg);
        _item.msgType = _cursor.getInt(_cursorIndexOfMsgType);
        if (_cursor.isNull(_cursorIndexOfMsgTime)) {
          _item.msgTime = null;
        } else {
          _item.msgTime = _cursor.getString(_cursorIndexOfMsgTime);
        }
        if (_cursor.isNull(_cursorIndexOfMsgStatus)) {
          _item.msgStatus = null;
        } else {
          _item.msgStatus = _cursor.getString(_cursorIndexOfMsgStatus);
        }
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _item.IsRead = null;
        } else {
          _item.IsRead = _cursor.getString(_cursorIndexOfIsRead);
        }
        if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
          _item.PhotoUrl = null;
        } else {
          _item.PhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfOtherInfoJson)) {
          _item.otherInfo_json = null;
        } else {
          _item.otherInfo_json = _cursor.getString(_cursorIndexOfOtherInfoJson);
        }
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _item.count = null;
        } else {
          _item.count = _cursor.getString(_cursorIndexOfCount);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query here runs even if a column lookup or
      // read throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps to a String or numeric field without a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
