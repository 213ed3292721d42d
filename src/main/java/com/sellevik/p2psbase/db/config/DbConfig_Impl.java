/*
 * Supplies Room with what DbConfig needs at run time: an open helper whose delegate creates,
 * drops, opens and validates the two tables, an invalidation tracker over them, a clearAllTables
 * that empties both, and lazily built DAO singletons. Room calls createOpenHelper and
 * createInvalidationTracker while it builds the database. The delegate's callbacks then run when
 * SQLite first creates or opens the file. Schema version 1 and the identity hash stored in
 * room_master_table must agree with what RoomOpenHelper checks on open, or opening fails.
 */
package com.sellevik.p2psbase.db.config;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import com.sellevik.p2psbase.db.dao.BusinessLicenseDao;
import com.sellevik.p2psbase.db.dao.BusinessLicenseDao_Impl;
import com.sellevik.p2psbase.db.dao.PhotoDao;
import com.sellevik.p2psbase.db.dao.PhotoDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Written by hand in the form Room 2.2.5's processor generates for DbConfig; the tables match the
 * columns PhotoDao_Impl and BusinessLicenseDao_Impl bind and read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DbConfig_Impl extends DbConfig {
  // Volatile so that the unlocked null check in mPhotoDaoDao sees a fully built instance.
  private volatile PhotoDao _photoDao;

  private volatile BusinessLicenseDao _businessLicenseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries the schema version; when the stored version differs, RoomOpenHelper runs
    // migrations from the configuration or, where allowed, drops and recreates the tables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and nullability here must match onValidateSchema exactly, or the
        // next open reports the photo table as mismatched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `photo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `photo_type` TEXT, `cls` TEXT, `task_id` TEXT, `field_id` TEXT, `photo_desc_json` TEXT, `photo_json` TEXT)");
        // Apart from id, isComMeg and msgType are the only NOT NULL columns, matching their
        // notNull flags in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `businessLicense` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `type` TEXT, `head_url` TEXT, `user_name` TEXT, `account_id` TEXT, `quarter_id` TEXT, `job_id` TEXT, `userGenger` TEXT, `isComMeg` INTEGER NOT NULL, `msgType` INTEGER NOT NULL, `msgTime` TEXT, `msgStatus` TEXT, `IsRead` TEXT, `PhotoUrl` TEXT, `otherInfo_json` TEXT, `count` TEXT)");
        // room_master_table holds the identity hash that RoomOpenHelper compares, on every open,
        // with the two hash arguments passed with this delegate.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id with INSERT OR REPLACE keeps a single row, so recreating the tables never
        // leaves two hashes.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '57ed05f07f986cde01275d3ec8edd038')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Once both tables are dropped, each registered callback is told through
        // onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `photo`");
        _db.execSQL("DROP TABLE IF EXISTS `businessLicense`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables when the file is new, and only forwards to registered
        // callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database and starts invalidation tracking before user callbacks see it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops Room's full-text sync triggers before a migration changes the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity 7 is the photo column count; id is the single primary-key column, at
        // position 1, and the only one marked not null.
        final HashMap<String, TableInfo.Column> _columnsPhoto = new HashMap<String, TableInfo.Column>(7);
        _columnsPhoto.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoto.put("photo_type", new TableInfo.Column("photo_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoto.put("cls", new TableInfo.Column("cls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoto.put("task_id", new TableInfo.Column("task_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoto.put("field_id", new TableInfo.Column("field_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoto.put("photo_desc_json", new TableInfo.Column("photo_desc_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoto.put("photo_json", new TableInfo.Column("photo_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhoto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhoto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhoto = new TableInfo("photo", _columnsPhoto, _foreignKeysPhoto, _indicesPhoto);
        // TableInfo.read describes the live table, so a column added, removed, renamed or retyped
        // on either side fails the comparison.
        final TableInfo _existingPhoto = TableInfo.read(_db, "photo");
        if (! _infoPhoto.equals(_existingPhoto)) {
          // A failed result makes RoomOpenHelper throw with this text, which names the entity and
          // shows the expected table against the one found.
          return new RoomOpenHelper.ValidationResult(false, "photo(com.sellevik.p2psbase.db.entity.PhotoEntity).\n"
                  + " Expected:\n" + _infoPhoto + "\n"
                  + " Found:\n" + _existingPhoto);
        }
        // Seventeen columns; the two INTEGER flag columns are not null as in the CREATE statement,
        // and all the rest are nullable text.
        final HashMap<String, TableInfo.Column> _columnsBusinessLicense = new HashMap<String, TableInfo.Column>(17);
        _columnsBusinessLicense.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessLicense.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessLicense.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessLicense.put("head_url", new TableInfo.Column("head_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessLicense.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessLicense.put("account_id", new TableInfo.Column("account_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessLicense.put("quarter_id", new TableInfo.Column("quarter_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessLicense.put("job_id", new TableInfo.Column("job_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessLicense.put("userGenger", new TableInfo.Column("userGenger", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessLicense.put("isComMeg", new TableInfo.Column("isComMeg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessLicense.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessLicense.put("msgTime", new TableInfo.Column("msgTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessLicense.put("msgStatus", new TableInfo.Column("msgStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessLicense.put("IsRead", new TableInfo.Column("IsRead", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessLicense.put("PhotoUrl", new TableInfo.Column("PhotoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessLicense.put("otherInfo_json", new TableInfo.Column("otherInfo_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBusinessLicense.put("count", new TableInfo.Column("count", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBusinessLicense = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBusinessLicense = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBusinessLicense = new TableInfo("businessLicense", _columnsBusinessLicense, _foreignKeysBusinessLicense, _indicesBusinessLicense);
        final TableInfo _existingBusinessLicense = TableInfo.read(_db, "businessLicense");
        if (! _infoBusinessLicense.equals(_existingBusinessLicense)) {
          return new RoomOpenHelper.ValidationResult(false, "businessLicense(com.sellevik.p2psbase.db.entity.BusinessLicenseEntity).\n"
                  + " Expected:\n" + _infoBusinessLicense + "\n"
                  + " Found:\n" + _existingBusinessLicense);
        }
        // Reached only when both tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "57ed05f07f986cde01275d3ec8edd038", "57ed05f07f986cde01275d3ec8edd038");
    // The file name and the SQLite factory come from the configuration Room builds, for example
    // DbConfig.DB_NAME when the builder is given that name.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only photo and
    // businessLicense are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "photo","businessLicense");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      _db.execSQL("DELETE FROM `photo`");
      _db.execSQL("DELETE FROM `businessLicense`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM run in finally, after endTransaction, so they run even if a
      // delete failed. VACUUM is skipped while an outer transaction is still open, because SQLite
      // refuses it inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PhotoDao mPhotoDaoDao() {
    // Double-checked locking: once the DAO is built the fast path skips the lock, and the second
    // check inside the lock stops two threads each building one.
    if (_photoDao != null) {
      return _photoDao;
    } else {
      synchronized(this) {
        if(_photoDao == null) {
          _photoDao = new PhotoDao_Impl(this);
        }
        return _photoDao;
      }
    }
  }

  @Override
  public BusinessLicenseDao mBusinessLicenseDao() {
    // Same double-checked pattern as mPhotoDaoDao, using the same lock on this database.
    if (_businessLicenseDao != null) {
      return _businessLicenseDao;
    } else {
      synchronized(this) {
        if(_businessLicenseDao == null) {
          _businessLicenseDao = new BusinessLicenseDao_Impl(this);
        }
        return _businessLicenseDao;
      }
    }
  }
}
