/*
 * Room data-access interface for NotificationsEntity rows keyed by notificationId: batch insert,
 * delete, update, lookup by id and full listing.
 */
package com.peldano.model.persistance;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface DataPersistanceAccess {
    /**
     * ABORT makes a row whose notificationId already exists fail the insert instead of replacing
     * it.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    public void insertMultipleNotificationEntitys(List<NotificationsEntity> NotificationsEntitys);

    @Delete
    public void deleteNotification(NotificationsEntity notification);

    @Update(onConflict = OnConflictStrategy.ABORT)
    public void updateNotification(NotificationsEntity notification);

    @Query("SELECT * FROM NotificationsEntity WHERE notificationId = :notificationId")
    NotificationsEntity fetchOneNotificationsEntitybyNotificationId(String notificationId);

    @Query("SELECT * FROM NotificationsEntity")
    List<NotificationsEntity> fetchAllNotificationEntitys();
}
