package com.peldano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.peldano.fragment.MenuFragment;
import com.peldano.mutable_shell.GlobalData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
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
        ListView list = (ListView) menu.getView().findViewById(R.id.menu_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add((String) list.getItemAtPosition(i));
        }
        System.out.println("Main menu of " + school + ": " + titles);

        assertEquals("Sample School", school);
        assertEquals(Arrays.asList("News", "Calendar", "Lunch menu"), titles);
        assertTrue(RecdApplication.isGlobalDataLoaded().isSuccess());
        assertEquals(12, RecdApplication.getCurrentSchoolId());
        assertEquals("Sample Middle School", GlobalData.getConfigDataForSchool(27).name);
        assertNull(GlobalData.getConfigDataForSchool(99));
    }
}
