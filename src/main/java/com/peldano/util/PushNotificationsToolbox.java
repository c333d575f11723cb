/*
 * Registers the device's Firebase push token with the notification server. getToken asks Firebase
 * for the current token. sendRegistrationToServer walks the configured schools, skips those whose
 * stored push setting is explicitly false, and posts the token with each remaining school's
 * numeric id in a blocking call.
 */
package com.peldano.util;

import android.content.Context;
import android.util.Log;

import com.peldano.RecdApplication;
import com.peldano.model.School;
import com.peldano.model.persistance.DataPersistanceAccess;
import com.peldano.model.persistance.NotificationsEntity;
import com.peldano.mutable_shell.CoreDataSupplier;
import com.peldano.mutable_shell.GlobalData;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

import retrofit2.Response;

public class PushNotificationsToolbox {
    private static final String TAG = PushNotificationsToolbox.class.getSimpleName();

    public static String getToken() {
        // This can be null when no token exists yet; sendRegistrationToServer then returns early.
        return FirebaseInstanceId.getInstance().getToken();
    }

    /**
     * Registers the token with the notification server once for each configured school whose push
     * setting is not switched off. Runs on the splash thread; a failed call is only logged.
     */
    public static void sendRegistrationToServer(CoreDataSupplier data, Context context, String token) {
        if (null == token) {
            Log.i(TAG, "No push token; nothing is registered.");
            return;
        }

        DataPersistanceAccess access = GlobalData.getNotificationsDatabase(context).databaseAccess();

        for (School school : data.getJsonConfig().schools) {
            NotificationsEntity setting = access.fetchOneNotificationsEntitybyNotificationId(school.school_id);
            // Having no row or a null state counts as on, as in PushNotificationSettings, so a
            // school never shown on the settings screen is registered.
            if (null != setting && Boolean.FALSE.equals(setting.getNotificationState())) {
                continue;
            }

            try {
                // execute blocks, one request per school in turn; a failure for one school is
                // logged and the loop goes on to the next.
                Response<Void> response = RecdApplication.getNotificationAPIService()
                        .registerDevice(Integer.parseInt(school.school_id), token).execute();
                if (false == response.isSuccessful()) {
                    Log.e(TAG, "Registration for school " + school.school_id + " failed: HTTP " + response.code());
                }
            } catch (IOException e) {
                Log.e(TAG, "Registration for school " + school.school_id + " failed: " + e);
            }
        }
    }
}
