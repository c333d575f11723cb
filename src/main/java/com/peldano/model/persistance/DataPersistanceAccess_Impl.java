/*
 * Implements the notification DAO on a RoomDatabase. The constructor builds one insert, one delete
 * and one update statement adapter, each binding a NotificationsEntity's id and state to SQL
 * placeholders. Each write method runs inside its own transaction. The two reads turn cursor rows
 * back into entities, mapping the integer state column to a nullable Boolean.
 */
package com.peldano.model.persistance;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class DataPersistanceAccess_Impl implements DataPersistanceAccess {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNotificationsEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNotificationsEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNotificationsEntity;

  public DataPersistanceAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationsEntity = new EntityInsertionAdapter<NotificationsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `NotificationsEntity`(`notificationId`,`notificationState`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationsEntity value) {
        if (value.getNotificationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNotificationId());
        }
        final Integer _tmp;
        // State is stored as an integer: true becomes 1, false becomes 0, and null binds SQL NULL,
        // so all three values survive a round trip.
        _tmp = value.getNotificationState() == null ? null : (value.getNotificationState() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
      }
    };
    this.__deletionAdapterOfNotificationsEntity = new EntityDeletionOrUpdateAdapter<NotificationsEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on the primary key alone; the state of the passed entity plays no part.
        return "DELETE FROM `NotificationsEntity` WHERE `notificationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationsEntity value) {
        if (value.getNotificationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNotificationId());
        }
      }
    };
    this.__updateAdapterOfNotificationsEntity = new EntityDeletionOrUpdateAdapter<NotificationsEntity>(__db) {
      @Override
      public String createQuery() {
        // Because SET and WHERE both use the entity's own id, this can only change the state of an
        // existing row; an id with no matching row updates nothing.
        return "UPDATE OR ABORT `NotificationsEntity` SET `notificationId` = ?,`notificationState` = ? WHERE `notificationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationsEntity value) {
        if (value.getNotificationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNotificationId());
        }
        final Integer _tmp;
        _tmp = value.getNotificationState() == null ? null : (value.getNotificationState() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getNotificationId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNotificationId());
        }
      }
    };
  }

  @Override
  public void insertMultipleNotificationEntitys(List<NotificationsEntity> NotificationsEntitys) {
    // setTransactionSuccessful is reached only if every row inserts, so a duplicate id in one
    // element makes endTransaction roll back the whole batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationsEntity.insert(NotificationsEntitys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNotification(NotificationsEntity notification) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfNotificationsEntity.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateNotification(NotificationsEntity notification) {
    __db.beginTransaction();
    try {
      __updateAdapterOfNotificationsEntity.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public NotificationsEntity fetchOneNotificationsEntitybyNotificationId(String notificationId) {
    final String _sql = "SELECT * FROM NotificationsEntity WHERE notificationId = ?";
    // acquire takes a statement from Room's shared pool, and release in the finally block returns
    // it; release must run even when reading throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (notificationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, notificationId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfNotificationId = _cursor.getColumnIndexOrThrow("notificationId");
      final int _cursorIndexOfNotificationState = _cursor.getColumnIndexOrThrow("notificationState");
      final NotificationsEntity _result;
      // Only the first row is read, and a missing id yields null rather than an exception.
      if(_cursor.moveToFirst()) {
        _result = new NotificationsEntity();
        final String _tmpNotificationId;
        _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
        _result.setNotificationId(_tmpNotificationId);
        final Boolean _tmpNotificationState;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfNotificationState)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfNotificationState);
        }
        // Any non-zero value reads as true (a stored 2 becomes true), and NULL stays null.
        _tmpNotificationState = _tmp == null ? null : _tmp != 0;
        _result.setNotificationState(_tmpNotificationState);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotificationsEntity> fetchAllNotificationEntitys() {
    final String _sql = "SELECT * FROM NotificationsEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfNotificationId = _cursor.getColumnIndexOrThrow("notificationId");
      final int _cursorIndexOfNotificationState = _cursor.getColumnIndexOrThrow("notificationState");
      // The list is sized to the row count up front; an empty table gives an empty list, never
      // null.
      final List<NotificationsEntity> _result = new ArrayList<NotificationsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationsEntity _item;
        _item = new NotificationsEntity();
        final String _tmpNotificationId;
        _tmpNotificationId = _cursor.getString(_cursorIndexOfNotificationId);
        _item.setNotificationId(_tmpNotificationId);
        final Boolean _tmpNotificationState;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfNotificationState)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfNotificationState);
        }
        _tmpNotificationState = _tmp == null ? null : _tmp != 0;
        _item.setNotificationState(_tmpNotificationState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
