/*
 * Checks app start-up under Robolectric: the launcher path to the first school's menu, the Play
 * services update dialog, when the self-test runs, and that configuration validation names the
 * faulty school. Each test resets the app's statics afterwards, so state from one start does not
 * leak into the next.
 */
package com.peldano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.peldano.fragment.MenuFragment;
import com.peldano.model.School;
import com.peldano.mutable_shell.GlobalData;
import com.peldano.util.Util;
import com.peldano_test.TestToolbox;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @After
    public void tearDown() throws Exception {
        AppRunner.reset();
    }

    /** The start: the splash loads schools.json and opens the first school's enabled menu. */
    @Test
    public void launcherOpensTheFirstSchoolsMenu() throws Exception {
        MainMenuActivity activity = AppRunner.start(new Intent());

        MenuFragment menu = (MenuFragment) AppRunner.visible(activity);
        String school = ((TextView) menu.getView().findViewById(R.id.toolbar_title)).getText().toString();
        List<String> titles = AppRunner.menuTitles(activity);
        System.out.println("Main menu of " + school + ": " + titles);

        assertEquals("Sample School", school);
        assertEquals(Arrays.asList("News", "Calendar", "Lunch menu"), titles);
        // Global data may still be loading when the menu shows, so the test waits before checking
        // the load result and looking up schools by id. An id absent from the config, such as 99,
        // gives null.
        RecdApplication.waitForGlobalDataToLoad();
        assertTrue(RecdApplication.isGlobalDataLoaded().isSuccess());
        assertEquals(12, RecdApplication.getCurrentSchoolId());
        assertEquals("Sample Middle School", GlobalData.getConfigDataForSchool(27).name);
        assertNull(GlobalData.getConfigDataForSchool(99));
    }

    /** Play services that need an update: the splash offers the update and still opens the menu. */
    @Test
    @Config(shadows = PlayServicesNeedAnUpdate.class, instrumentedPackages = "com.google.android.gms")
    public void playServicesUpdateIsOfferedAndTheMenuOpens() throws Exception {
        MainMenuActivity activity = AppRunner.start(new Intent());

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRunner.visible(activity) instanceof MenuFragment);
    }

    /**
     * Replaces the Play services availability check with a fixed error code that is reported as
     * user-recoverable. In that case the splash is expected to show a dialog and still open the
     * menu.
     */
    @Implements(value = GooglePlayServicesUtil.class, isInAndroidSdk = false)
    public static class PlayServicesNeedAnUpdate {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            return 2;
        }

        @Implementation
        protected static boolean isUserRecoverableError(int errorCode) {
            return true;
        }
    }

    @Test
    public void selfTestRunsOnlyWhenTheLaunchingIntentAsksForIt() throws Exception {
        AppRunner.start(new Intent());
        // The count is cumulative over both starts: zero after a plain start, then one after a
        // start whose intent carries the extra, so the self-test ran exactly once.
        assertEquals(0, selfTestLines());

        MainMenuActivity activity = AppRunner.start(new Intent().putExtra(TestToolbox.EXTRA_RUN_SELF_TEST, true));
        assertEquals(1, selfTestLines());
        assertTrue(AppRunner.visible(activity) instanceof MenuFragment);
    }

    private static int selfTestLines() {
        int count = 0;
        // The tag must match MasterTest's TAG, which is its class's simple name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MasterTest")) {
            count += item.msg.equals("Self-test passed.") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void configurationValidationFailsNamingTheSchool() {
        GlobalData.initializeCoreDataCache(RuntimeEnvironment.getApplication());
        // Mutates the cached config's second school in place. reset() clears the cached supplier
        // afterwards, so the mutation does not reach later tests.
        School school = GlobalData.getCoreDataSupplier().getJsonConfig().schools.get(1);

        // Each pair sets both the id and the primary colour, so the previous case's values are
        // overwritten. Every case must throw an IllegalStateException whose message names the
        // school.
        String[][] faults = {{"27", "#12345"}, {"0", "#FF5722"}, {"twenty", "#FF5722"}};
        for (String[] fault : faults) {
            school.school_id = fault[0];
            school.color_codes.primary_color = fault[1];
            try {
                Util.assertApplicationConfigurationIsValid(GlobalData.getCoreDataSupplier(), RuntimeEnvironment.getApplication());
                fail("accepted " + Arrays.toString(fault));
            } catch (IllegalStateException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("Sample Middle School"));
            }
        }
    }
}
