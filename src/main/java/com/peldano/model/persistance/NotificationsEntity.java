/*
 * A row of the notifications table: a non-null string primary key and a nullable Boolean state,
 * which the DAO stores as 1, 0 or NULL.
 */
package com.peldano.model.persistance;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class NotificationsEntity {
    @PrimaryKey
    @NonNull
    private String notificationId;

    public @NonNull String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(@NonNull String notificationId) {
        this.notificationId = notificationId;
    }

    public Boolean getNotificationState() {
        return notificationState;
    }

    public void setNotificationState(Boolean notificationState) {
        this.notificationState = notificationState;
    }

    /**
     * Although declared after its accessors, this is still a column, and the DAO keeps null
     * distinct from false in storage.
     */
    private Boolean notificationState;
}
