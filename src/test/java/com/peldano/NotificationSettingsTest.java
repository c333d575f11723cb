/*
 * Tests the notifications store and the per-school push switches. The first test exercises the
 * Room access object directly. The second flips a switch in the settings screen, then reads the
 * same database file through a separate Room instance to confirm the change reached storage.
 */
package com.peldano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.room.Room;

import com.peldano.model.persistance.DataPersistanceAccess;
import com.peldano.model.persistance.NotificationsDatabase;
import com.peldano.model.persistance.NotificationsEntity;
import com.peldano.mutable_shell.GlobalData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {
    @After
    public void tearDown() throws Exception {
        AppRunner.reset();
    }

    private static NotificationsEntity entity(String id, boolean on) {
        NotificationsEntity entity = new NotificationsEntity();
        entity.setNotificationId(id);
        entity.setNotificationState(on);
        return entity;
    }

    @Test
    public void storeInsertsFetchesUpdatesDeletesAndAbortsOnARepeatedId() {
        DataPersistanceAccess access = GlobalData.getNotificationsDatabase(RuntimeEnvironment.getApplication()).databaseAccess();

        access.insertMultipleNotificationEntitys(Arrays.asList(entity("12", true), entity("27", true)));
        // The batch holds a new id and one already stored. It must fail as a whole with a
        // constraint error.
        try {
            access.insertMultipleNotificationEntitys(Arrays.asList(entity("40", true), entity("27", false)));
            fail("a repeated id was inserted");
        } catch (SQLiteConstraintException expected) {
        }
        // The aborted insert left nothing behind.
        assertEquals(2, access.fetchAllNotificationEntitys().size());

        // Update is given a new object with the same id, so the row is found by id, not by object
        // identity. School 12 stays untouched.
        access.updateNotification(entity("27", false));
        assertFalse(access.fetchOneNotificationsEntitybyNotificationId("27").getNotificationState());
        assertTrue(access.fetchOneNotificationsEntitybyNotificationId("12").getNotificationState());

        access.deleteNotification(entity("12", true));
        // Fetching an id with no row returns null rather than throwing.
        assertNull(access.fetchOneNotificationsEntitybyNotificationId("12"));
        assertEquals(1, access.fetchAllNotificationEntitys().size());
    }

    /**
     * Reopens the notification settings on every call, so each switch is read from a freshly built
     * screen. Both schools must be listed.
     */
    private static Switch schoolSwitch(MainMenuActivity activity, int index) {
        MenuNavigationTest.select(activity, R.id.notification_icon);
        ViewGroup list = AppRunner.visible(activity).getView().findViewById(R.id.settings_list);
        assertEquals(2, list.getChildCount());
        return (Switch) list.getChildAt(index);
    }

    @Test
    public void pushSwitchesAreOnUntilSwitchedOffAndStaySo() throws Exception {
        MainMenuActivity activity = AppRunner.start(new Intent());

        assertEquals("Sample School", schoolSwitch(activity, 0).getText().toString());
        Switch second = schoolSwitch(activity, 1);
        assertEquals("Sample Middle School", second.getText().toString());
        assertTrue(second.isChecked());
        second.setChecked(false);

        // Leaving for the menu and coming back rebuilds the screen. The second school's switch
        // must come back off, and the first must stay on.
        MenuNavigationTest.select(activity, R.id.menu_icon);
        assertTrue(schoolSwitch(activity, 0).isChecked());
        assertFalse(schoolSwitch(activity, 1).isChecked());

        // A separate connection to the same file name. Main-thread queries are allowed because the
        // test runs on the main thread, and the connection is closed so none stays open after the
        // test.
        NotificationsDatabase another = Room.databaseBuilder(RuntimeEnvironment.getApplication(),
                NotificationsDatabase.class, "notifications.db").allowMainThreadQueries().build();
        assertFalse(another.databaseAccess().fetchOneNotificationsEntitybyNotificationId("27").getNotificationState());
        another.close();
    }
}
