/*
 * Walks the main menu's navigation: opening menu items into web pages, the page toolbar's buttons
 * and web history, certificate errors, PDF items, the drawer's screens and back stack, pushed
 * messages, and the text-size setting. The helpers drive the activity directly and idle the main
 * looper after each action. That way fragment transactions have committed before the visible
 * fragment is read.
 */
package com.peldano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.peldano.fragment.MenuFragment;
import com.peldano.fragment.drawerfragments.AccessibilitySettings;
import com.peldano.fragment.drawerfragments.PushNotificationSettings;
import com.peldano.fragment.message.MessageFragment;
import com.peldano.fragment.webpage.WebviewFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuNavigationTest {
    @After
    public void tearDown() throws Exception {
        AppRunner.reset();
    }

    /**
     * Calls the activity's listener directly with the nav view's item instead of tapping the
     * drawer, so the drawer need not be open.
     */
    static void select(MainMenuActivity activity, int itemId) {
        NavigationView navView = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(navView.getMenu().findItem(itemId));
        AppRunner.idle();
    }

    /**
     * Clicks the list row at the given position, then returns the web view of whichever fragment
     * is visible afterwards. The result is null if that fragment has no such view.
     */
    static WebView openMenuItem(MainMenuActivity activity, int position) {
        ListView list = AppRunner.visible(activity).getView().findViewById(R.id.menu_list);
        shadowOf(list).performItemClick(position);
        AppRunner.idle();
        return AppRunner.visible(activity).getView().findViewById(R.id.online_reg);
    }

    private static String title(Fragment fragment) {
        return ((TextView) fragment.getView().findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void menuItemOpensItsPageAndBackWalksHistoryThenMenu() throws Exception {
        MainMenuActivity activity = AppRunner.start(new Intent());

        // Position 1 is the second configured item, Calendar.
        WebView webView = openMenuItem(activity, 1);
        String calendar = "https://example.com/sample-school/calendar/";
        assertTrue(AppRunner.visible(activity) instanceof WebviewFragment);
        assertEquals("Calendar", title(AppRunner.visible(activity)));
        assertEquals(calendar, shadowOf(webView).getLastLoadedUrl());

        // A link followed inside the page: the page's history grows, which the buttons show.
        shadowOf(webView).pushEntryToHistory(calendar);
        shadowOf(webView).pushEntryToHistory("https://example.com/sample-school/calendar/december/");
        // Firing the client's successful-load callbacks is expected to do three things: enable
        // back, which the two history entries allow; hide the progress bar; and leave forward
        // dimmed, since nothing lies ahead.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl("https://example.com/sample-school/calendar/december/");
        AppRunner.idle();
        View page = AppRunner.visible(activity).getView();
        assertTrue(page.findViewById(R.id.backButton).isEnabled());
        assertEquals(0.3f, page.findViewById(R.id.forwardButton).getAlpha(), 0.01f);
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());

        // The browser intent carries the page's current URL. The shared text, however, is expected
        // to be the menu item's URL even after the page has moved on.
        page.findViewById(R.id.browserButton).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(webView.getUrl(), browser.getDataString());
        page.findViewById(R.id.sharebuttonWeb).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(calendar, share.getStringExtra(Intent.EXTRA_TEXT));

        // The first back steps the web history back to the item's page. The second, with no
        // history left, pops to the menu, and the activity drops its web view reference.
        activity.onBackPressed();
        AppRunner.idle();
        assertEquals(calendar, webView.getUrl());
        assertTrue(AppRunner.visible(activity) instanceof WebviewFragment);

        activity.onBackPressed();
        AppRunner.idle();
        assertTrue(AppRunner.visible(activity) instanceof MenuFragment);
        assertEquals(null, activity.mWebView);
    }

    @Test
    public void pageWithACertificateErrorIsCancelled() throws Exception {
        MainMenuActivity activity = AppRunner.start(new Intent());
        WebView webView = openMenuItem(activity, 0);

        final List<String> answers = new ArrayList<>();
        // Records which answer the client gives, so any proceed would show up in the list.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        // The selected school's id is changed before the error fires, and cancel is expected as
        // the only answer.
        RecdApplication.getConfiguration().getSelectedSchool().school_id = "69";
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, null);
        assertEquals(Arrays.asList("cancel"), answers);
    }

    @Test
    public void pdfItemLoadsThroughTheViewer() throws Exception {
        MainMenuActivity activity = AppRunner.start(new Intent());

        WebView webView = openMenuItem(activity, 2);
        // The third item is a PDF, loaded through the viewer URL with the file's URL appended
        // after url=.
        assertEquals("http://docs.google.com/gview?embedded=true&url=https://example.com/sample-school/lunch.pdf",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void drawerItemsReplaceTheScreenAndBackWalksThemBack() throws Exception {
        MainMenuActivity activity = AppRunner.start(new Intent());

        select(activity, R.id.notification_icon);
        assertTrue(AppRunner.visible(activity) instanceof PushNotificationSettings);
        select(activity, R.id.accessibility_icon);
        assertTrue(AppRunner.visible(activity) instanceof AccessibilitySettings);
        select(activity, R.id.menu_icon);
        assertTrue(AppRunner.visible(activity) instanceof MenuFragment);
        // Three drawer choices made three back stack entries, one per replaced screen.
        assertEquals(3, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Menu chosen on the menu adds nothing to the back stack.
        select(activity, R.id.menu_icon);
        assertEquals(3, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Back closes an open drawer first.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        // The drawer closes as the frames of its animation are drawn.
        for (int i = 0; i < 20; i++) {
            // Each of the twenty steps advances the looper clock by 50 ms, a simulated second in
            // all. computeScroll then moves the drawer, since nothing draws frames here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(AppRunner.visible(activity) instanceof MenuFragment);

        // With the drawer closed, the remaining backs pop the screens in the reverse order of
        // selection.
        activity.onBackPressed();
        AppRunner.idle();
        assertTrue(AppRunner.visible(activity) instanceof AccessibilitySettings);
        activity.onBackPressed();
        AppRunner.idle();
        assertTrue(AppRunner.visible(activity) instanceof PushNotificationSettings);
        activity.onBackPressed();
        AppRunner.idle();
        assertTrue(AppRunner.visible(activity) instanceof MenuFragment);
    }

    @Test
    public void pushedMessageShowsWithAndWithoutTitle() throws Exception {
        // The app is started through the splash first so its data is loaded. The message
        // activities are then built directly from notification-style intents.
        AppRunner.start(new Intent());

        Intent withTitle = new Intent().putExtra("EXTRA_INFO_SCHOOL", "School closes at noon today")
                .putExtra("EXTRA_TITLE", "Early closing");
        Intent withoutTitle = new Intent().putExtra("EXTRA_INFO_SCHOOL", "School closes at noon today");
        for (Intent intent : new Intent[]{withTitle, withoutTitle}) {
            MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class, intent).setup().get();
            AppRunner.idle();

            Fragment message = AppRunner.visible(activity);
            assertTrue(message instanceof MessageFragment);
            TextView text = message.getView().findViewById(R.id.message_text);
            assertEquals("School closes at noon today", text.getText().toString());
            // Without EXTRA_TITLE the title view is expected to be empty, not a default text.
            assertEquals(intent == withTitle ? "Early closing" : "", title(message));
        }
    }

    @Test
    public void largerTextZoomsWebPages() throws Exception {
        MainMenuActivity activity = AppRunner.start(new Intent());

        // Runs two passes. The first finds the switch off, turns it on and expects pages to zoom
        // to 150. The second finds it on, turns it off and expects 100. Each pass reopens the
        // settings, so the switch reflects the stored state.
        for (boolean larger : new boolean[]{true, false}) {
            select(activity, R.id.accessibility_icon);
            Switch largerText = (Switch) ((android.view.ViewGroup) AppRunner.visible(activity).getView()
                    .findViewById(R.id.settings_list)).getChildAt(0);
            assertEquals(false == larger, largerText.isChecked());
            largerText.setChecked(larger);

            select(activity, R.id.menu_icon);
            WebView webView = openMenuItem(activity, 0);
            assertEquals(larger ? 150 : 100, webView.getSettings().getTextZoom());
        }
    }
}
