/*
 * Implements the notifications Room database with one table, NotificationsEntity, keyed by a text
 * notificationId with a nullable integer notificationState. createOpenHelper builds the SQLite
 * helper whose delegate creates, drops, opens and checks the version 1 schema.
 * createInvalidationTracker lists the table so that changes to it can be observed. databaseAccess
 * lazily creates one DAO instance, and clearAllTables empties the table and compacts the file.
 */
package com.peldano.model.persistance;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class NotificationsDatabase_Impl extends NotificationsDatabase {
  /**
   * Volatile, so the double-checked creation in databaseAccess hands other threads a fully built
   * DAO.
   */
  private volatile DataPersistanceAccess _dataPersistanceAccess;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares this version and the identity hash passed at the end with what the
    // file stores, to decide whether to create, migrate or reject it.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // notificationState is a nullable INTEGER, so a Boolean state is stored as 0, 1 or NULL;
        // callers treat NULL as on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationsEntity` (`notificationId` TEXT NOT NULL, `notificationState` INTEGER, PRIMARY KEY(`notificationId`))");
        // This bookkeeping table holds the schema identity that is checked when the file is opened
        // again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9ca1241220051df83b2e539813c523b8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `NotificationsEntity`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards to the callbacks registered on the builder; the null check covers a builder
        // that registered none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open database and starts change tracking before the user callbacks run, so
        // they get a database that is ready.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The expected table: notificationId is TEXT, not null and first in the primary key,
        // notificationState is a nullable INTEGER outside the key, and there are no foreign keys
        // or indices.
        final HashMap<String, TableInfo.Column> _columnsNotificationsEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsNotificationsEntity.put("notificationId", new TableInfo.Column("notificationId", "TEXT", true, 1));
        _columnsNotificationsEntity.put("notificationState", new TableInfo.Column("notificationState", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationsEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationsEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationsEntity = new TableInfo("NotificationsEntity", _columnsNotificationsEntity, _foreignKeysNotificationsEntity, _indicesNotificationsEntity);
        // The actual table is read from the file and compared with the expected one; any
        // difference in columns, nullability, keys or indices throws, so a migration that leaves
        // another schema fails on open.
        final TableInfo _existingNotificationsEntity = TableInfo.read(_db, "NotificationsEntity");
        if (! _infoNotificationsEntity.equals(_existingNotificationsEntity)) {
          throw new IllegalStateException("Migration didn't properly handle NotificationsEntity(com.peldano.model.persistance.NotificationsEntity).\n"
                  + " Expected:\n" + _infoNotificationsEntity + "\n"
                  + " Found:\n" + _existingNotificationsEntity);
        }
      }
    }, "9ca1241220051df83b2e539813c523b8", "9ca1241220051df83b2e539813c523b8");
    // The file name and the open-helper factory come from the builder's configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so NotificationsEntity is the only table observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "NotificationsEntity");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `NotificationsEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs after the transaction ends, even when it failed: a full WAL checkpoint moves the
      // deletes into the main database file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DataPersistanceAccess databaseAccess() {
    // Once the DAO exists it is returned without locking; the second null check inside the lock
    // stops two threads from each creating one.
    if (_dataPersistanceAccess != null) {
      return _dataPersistanceAccess;
    } else {
      synchronized(this) {
        if(_dataPersistanceAccess == null) {
          _dataPersistanceAccess = new DataPersistanceAccess_Impl(this);
        }
        return _dataPersistanceAccess;
      }
    }
  }
}
