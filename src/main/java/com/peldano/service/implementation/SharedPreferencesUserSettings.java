/*
 * Keeps the larger-text flag in a private SharedPreferences file; it reads as off until it has
 * been set.
 */
package com.peldano.service.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldano.service.UserSettings;

public class SharedPreferencesUserSettings implements UserSettings {
    private static final String PREFERENCES_NAME = "user_settings";
    private static final String LARGER_TEXT = "larger_text";

    private final SharedPreferences preferences;

    public SharedPreferencesUserSettings(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isLargerTextEnabled() {
        return preferences.getBoolean(LARGER_TEXT, false);
    }

    @Override
    public void setLargerTextEnabled(boolean enabled) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after this sees the new setting.
        preferences.edit().putBoolean(LARGER_TEXT, enabled).apply();
    }
}
