/*
 * Helpers for startup: a check for a debuggable build, a validation of the school configuration
 * that stops at the first fault through Guard, and a filter that returns a deep copy of the
 * schools without their disabled menu items.
 */
package com.peldano.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;

import com.peldano.model.CmsMenuItem;
import com.peldano.model.School;
import com.peldano.model.Schools;
import com.peldano.mutable_shell.CoreDataSupplier;
import com.google.gson.Gson;

import java.util.Iterator;

public class Util {
    public static boolean isDevelopmentEnvironment(Context context) {
        // Masks every flag but FLAG_DEBUGGABLE, which the platform sets for debuggable builds.
        return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    /**
     * Fails through Guard, naming the school, unless every school has a positive numeric id,
     * colour codes that Color.parseColor reads, and menu items with a title and a url.
     */
    public static void assertApplicationConfigurationIsValid(CoreDataSupplier data, Context context) {
        Schools schools = data.getJsonConfig();
        // A config with no school list, or an empty one, stops here before the per-school checks.
        Guard.AssertIsTrue(null != schools.schools && 0 < schools.schools.size(), "No school is configured.");

        for (School school : schools.schools) {
            // The prefix of every message, for example "School 12 (Demo): " for id "12" and name
            // "Demo".
            String name = "School " + school.school_id + " (" + school.name + "): ";
            // Integer.parseInt throws NumberFormatException for non-digits or values outside int
            // range, which becomes a Guard failure; "0" or "-3" parse but fail the positive check,
            // whose IllegalStateException is not caught here.
            try {
                Guard.AssertIsTrue(0 < Integer.parseInt(school.school_id), name + "school_id must be positive.");
            } catch (NumberFormatException e) {
                Guard.Fail(name + "school_id is not a number.");
            }

            Guard.AssertIsTrue(null != school.color_codes, name + "color_codes are missing.");
            // Each colour must parse: Color.parseColor accepts forms such as "#RRGGBB" and throws
            // for others, which is turned into a Guard failure naming the colour.
            String[] colors = {school.color_codes.primary_color, school.color_codes.secondary_color, school.color_codes.font_color};
            for (String color : colors) {
                try {
                    Color.parseColor(color);
                } catch (RuntimeException e) {
                    Guard.Fail(name + "color code " + color + " cannot be read.");
                }
            }

            Guard.AssertIsTrue(null != school.menu, name + "menu is missing.");
            // Only title and url are checked, and disabled items must meet this too.
            for (CmsMenuItem item : school.menu) {
                Guard.AssertIsTrue(null != item.title && null != item.url, name + "a menu item lacks a title or a url.");
            }
        }
    }

    /**
     * A copy of the schools without their disabled menu items; the argument stays as it was.
     */
    public static Schools filterOutDisabledMenuItems(Schools schools) {
        Gson gson = new Gson();
        // The JSON round trip makes a deep copy, so removing items below leaves the caller's
        // Schools and its menus untouched.
        Schools copy = gson.fromJson(gson.toJson(schools), Schools.class);

        for (School school : copy.schools) {
            // Iterator.remove is used because removing from the list inside a for-each loop would
            // throw ConcurrentModificationException.
            Iterator<CmsMenuItem> items = school.menu.iterator();
            while (items.hasNext()) {
                if (items.next().disabled) {
                    items.remove();
                }
            }
        }
        return copy;
    }
}
