/*
 * Runs the app against a MockWebServer that answers menu requests from a per-test map and accepts
 * device registrations. The tests check when a CMS menu replaces the configured one and which
 * schools the device registers for, reading the recorded requests back from the server.
 */
package com.peldano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.peldano.model.persistance.NotificationsEntity;
import com.peldano.mutable_shell.GlobalData;
import com.peldano.util.PushNotificationsToolbox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The CMS and the notification server, served at the app's base URLs by MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public class CmsAndPushServerTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Keyed by request path. JUnit creates a fresh instance for each test, so every test starts
     * with no menus, and any path left out gets a 404.
     */
    private final Map<String, String> menus = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String menu = menus.get(request.getPath());
                // Registration is matched first, so it gets an empty 200 response whatever the map
                // holds.
                if (request.getPath().equals("/notifications/register")) {
                    return new MockResponse();
                }
                return null == menu ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(menu);
            }
        });
        // The port is fixed so the app's base URLs reach this server. start throws if the port is
        // already taken.
        server.start(18089);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        AppRunner.reset();
    }

    @Test
    public void cmsMenuWithItemsReplacesTheConfiguredOne() throws Exception {
        menus.put("/cms/schools/12/menu", "{\"menu\":[{\"title\":\"Timetable\",\"url\":\"https://example.com/t/\"}]}");

        MainMenuActivity activity = AppRunner.start(new Intent());

        assertEquals(Arrays.asList("Timetable"), AppRunner.menuTitles(activity));
    }

    @Test
    public void emptyCmsMenuKeepsTheConfiguredOne() throws Exception {
        menus.put("/cms/schools/12/menu", "{\"menu\":[]}");

        MainMenuActivity activity = AppRunner.start(new Intent());

        assertEquals(Arrays.asList("News", "Calendar", "Lunch menu"), AppRunner.menuTitles(activity));
    }

    @Test
    public void deviceRegistersOnlyForSwitchedOnSchools() throws Exception {
        // The row is stored before start, so the second school is switched off from the first
        // launch. A school with no row counts as on, as the single body for school 12 shows.
        NotificationsEntity off = new NotificationsEntity();
        off.setNotificationId("27");
        off.setNotificationState(false);
        GlobalData.getNotificationsDatabase(RuntimeEnvironment.getApplication()).databaseAccess()
                .insertMultipleNotificationEntitys(Arrays.asList(off));

        AppRunner.start(new Intent());
        String token = PushNotificationsToolbox.getToken();
        assertEquals(Arrays.asList("school_id=12&token=" + token), registrations());

        // No token: nothing is sent.
        PushNotificationsToolbox.sendRegistrationToServer(GlobalData.getCoreDataSupplier(), RuntimeEnvironment.getApplication(), null);
        assertTrue(registrations().isEmpty());
    }

    private List<String> registrations() throws InterruptedException {
        List<String> bodies = new ArrayList<>();
        // Drains requests until none arrives within 100 ms. takeRequest removes each one, so a
        // later call sees only requests made after it; that is why the list is empty after the
        // null-token call.
        for (RecordedRequest request; null != (request = server.takeRequest(100, TimeUnit.MILLISECONDS)); ) {
            if (request.getPath().startsWith("/notifications/")) {
                bodies.add(request.getBody().readUtf8());
            }
        }
        return bodies;
    }
}
