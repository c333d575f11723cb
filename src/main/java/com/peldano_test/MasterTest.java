/*
 * Runs the app's built-in self-test against the bundled configuration. It validates the
 * configuration, checks that filtering leaves each school with exactly its enabled menu items, and
 * checks how a fixed day is split into month, day and weekday parts. A pass ends with one info log
 * line under the class's simple name.
 */
package com.peldano_test;

import android.content.Context;
import android.util.Log;

import com.peldano.model.CmsMenuItem;
import com.peldano.model.School;
import com.peldano.model.Schools;
import com.peldano.mutable_shell.CoreDataSupplier;
import com.peldano.util.CalendarUtil;
import com.peldano.util.Guard;
import com.peldano.util.Util;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The app's self-test; a failed check goes through Guard.
 */
public class MasterTest {
    private static final String TAG = MasterTest.class.getSimpleName();

    public static void Test(Context context) {
        CoreDataSupplier data = new CoreDataSupplier(context);
        Util.assertApplicationConfigurationIsValid(data, context);

        Schools schools = data.getJsonConfig();
        Schools filtered = Util.filterOutDisabledMenuItems(schools);
        // Schools are compared by index, so the filtered config must keep the same schools in the
        // same order. For example, a school with two of three items enabled must come back with a
        // menu of size two.
        for (int i = 0; i < schools.schools.size(); i++) {
            int enabled = 0;
            for (CmsMenuItem item : schools.schools.get(i).menu) {
                enabled += item.disabled ? 0 : 1;
            }
            School filteredSchool = filtered.schools.get(i);
            Guard.AssertIsTrue(enabled == filteredSchool.menu.size(),
                    "Disabled menu items of school " + filteredSchool.school_id + " were not filtered out.");
        }

        Calendar date = new GregorianCalendar(2026, Calendar.DECEMBER, 3);
        String[] parts = CalendarUtil.getPartsOfDate(date.getTime());
        Guard.AssertIsTrue(Arrays.equals(new String[]{"Dec", "3", "Thu"}, parts),
                "Date parts are " + Arrays.toString(parts));

        Log.i(TAG, "Self-test passed.");
    }
}
