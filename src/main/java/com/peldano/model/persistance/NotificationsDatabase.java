/*
 * Room database at schema version 1 holding only the notifications table; databaseAccess supplies
 * its DAO.
 */
package com.peldano.model.persistance;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(version = 1, entities = {NotificationsEntity.class}, exportSchema = false)
public abstract class NotificationsDatabase extends RoomDatabase {
    public abstract DataPersistanceAccess databaseAccess();
}
