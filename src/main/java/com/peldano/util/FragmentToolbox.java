/*
 * Finds the fragment of a fragment manager that is visible now.
 */
package com.peldano.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentToolbox {
    /**
     * The fragment that is visible now, or null.
     */
    public static Fragment getVisibleFragment(FragmentManager fragmentManager) {
        // Null entries are skipped; when several fragments are visible, the first in the manager's
        // order is returned.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (null != fragment && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
