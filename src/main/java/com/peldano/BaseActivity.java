/*
 * Base activity that, after the normal creation step, runs the in-app test suite with the
 * application context whenever TestToolbox judges that the launching intent asks for tests.
 */
package com.peldano;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.peldano_test.MasterTest;
import com.peldano_test.TestToolbox;

public class BaseActivity extends FragmentActivity {
    public static final String TAG = BaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (TestToolbox.ShouldTestsBeRun(getIntent())) {
            MasterTest.Test(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
