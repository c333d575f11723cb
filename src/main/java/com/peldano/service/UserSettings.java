/*
 * Reads and stores the user's larger-text preference.
 */
package com.peldano.service;

public interface UserSettings {
    boolean isLargerTextEnabled();

    void setLargerTextEnabled(boolean enabled);
}
