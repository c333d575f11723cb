/*
 * Abstract splash screen whose subclasses supply the layout. On creation it starts a background
 * task that builds the core data cache, merges downloaded CMS menus into the bundled school list
 * and stores the result in the application configuration. The same task sends a push notification
 * registration after checking Google Play Services, and that check may show a recovery dialog on
 * the UI thread or finish the activity. Any exception from this work is saved and rethrown on the
 * main thread in onPostExecute. When closeSplashScreenAutomaticallyAfterInitFinished is true at
 * creation time, the task then opens MainMenuActivity and finishes the splash.
 */
package com.peldano;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.peldano.immutable_core.ConfigToolbox;
import com.peldano.model.CmsMenuList;
import com.peldano.model.School;
import com.peldano.model.Schools;
import com.peldano.mutable_shell.CoreDataSupplier;
import com.peldano.mutable_shell.GlobalData;
import com.peldano.retro.CmsDataDownloader;
import com.peldano.util.Guard;
import com.peldano.util.PushNotificationsToolbox;
import com.peldano.util.Util;
import com.peldano.util.functional.Result;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

public abstract class SplashActivity extends BaseActivity{
    private static final String TAG = SplashActivity.class.getSimpleName();

    protected int SPLASH_DISPLAY_LENGTH = 2000;
    /**
     * Read once in onCreate, after setContentView, so it must already be true by then for the
     * splash to close itself.
     */
    public boolean closeSplashScreenAutomaticallyAfterInitFinished = false;
    /**
     * Set to true only when Play Services reports a user-recoverable error.
     */
    protected boolean playServiceNeedsUpdate;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    Context context;

