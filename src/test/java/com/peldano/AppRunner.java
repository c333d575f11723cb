/*
 * Drives the app under Robolectric the way a launch does. start() runs the splash until it
 * finishes, then builds the main menu activity from the intent the splash started. The other
 * helpers read the visible fragment and its menu list. The main looper is idled by hand after each
 * step so posted work and fragment transactions run. reset() uses reflection to null static fields
 * so the next test builds them again.
 */
package com.peldano;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.peldano.mutable_shell.GlobalData;
import com.peldano.util.FragmentToolbox;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its launcher does, and resets the app's statics that outlive a test's
 * Application (call reset() after each test).
 */
public class AppRunner {
    public static MainMenuActivity start(Intent intent) throws Exception {
        SampleSchoolSplashActivity splash = Robolectric.buildActivity(SampleSchoolSplashActivity.class, intent).setup().get();
        // Polls for up to 20 seconds. The 10 ms sleep gives background loading time to progress,
        // and idling the main looper runs whatever it posted.
        long deadline = System.currentTimeMillis() + 20000;
        while (false == splash.isFinishing()) {
            assertTrue("the splash did not finish", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Takes the intent the splash started off the application's queue and launches the menu
        // activity with it, extras included.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
        idle();
        return activity;
    }

    /** The titles that the visible menu lists. */
    public static List<String> menuTitles(MainMenuActivity activity) {
        ListView list = visible(activity).getView().findViewById(R.id.menu_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add((String) list.getItemAtPosition(i));
        }
        return titles;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment visible(MainMenuActivity activity) {
        return FragmentToolbox.getVisibleFragment(activity.getSupportFragmentManager());
    }

    public static void reset() throws Exception {
        clear(RecdApplication.class, "configuration");
        clear(GlobalData.class, "coreDataSupplier");
        // The database is closed only when the field holds one. The close must come before the
        // field is nulled, since afterwards the open instance can no longer be reached.
        if (null != read(GlobalData.class, "notificationsDatabase")) {
            GlobalData.getNotificationsDatabase(RuntimeEnvironment.getApplication()).close();
        }
        clear(GlobalData.class, "notificationsDatabase");
    }

    private static Object read(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
