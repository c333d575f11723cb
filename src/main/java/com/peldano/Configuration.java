package com.peldano;

import com.peldano.model.School;
import com.peldano.model.Schools;
import com.peldano.util.Guard;

/**
 * The schools that the splash loaded (configuration with CMS menus); the first one is this app's
 * own school.
 */
public class Configuration {
    private volatile Schools schools;

    public void setSchools(Schools schools) {
        this.schools = schools;
    }

    public boolean HasDataBeenSet() {
        return null != schools;
    }

    public boolean isSchoolAppConfigDataLoaded() {
        return HasDataBeenSet();
    }

    public School getSelectedSchool() {
        Guard.AssertIsTrue(HasDataBeenSet(), "School configuration has not been loaded.");

        return schools.schools.get(0);
    }
}