    //set the splash screen that we want to show while the application loads
    public abstract int getContentResourseId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "MODEL: " + Build.MODEL
                + "\nDEVICE: " + Build.DEVICE
                + "\nBRAND: " + Build.BRAND
                + "\nDISPLAY: " + Build.DISPLAY
                + "\nBOARD: " + Build.BOARD
                + "\nHOST: " + Build.HOST
                + "\nMANUFACTURER: " + Build.MANUFACTURER
                + "\nPRODUCT: " + Build.PRODUCT
                + "\nVERSION: " + Build.VERSION.RELEASE);

        setContentView(getContentResourseId());
        context = getApplicationContext();

        ParseConfigurationFile asyncTask = new ParseConfigurationFile();

        // Handing the task this activity is what enables the automatic switch to the main menu in
        // onPostExecute.
        if (closeSplashScreenAutomaticallyAfterInitFinished)
            asyncTask.currentSplashActivity = this;

        asyncTask.execute(ConfigToolbox.configFiles);
    }

    /**
     * Requests a push notification token if Google Play Services is available.
     */
    protected void registerForPushNotifications() {
        if (checkPlayServices()) {
            FirebaseInstanceId.getInstance().getToken();
        } else {
            Log.i(TAG, "No valid Google Play Services APK found.");
        }
    }

    /**
     * check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        // Returns true only for SUCCESS; both other outcomes return false, and an unrecoverable
        // error also closes this activity.
        final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // The check runs from the loading task, so the dialog is shown on the main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        GooglePlayServicesUtil.getErrorDialog(resultCode, SplashActivity.this,
                                PLAY_SERVICES_RESOLUTION_REQUEST).show();
                    }
                });
                playServiceNeedsUpdate = true;
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }


    /**
     * Loads the core configuration data in the background and, if requested, opens the main menu afterwards.
     */
    private class ParseConfigurationFile extends AsyncTask<String, Integer, Void> {
        private static final String TAG = "ParseConfigurationFile";
        /**
         * Holds the failure from doInBackground so onPostExecute can rethrow it on the main
         * thread, where an uncaught exception stops the app instead of being lost with the worker
         * thread.
         */
        private Exception runtimeException = null;

        Configuration configuration;
        public SplashActivity currentSplashActivity = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            configuration = new Configuration();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Rethrowing comes before navigation, so a failed load never opens the main menu.
            if (null != runtimeException) {
                throw new RuntimeException(runtimeException);
            }

            if (currentSplashActivity != null) {
                Intent intent = new Intent(currentSplashActivity, MainMenuActivity.class);
                startActivity(intent);
                currentSplashActivity.finish();
            }
        }

        public Schools updateSchoolToUserCmsMenuList(Schools schools) {
            Guard.AssertIsNotNull(schools);

            // Serializing to JSON and back yields an independent copy, so menus are assigned to
            // the copy and the caller's Schools object is left unchanged.
            Gson gson = new Gson();

            String json = gson.toJson(schools);

            Schools schoolsData = gson.fromJson(json, Schools.class);

            for (School school : schoolsData.schools) {
                int schoolId = Integer.parseInt(school.school_id);

                // Ids are parsed from strings; a non-numeric id throws, and a non-positive one
                // fails the assertion before any download.
                Guard.AssertIsTrue(schoolId > 0);

                Result<CmsMenuList> cmsMenuList = CmsDataDownloader.downloadMenuData(RecdApplication.getRestAPIService(), schoolId);

                // A failed download also leaves the school's bundled menu in place.
                if (cmsMenuList.isSuccess()) {
                    CmsMenuList menuList = cmsMenuList.getResult();

                    // Use the downloaded menu only if it has items, otherwise keep the existing menu.
                    if (0 < menuList.menu.size()) {
                        school.menu = menuList.menu;
                    }
                }
            }

            return schoolsData;
        }

        /**
         * Initializes the core data cache, applies the downloaded menus and registers for push notifications.
         */
        @Override
        protected Void doInBackground(String... params) {
            // Skipped entirely when the cache is already initialized, for example when the splash
            // is shown again in a running process, so no menus are downloaded again.
            boolean schoolDataIsLoaded = GlobalData.isCoreDataSupplierInitialized();

            if (false == schoolDataIsLoaded) {
                try {
                    Context context = getApplicationContext();

                    GlobalData.initializeCoreDataCache(context);

                    CoreDataSupplier data = GlobalData.getCoreDataSupplier();

                    // Validation runs only in the development environment, before any data is
                    // derived from the configuration.
                    if (Util.isDevelopmentEnvironment(context)) {
                        Util.assertApplicationConfigurationIsValid(data, context);
                        Log.d(TAG, "Application configuration validation was successful.");
                    }

                    Schools jsonSchoolsData = GlobalData.getCoreDataSupplier().getJsonConfig();

                    // Order matters: disabled menu items are filtered from the bundled JSON first,
                    // then non-empty downloaded menus replace the filtered ones, and only the
                    // merged list is stored.
                    Schools schoolsData = Util.filterOutDisabledMenuItems(jsonSchoolsData);

                    schoolsData = updateSchoolToUserCmsMenuList(schoolsData);

                    setGlobalConfigurationSettings(context, schoolsData);

                    String refreshToken = PushNotificationsToolbox.getToken();
                    // Uses the outer activity's application context captured in onCreate, not the
                    // local one above.
                    PushNotificationsToolbox.sendRegistrationToServer(data, SplashActivity.this.context, refreshToken);
                } catch (Exception e) {
                    runtimeException = e;

                    Log.e(TAG, "doInBackground()", e);
                    Log.e(TAG, e.toString());
                }
            }

            return null;
        }

        private void setGlobalConfigurationSettings(Context context, Schools schoolsData) {
            Guard.AssertIsNotNull(context);

            Guard.AssertIsNotNull(schoolsData);
            // Requires at least one school; an empty list fails here before anything is stored.
            Guard.AssertIsTrue(schoolsData.schools.size() > 0);

            registerForPushNotifications();

            // Writes the merged list into the application-wide configuration returned by
            // RecdApplication, then asserts that it reports data as set.
            RecdApplication.getConfiguration().setSchools(schoolsData);

            Guard.AssertIsTrue(RecdApplication.getConfiguration().HasDataBeenSet());
        }


    }
}
