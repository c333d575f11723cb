package com.peldano.mutable_shell;

import android.content.Context;

import androidx.room.Room;

import com.peldano.model.School;
import com.peldano.model.persistance.NotificationsDatabase;
import com.peldano.util.Guard;

/**
 * Process-wide data: the splash thread writes it, the main thread polls it.
 */
public class GlobalData {
    private static CoreDataSupplier coreDataSupplier;
    private static NotificationsDatabase notificationsDatabase;

    public static synchronized boolean isCoreDataSupplierInitialized() {
        return null != coreDataSupplier;
    }

    public static synchronized void initializeCoreDataCache(Context context) {
        coreDataSupplier = new CoreDataSupplier(context);
    }

    public static synchronized CoreDataSupplier getCoreDataSupplier() {
        Guard.AssertIsNotNull(coreDataSupplier);
        return coreDataSupplier;
    }

    /**
     * The configured school with this id, or null.
     */
    public static synchronized School getConfigDataForSchool(int schoolId) {
        for (School school : getCoreDataSupplier().getJsonConfig().schools) {
            if (Integer.parseInt(school.school_id) == schoolId) {
                return school;
            }
        }
        return null;
    }

    /**
     * The one notification settings database; the settings screen reads it on the main thread.
     */
    public static synchronized NotificationsDatabase getNotificationsDatabase(Context context) {
        if (null == notificationsDatabase) {
            notificationsDatabase = Room.databaseBuilder(context.getApplicationContext(),
                    NotificationsDatabase.class, "notifications.db").allowMainThreadQueries().build();
        }
        return notificationsDatabase;
    }
}
