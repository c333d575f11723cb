/*
 * Application subclass that builds process-wide singletons in onCreate: the configuration, a REST
 * client, the application context and SharedPreferences-backed user settings. Static getters
 * expose them to the rest of the app. isGlobalDataLoaded checks, in order, that config data is
 * loaded, that the selected school id is at least 2 and that GlobalData holds data for that
 * school. Both API getters retarget the one shared client's base URL before returning its service.
 */
package com.peldano;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.peldano.mutable_shell.GlobalData;
import com.peldano.retro.RestClient;
import com.peldano.retro.service.ApiService;
import com.peldano.retro.service.NotificationService;
import com.peldano.service.UserSettings;
import com.peldano.service.implementation.SharedPreferencesUserSettings;
import com.peldano.util.Guard;
import com.peldano.util.functional.Failure;
import com.peldano.util.functional.Result;
import com.peldano.util.functional.Success;

public class RecdApplication extends Application {
    private static final String TAG = RecdApplication.class.getSimpleName();

    private static RestClient restClient;
    private static Configuration configuration;
    private static Context context;
    private static SharedPreferencesUserSettings userSettings;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "RecdApplication.onCreate()");

        // Stops a second initialization from overwriting the static configuration within one
        // process.
        Guard.AssertIsTrue(null == configuration);

        configuration = new Configuration();

        restClient = new RestClient(getApplicationContext());

        RecdApplication.context = getApplicationContext();

        userSettings = new SharedPreferencesUserSettings(RecdApplication.context);
    }

    public static UserSettings getUserSettings() {
        Guard.AssertIsNotNull(userSettings);
        return userSettings;
    }

    public static int getCurrentSchoolId() {
        // Throws NumberFormatException if the selected school's id string isn't numeric.
        return Integer.parseInt(getConfiguration().getSelectedSchool().school_id);
    }

    public static Configuration getConfiguration() {

        Guard.AssertIsNotNull(configuration);

        return configuration;
    }

    public static boolean isSchoolAppConfigDataLoaded() {
        // Unlike getConfiguration, returns false instead of asserting when onCreate hasn't run
        // yet.
        if (null == configuration) {
            return false;
        }

        return configuration.isSchoolAppConfigDataLoaded();
    }

    public static void waitForGlobalDataToLoad() {
        // Same polling as MainMenuActivity's wait, but with 10 ms sleeps and the fuller
        // isGlobalDataLoaded check; Guard.Fail is called once more than 30,000 ms have passed.
        long begin = System.nanoTime();

        Result<String> globalDataIsLoaded = RecdApplication.isGlobalDataLoaded();
        while (false == globalDataIsLoaded.isSuccess()) {

            long durationInNanos = System.nanoTime() - begin;
            long durationInMilliseconds = durationInNanos / 1000000;

            Log.i(TAG, "School data has not yet loaded. Wait time so far in ms: " + durationInMilliseconds);

            if (30 * 1000 < durationInMilliseconds) {
                Guard.Fail("Timeout waiting for configuration data to load.");
            }

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Log.i(TAG, e.toString());
            }

            globalDataIsLoaded = RecdApplication.isGlobalDataLoaded();
        }
    }

    /**
     * Each failure carries a message naming the first unmet step; for example, a selected
     * school_id of "1" yields "school id not set" even when config data is loaded.
     */
    public static Result<String> isGlobalDataLoaded() {
        Configuration localConfiguration = getConfiguration();

        if (null == localConfiguration) {
            return new Failure<String>("app config is null");
        }

        if (false == localConfiguration.isSchoolAppConfigDataLoaded()) {
            return new Failure<String>("app config data not loaded");
        }

        int schoolId = Integer.parseInt(getConfiguration().getSelectedSchool().school_id);

        if (schoolId < 2) {
            return new Failure<String>("school id not set");
        }

        if (null == GlobalData.getConfigDataForSchool(schoolId)) {
            return new Failure<String>("Data for school id is null");

        }

        return new Success<String>("Success");

    }


    public static ApiService getRestAPIService() {
        // The base URL is set on the shared client right before each fetch, so the returned
        // service targets the endpoint its getter names.
        restClient.setRECDBaseUrl();

        return restClient.getApiService();
    }

    public static NotificationService getNotificationAPIService() {
        restClient.setNotificationBaseUrl();

        return restClient.getNotificationService();
    }

    public static Context getAppContext() {
        return context;
    }
}
