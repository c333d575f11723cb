package com.peldano_test;

import android.content.Intent;

public class TestToolbox {
    /**
     * The boolean extra of a launching intent that asks for the self-test.
     */
    public static final String EXTRA_RUN_SELF_TEST = "EXTRA_RUN_SELF_TEST";

    public static boolean ShouldTestsBeRun(Intent intent) {
        return null != intent && intent.getBooleanExtra(EXTRA_RUN_SELF_TEST, false);
    }
}
