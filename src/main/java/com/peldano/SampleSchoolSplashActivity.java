package com.peldano;

import android.os.Bundle;

/**
 * The launcher: this flavor's splash, which opens the main menu once the data has loaded.
 */
public class SampleSchoolSplashActivity extends SplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        closeSplashScreenAutomaticallyAfterInitFinished = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentResourseId() {
        return R.layout.layout_splash;
    }
}
