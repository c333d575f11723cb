/*
 * Hosts the app's main screen: a drawer layout whose navigation view swaps fragments into one
 * container. onCreate blocks until GlobalData reports its core data supplier initialized. It then
 * tints the drawer's close button and the status bar from the selected school's colors and adds
 * either a message fragment or a menu fragment. Drawer selections replace the container's fragment
 * and push the change onto the back stack. The back key first walks an attached WebView's history,
 * then closes the drawer, then falls back to default handling.
 */
package com.peldano;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.peldano.fragment.MenuFragment;
import com.peldano.fragment.drawerfragments.AccessibilitySettings;
import com.peldano.fragment.drawerfragments.DrawerListenerFragment;
import com.peldano.fragment.drawerfragments.PushNotificationSettings;
import com.peldano.fragment.message.MessageFragment;
import com.peldano.mutable_shell.GlobalData;
import com.peldano.util.FragmentToolbox;
import com.peldano.util.Guard;
import com.google.android.material.navigation.NavigationView;

public class MainMenuActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = MainMenuActivity.class.getSimpleName();
    private NavigationView navView;
    private DrawerLayout drawer;
    /**
     * Null unless assigned from outside this class; onBackPressed checks it before it consults the
     * drawer.
     */
    public WebView mWebView;

    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_container);

        navView = findViewById(R.id.nav_view);
        setupDrawerContent(navView);

        drawer = findViewById(R.id.drawer_layout);

        final Configuration currentConfiguration = RecdApplication.getConfiguration();

        Guard.AssertIsNotNull(currentConfiguration);

        {
            // Wait for school data to load.

            long begin = System.nanoTime();

            // Polls every 100 ms on the calling thread until the core data supplier is ready.
            // Elapsed time is nanoTime divided by 1,000,000, so 1,250,000,000 ns is logged as 1250
            // ms; once it exceeds 30,000 ms, Guard.Fail is called.
            boolean isSchoolDataLoaded = GlobalData.isCoreDataSupplierInitialized();
            while (false == isSchoolDataLoaded) {
                long durationInNanos = System.nanoTime() - begin;
                long durationInMilliseconds = durationInNanos / 1000000;

                Log.i(TAG, "School data has not yet loaded. Wait time so far in ms: " + durationInMilliseconds);

                if (30 * 1000 < durationInMilliseconds) {
                    Guard.Fail("Timeout waiting for configuration data to load.");
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt only ends the current sleep; the loop keeps polling.
                    Log.i(TAG, e.toString());
                }

                isSchoolDataLoaded = GlobalData.isCoreDataSupplierInitialized();
            }

            long durationInNanos = System.nanoTime() - begin;
            long durationInMilliseconds = durationInNanos / 1000000;

            Log.i(TAG, "School data has loaded; duration waited for data in milliseconds: " + durationInMilliseconds);

            Guard.AssertIsTrue(GlobalData.isCoreDataSupplierInitialized());
        }

        {
            // The header view at index 0 holds the close button; its background is wrapped so the
            // tint with the school's secondary color also works on older API levels.
            View header = navView.getHeaderView(0);
            Button closeButton = header.findViewById(R.id.close_nav_view);
            closeButton.setOnClickListener(new CloseNavListener());
            Drawable wrappedDrawable = DrawableCompat.wrap(closeButton.getBackground());
            DrawableCompat.setTint(wrappedDrawable, Color.parseColor(currentConfiguration.getSelectedSchool().color_codes.secondary_color));
            closeButton.setBackground(wrappedDrawable);
        }

        // flag telling the system to draw the status bar background
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // School 64 uses its font color for the status bar.
            if (currentConfiguration.getSelectedSchool().school_id.equals("64")) {
                window.setStatusBarColor(Color.parseColor(RecdApplication.getConfiguration().getSelectedSchool().color_codes.font_color));
            } else {
                // actually set the status bar color
                window.setStatusBarColor(Color.parseColor(RecdApplication.getConfiguration().getSelectedSchool().color_codes.primary_color));
            }
        }

        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // already in the container, so adding another would stack a duplicate.
        if (savedInstanceState == null) {

            Fragment fragment = null;
            String fragmentTag = null;

            Bundle args = getIntent().getExtras();

            // An intent carrying the EXTRA_INFO_SCHOOL extra opens straight into messages; any
            // other launch, including one with no extras, shows the menu.
            boolean isMessageMenu = null != args && args.containsKey("EXTRA_INFO_SCHOOL");

            if (isMessageMenu) {
                fragment = new MessageFragment();
                fragmentTag = MessageFragment.TAG;
            } else {
                fragment = new MenuFragment();
                fragmentTag = MenuFragment.TAG;
            }

            // All intent extras, not just the school key, are handed to the chosen fragment.
            if (null != args) {
                fragment.setArguments(args);
            }

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, fragmentTag).commit();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        DrawerListenerFragment fragment = null;

        // The drawer closes for every selection, including the early return below.
        drawer.closeDrawer(GravityCompat.START);

        boolean isMenuSelected = menuItem.getItemId() == R.id.menu_icon;
        boolean isMenuVisible = FragmentToolbox.getVisibleFragment(fragmentManager) instanceof MenuFragment;

        // Choosing the menu while a MenuFragment is already showing does nothing, so repeated taps
        // don't push identical menu entries onto the back stack.
        if (isMenuSelected && isMenuVisible) {
            return true;
        }

        // Maps each of the three drawer item ids to a fresh fragment instance.
        switch(menuItem.getItemId()) {
            case R.id.menu_icon:
                fragment = new MenuFragment();
                break;

            case R.id.notification_icon:
                fragment = new PushNotificationSettings();
                break;

            case R.id.accessibility_icon:
                fragment = new AccessibilitySettings();
                break;
        }

        FragmentTransaction transaction = fragmentManager.
                beginTransaction();

        // Tagged by the fragment's class name, so the tag identifies the screen type.
        transaction.replace(
                R.id.fragment_container,
                fragment,
                fragment.getClass().getName());


        // Adding to the back stack lets the back key return to the screen shown before the drawer
        // choice.
        transaction.addToBackStack(null);

        transaction.commit();

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back handling priority: the WebView's own history, then an open drawer, then the default
        // action, which pops the fragment back stack or finishes the activity.
        if (mWebView == null) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        } else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
            else {
                super.onBackPressed();
            }
        }
    }

    class CloseNavListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Closes every open drawer, not only the start-side one that the back key checks.
            drawer.closeDrawers();
        }
    }
}
