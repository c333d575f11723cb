/*
 * Checks the calendar tab strip: one tab per day with English month, day and weekday texts, the
 * current day's tab highlighted, and how a tap moves the highlight, the indicator and the scroll
 * callback. Native graphics mode lets the strip draw into a bitmap, so the indicator and divider
 * colours can be read back as pixels.
 */
package com.peldano;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldano.mutable_shell.GlobalData;
import com.peldano.view.SlidingTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlidingTabLayoutTest {
    /**
     * The expected tab backgrounds: PRIMARY for unselected tabs and SECONDARY for the selected
     * one.
     */
    private static final int PRIMARY = Color.parseColor("#1A237E");
    private static final int SECONDARY = Color.parseColor("#FFC107");

    private SlidingTabLayout tabs;
    private ViewGroup strip;
    private int endScrolls;

    @Before
    public void setUp() {
        // The schools are loaded into the app configuration before the tab layout is built.
        GlobalData.initializeCoreDataCache(RuntimeEnvironment.getApplication());
        RecdApplication.getConfiguration().setSchools(GlobalData.getCoreDataSupplier().getJsonConfig());

        List<Date> days = new ArrayList<>();
        Calendar day = new GregorianCalendar(2026, Calendar.DECEMBER, 3);
        // Twenty-nine consecutive days. Index 28 is 28 days after the first, so day 3 becomes day
        // 31.
        for (int i = 0; i < 29; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            days.add(day.getTime());
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        tabs = new SlidingTabLayout(activity);
        tabs.setCustomTabView(R.layout.layout_calendar_tab, R.id.date_title, R.id.day_of_week_title);
        tabs.setSelectedIndicatorColors(Color.RED);
        tabs.setDividerColors(Color.BLUE);
        tabs.setAdapter(days);
        tabs.setCurrentDayPosition(15);
        activity.setContentView(tabs);
        // Idled after setContentView so layout has run. The listener is attached afterwards, so
        // only the tests' own taps can count toward endScrolls.
        AppRunner.idle();
        tabs.setOnScrollListener(new SlidingTabLayout.OnScrollListener() {
            @Override
            public void onEndScroll(SlidingTabLayout slidingTabLayout) {
                endScrolls++;
            }

            @Override
            public void onScrollStarted(SlidingTabLayout slidingTabLayout) {
            }
        });
        // The first child is the strip, which holds one view per day in adapter order.
        strip = (ViewGroup) tabs.getChildAt(0);
    }

    @After
    public void tearDown() throws Exception {
        AppRunner.reset();
    }

    private String text(int tab, int id) {
        return ((TextView) strip.getChildAt(tab).findViewById(id)).getText().toString();
    }

    private void assertTab(int tab, int background, float dateSp) {
        View view = strip.getChildAt(tab);
        TextView date = view.findViewById(R.id.date_title);
        assertEquals(background, ((ColorDrawable) view.getBackground()).getColor());
        // Dividing the text size in pixels by the scaled density gives sp. For example, 64 px at a
        // scaled density of 2 is 32 sp.
        assertEquals(dateSp, date.getTextSize() / date.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    @Test
    public void aTabPerDayInEnglishWithTheCurrentDayHighlighted() {
        assertEquals(29, strip.getChildCount());
        assertEquals("Dec 3 Thu", text(0, R.id.month_title) + " " + text(0, R.id.date_title) + " " + text(0, R.id.day_of_week_title));
        assertEquals("Dec 31 Thu", text(28, R.id.month_title) + " " + text(28, R.id.date_title) + " " + text(28, R.id.day_of_week_title));
        assertEquals("December", strip.getChildAt(0).findViewById(R.id.month_title).getContentDescription());
        // The current day's tab is the selected one, at 32 sp. Its neighbour keeps the primary
        // background.
        assertTab(15, SECONDARY, 32);
        assertEquals(PRIMARY, ((ColorDrawable) strip.getChildAt(14).getBackground()).getColor());
    }

    @Test
    public void aTapMovesTheHighlightAndTheIndicator() {
        strip.getChildAt(3).performClick();

        // A tapped tab that is not the current day is expected at 28 sp. The current day's tab
        // drops to 24 sp once unselected, and the tap counts as one finished scroll.
        assertTab(3, SECONDARY, 28);
        assertTab(15, PRIMARY, 24);
        assertEquals(3, tabs.getCurrentSelectedPosition());
        assertEquals(1, endScrolls);

        Bitmap bitmap = Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888);
        strip.draw(new Canvas(bitmap));
        View tab = strip.getChildAt(3);
        // The bottom pixel row holds the red indicator under the selected tab only. The top row
        // there shows the tab's own background, and the blue divider is read at the tab's right
        // edge.
        int bottom = strip.getHeight() - 1;
        assertEquals(Color.RED, bitmap.getPixel((tab.getLeft() + tab.getRight()) / 2, bottom));
        assertEquals(SECONDARY, bitmap.getPixel((tab.getLeft() + tab.getRight()) / 2, 1));
        assertEquals(PRIMARY, bitmap.getPixel((strip.getChildAt(15).getLeft() + strip.getChildAt(15).getRight()) / 2, bottom));
        assertEquals(Color.BLUE, bitmap.getPixel(tab.getRight(), strip.getHeight() / 2));
    }

    @Test
    public void aTapOnTheFirstTabChangesNothing() {
        // Tapping the first tab is expected to leave the selection on the current day and fire no
        // scroll callback.
        strip.getChildAt(0).performClick();

        assertTab(15, SECONDARY, 32);
        assertEquals(15, tabs.getCurrentSelectedPosition());
        assertEquals(0, endScrolls);
    }
}
