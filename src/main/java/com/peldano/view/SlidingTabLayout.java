/*
 * Shows a horizontally scrolling strip of day tabs, one for each Date passed to setAdapter. Each
 * tab shows the month, day of month and weekday from CalendarUtil, coloured from the selected
 * school's colour codes. setAdapter rebuilds the strip through populateTabStrip and registers a
 * one-shot layout listener that then scrolls to mCurrentDayPos. The selected index lives in the
 * static previousSelectedPosition, which setCurrentDayPosition, tab clicks and scrolling all
 * update; each change restores the old tab's style, enlarges the new tab and passes the index to
 * SlidingTabStrip. Touch and scroll callbacks together drive OnScrollListener's start and end
 * notifications.
 */
package com.peldano.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.peldano.R;
import com.peldano.RecdApplication;
import com.peldano.model.School;
import com.peldano.util.CalendarUtil;
import com.peldano.util.Guard;

import java.util.Date;
import java.util.List;

public class SlidingTabLayout extends HorizontalScrollView {

    private List<Date> mDays;
    private final SlidingTabStrip mTabStrip;
    /**
     * Static, so every SlidingTabLayout instance shares one selected index and it outlives any
     * single instance; getCurrentSelectedPosition and onAttachedToWindow read it.
     */
    public static int previousSelectedPosition;
    /**
     * Index of the tab that populateTabStrip styles as selected and that the post-layout scroll
     * targets; it starts at the first tab.
     */
    private int mCurrentDayPos = 0;

    /**
     * Pixels subtracted from scroll targets so that a selected tab past the first is not flush
     * with the left edge.
     */
    private int mTitleOffset;

    /**
     * Zero means no custom layout, and populateTabStrip then falls back to createDefaultTabView.
     */
    private int mTabViewLayoutId;
    private int mTitleId;
    private int mDayOfWeekId;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    private static final int TITLE_OFFSET_DIPS = 24;

    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;
    private int mTabBackgroundColor;

    private OnScrollListener mOnScrollListener;
    private boolean mIsTouching;

    /**
     * Pending end-of-scroll check posted by onScrollChanged; it is non-null only while a
     * horizontal scroll happened within the last 200 ms.
     */
    private Runnable mScrollingRunnable;
    /**
     * Set on every touch MOVE and cleared once the end has been reported or the delayed check has
     * run.
     */
    private boolean mIsScrolling;

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // Converts dips to pixels, truncating; at density 2.0 the 24 dip offset becomes 48 px.
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        // The strip is the scroll view's only child; MATCH_PARENT plus setFillViewport keeps it at
        // least as wide as this view.
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Set the custom {@link com.peldano.view.SlidingTabLayout.TabColorizer} to be used.
     * <p>
     * If you only require simple customization of the
     * {@link com.peldano.view.SlidingTabLayout.TabColorizer} colors, use
     * {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)}
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.setSelectedIndicatorColors(colors);
    }

    public void setTabBackgroundColor(int colorResId) {
        mTabBackgroundColor = colorResId;
    }

    public void setDividerColors(int... colors) {
        mTabStrip.setDividerColors(colors);
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener}.
     *
     * @see ViewPager#setOnPageChangeListener(ViewPager.OnPageChangeListener)
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }


    /**
     * The ids are looked up inside each inflated tab. populateTabStrip calls setText on the views
     * for both ids and on R.id.month_title without null checks, so the layout must contain all
     * three.
     */
    public void setCustomTabView(int layoutResId, int dateTitleViewId, int dayOfWeekId) {
        mTabViewLayoutId = layoutResId;
        mTitleId = dateTitleViewId;
        mDayOfWeekId = dayOfWeekId;
    }

    /**
     * Clears and rebuilds every tab from days. The listener is registered before populating, so
     * the scroll waits for the layout pass that measures the new tabs.
     */
    public void setAdapter(final List<Date> days) {
        Guard.AssertIsNotNull(days);


        mTabStrip.removeAllViews();
        mDays = days;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself makes the listener run once per setAdapter call rather than
                // scrolling back on every later layout.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Posting moves the scroll to a later loop iteration; scrollToTab multiplies by a
                // child's width, which must already be measured.
                mTabStrip.post(new Runnable() {
                    @Override
                    public void run() {
                        SlidingTabLayout.previousSelectedPosition = mCurrentDayPos;
                        scrollToTab(mCurrentDayPos, 0);
                    }
                });
            }
        });

        populateTabStrip();
    }

    public List<Date> getAdapterList() {
        Guard.AssertIsNotNull(mDays);
        return mDays;
    }

    /**
     * Stores the index in both the instance and static fields, then rebuilds through setAdapter so
     * the new tab gets selected styling and is scrolled to. setAdapter must have been called
     * first, because mDays is required here.
     */
    public void setCurrentDayPosition(int currentDayPosition) {
        Guard.AssertIsNotNull(mDays);
        mCurrentDayPos = currentDayPosition;
        previousSelectedPosition = currentDayPosition;
        setAdapter(mDays);
    }

    /**
     * Create a default view to be used for tabs. This is called if a custom tab view is not set via
     * {@link #setCustomTabView(int, int, int)}.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // If we're running on Honeycomb or newer, then we can use the Theme's
            // selectableItemBackground to ensure that the View has a pressed state
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                    outValue, true);
            textView.setBackgroundResource(outValue.resourceId);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // If we're running on ICS or newer, enable all-caps to match the Action Bar tab style
            textView.setAllCaps(true);
        }

        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    /**
     * Returns the static index, which scrolling and tab clicks also change, not only
     * setCurrentDayPosition.
     */
    public int getCurrentSelectedPosition() {
        return previousSelectedPosition;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every MOVE event calls onScrollStarted, so the listener can get it many times per
        // gesture. MOVE also marks scrolling, so on UP the end callback is left to the delayed
        // check in onScrollChanged. The end fires here if that check already cleared the flag, or
        // if no scroll followed the move, so none is pending.
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStarted(this);
            }
            mIsTouching = true;
            mIsScrolling = true;
        } else if (action == MotionEvent.ACTION_UP) {
            // Trace of a drag: MOVE sets both flags; if the view then scrolls, mScrollingRunnable
            // is non-null, so UP skips the end here and only clears mIsTouching, and the delayed
            // check reports the end 200 ms after the last movement. If no scroll followed, the
            // runnable is null and the end fires here.
            if (mIsTouching && (!mIsScrolling || mScrollingRunnable == null)) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onEndScroll(this);
                }
                mIsScrolling = false;
            }
            mIsTouching = false;
        }
        return super.onTouchEvent(ev);
    }


    @Override
    protected void onScrollChanged(int currentX, int currentY, int oldCurrentX, int oldCurrentY) {
        super.onScrollChanged(currentX, currentY, oldCurrentX, oldCurrentY);
        // Only horizontal movement reschedules the check. Cancelling the previous runnable keeps a
        // single pending check, so the end follows the final scroll step.
        if (Math.abs(oldCurrentX - currentX) > 0) {
            if (mScrollingRunnable != null) {
                removeCallbacks(mScrollingRunnable);
            }
            postDelayed(mScrollingRunnable = new Runnable() {
                public void run() {
                    // If a finger is still down, the check reports nothing but clears both fields;
                    // the later UP then sees a null runnable and reports the end itself.
                    if (mIsScrolling && !mIsTouching) {
                        if (mOnScrollListener != null) {
                            mOnScrollListener.onEndScroll(SlidingTabLayout.this);
                        }
                    }
                    mIsScrolling = false;
                    mScrollingRunnable = null;
                }
            }, 200);
        }
        // Tab restyling during scrolling happens only when an OnScrollListener is set.
        if (mOnScrollListener != null) {
            onScrollChangedReal(currentX, currentY, oldCurrentX, oldCurrentY);
        }
    }

    private void onScrollChangedReal(int currentX, int currentY, int oldCurrentX, int oldCurrentY) {
        int position;
        if (mTabStrip != null) {
            // The first tab's width is used for every tab, so this assumes equal widths.
            int widthOfTab = mTabStrip.getChildAt(0).getWidth();

            Guard.AssertIsTrue(widthOfTab > 0, "Current child width: [" + widthOfTab + "]");

            // Integer division gives the leftmost visible tab, and one is added. With 200 px tabs
            // and scrollX 450, 450 / 200 = 2, so position is 3.
            position = (currentX / widthOfTab) + 1;
            // The old tab is restored to the primary colour and 24 sp date text only when the
            // index actually changes.
            if (previousSelectedPosition != position) {
                View previousSelectedTabView = mTabStrip.getChildAt(previousSelectedPosition);
                if (previousSelectedTabView != null) {
                    previousSelectedTabView.setBackgroundColor(Color.parseColor(RecdApplication.getConfiguration().getSelectedSchool().color_codes.primary_color));
                    TextView previousSelectedDayTitle = previousSelectedTabView.findViewById(R.id.date_title);
                    previousSelectedDayTitle.setTextSize(24);
                }
            }

            previousSelectedPosition = position;

            mTabStrip.onViewPagerPageChanged(position, 0.0f);
            // This depends on a child existing at position and containing R.id.date_title.
            View selectedTabView = mTabStrip.getChildAt(position);

            TextView selectedDayTitle = selectedTabView.findViewById(R.id.date_title);

            selectedDayTitle.setTextSize(28);

            // The school id "26" gets a black selected background; every other school gets its
            // secondary colour. populateTabStrip and TabClickListener apply the same rule.
            if(RecdApplication.getConfiguration().getSelectedSchool().school_id.equals("26")) {
                selectedTabView.setBackgroundColor(Color.BLACK);
            } else {
                selectedTabView.setBackgroundColor(Color.parseColor(RecdApplication.getConfiguration().getSelectedSchool().color_codes.secondary_color));
            }
        }
    }

    /**
     * Maps three-letter English month abbreviations to full names for the content descriptions
     * that accessibility services read. Matching is case-sensitive, and any other string gives an
     * empty name.
     */
    private String getFullMonthName(String monthAbbreviation) {
        String monthName = "";
        switch (monthAbbreviation) {
            case "Jan":
                monthName = "January";
                break;
            case "Feb":
                monthName = "February";
                break;
            case "Mar":
                monthName = "March";
                break;
            case "Apr":
                monthName = "April";
                break;
            case "May":
                monthName = "May";
                break;
            case "Jun":
                monthName = "June";
                break;
            case "Jul":
                monthName = "July";
                break;
            case "Aug":
                monthName = "August";
                break;
            case "Sep":
                monthName = "September";
                break;
            case "Oct":
                monthName = "October";
                break;
            case "Nov":
                monthName = "November";
                break;
            case "Dec":
                monthName = "December";
                break;
            default:
                monthName = "";
        }

        return monthName;
    }

    private void populateTabStrip() {
        // One listener is shared by every tab; it finds the clicked tab's position from the view
        // id set below.
        final TabClickListener tabClickListener = new TabClickListener();

        School school = RecdApplication.getConfiguration().getSelectedSchool();
        for (int i = 0; i < mDays.size(); i++) {
            String[] parts;

            View tabView = null;
            TextView tabTitleView = null;

            TextView dateTitleView = null;

            TextView dayOfWeek = null;

            if (mTabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip,
                        false);
                // The id is the tab's index in mDays and in the strip, and TabClickListener reads
                // it back as the position.
                tabView.setId(i);

                tabTitleView = tabView.findViewById(R.id.month_title);

                // the dateTitleView represents the day of month of the tab
                dateTitleView = tabView.findViewById(mTitleId);

                // the day of week title for each tab
                dayOfWeek = tabView.findViewById(mDayOfWeekId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // A default TextView tab also serves as its own date title.
            if (dateTitleView == null && TextView.class.isInstance(tabView)) {
                dateTitleView = (TextView) tabView;
            }

            // parts has 3 tokens. month (0), date (1), day of week (2)
            parts = CalendarUtil.getPartsOfDate(mDays.get(i));

            tabTitleView.setText(parts[0]);
            tabTitleView.setContentDescription(getFullMonthName(parts[0]));

            dateTitleView.setText(parts[1]);
            int dayOfMonth = Integer.parseInt(parts[1]);
            // Worked cases: 22 has remainder 2 and is not 12, so "nd"; 11 has remainder 1 but is
            // excluded, so "th"; 3 gives "rd". The description then reads, for example, "22nd".
            String suffix = (dayOfMonth % 10 == 1 && dayOfMonth != 11) ? "st"
                    : (dayOfMonth % 10 == 2 && dayOfMonth != 12) ? "nd"
                    : (dayOfMonth % 10 == 3 && dayOfMonth != 13) ? "rd" : "th";
            dateTitleView.setContentDescription(parts[1] + suffix);

            dayOfWeek.setText(parts[2]);

            tabView.setOnClickListener(tabClickListener);

            // Unselected tabs get font-colour text on the primary background. The selected tab
            // keeps its text colours and gets 32 sp date text, larger than the 28 sp used later
            // when selection moves by click or scroll.
            if (i != mCurrentDayPos) {
                tabTitleView.setTextColor(Color.parseColor(school.color_codes.font_color));
                dayOfWeek.setTextColor(Color.parseColor(school.color_codes.font_color));
                dateTitleView.setTextColor(Color.parseColor(school.color_codes.font_color));
                tabView.setBackgroundColor(Color.parseColor(school.color_codes.primary_color));
            } else {
                if(RecdApplication.getConfiguration().getSelectedSchool().school_id.equals("26")) {
                    tabView.setBackgroundColor(Color.BLACK);
                } else {
                    tabView.setBackgroundColor(Color.parseColor(RecdApplication.getConfiguration().getSelectedSchool().color_codes.secondary_color));
                }
                dateTitleView.setTextSize(32);
            }
            mTabStrip.addView(tabView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // On reattach, the indicator and scroll position are taken from the static index, so they
        // match the latest selection rather than mCurrentDayPos.
        if (mDays != null && mTabStrip != null) {
            mTabStrip.onViewPagerPageChanged(previousSelectedPosition, 0.0f);
            scrollToTab(previousSelectedPosition, 0);
        }


    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        // Nothing scrolls for an empty strip or an out-of-range index; this also covers a
        // post-layout scroll whose index exceeds the rebuilt list.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // With 200 px tabs, index 3, offset 0 and a 48 px title offset, the target is 600 - 48
            // = 552. Index 0 with offset 0 stays at 0.
            int targetScrollX = selectedChild.getWidth() * tabIndex + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= mTitleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    private class TabClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            int currentPosition = v.getId();
            int upperLimit = getResources().getInteger(R.integer.calendar_upper_days_limit);
            // If the resource were 15, maxTabNum would be 28; clicks on tab 0 or on any tab past
            // 28 are then ignored.
            int maxTabNum = (upperLimit * 2) - 2;

            if (currentPosition > maxTabNum || currentPosition < 1) {
                return;
            }

            // The same restore, select and colour steps as in onScrollChangedReal, keyed by the
            // clicked tab's id instead of a computed position.
            if (previousSelectedPosition != v.getId()) {
                View previousSelectedTabView = mTabStrip.getChildAt(previousSelectedPosition);
                if (previousSelectedTabView != null) {
                    previousSelectedTabView.setBackgroundColor(Color.parseColor(RecdApplication.getConfiguration().getSelectedSchool().color_codes.primary_color));
                    TextView previousSelectedDayTitle = previousSelectedTabView.findViewById(R.id.date_title);
                    previousSelectedDayTitle.setTextSize(24);
                }
            }

            previousSelectedPosition = v.getId();

            mTabStrip.onViewPagerPageChanged(v.getId(), 0.0f);
            View selectedTabView = mTabStrip.getChildAt(v.getId());
            TextView selectedDayTitle = selectedTabView.findViewById(R.id.date_title);
            selectedDayTitle.setTextSize(28);
            if(RecdApplication.getConfiguration().getSelectedSchool().school_id.equals("26")) {
                selectedTabView.setBackgroundColor(Color.BLACK);
            } else {
                selectedTabView.setBackgroundColor(Color.parseColor(RecdApplication.getConfiguration().getSelectedSchool().color_codes.secondary_color));
            }
            // A tap is reported as an end of scroll, so the listener handles tap selection and
            // settled scrolling the same way.
            if (mOnScrollListener != null) {
                mOnScrollListener.onEndScroll(SlidingTabLayout.this);
            }

        }


    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * onEndScroll comes from touch UP, from the delayed check after scrolling, or from a tab
     * click; onScrollStarted comes from each touch MOVE.
     */
    public interface OnScrollListener {

        void onEndScroll(SlidingTabLayout slidingTabLayout);

        void onScrollStarted(SlidingTabLayout slidingTabLayout);
    }


    /**
     * Allows complete control over the colors drawn in the tab layout. Set with
     * {@link #setCustomTabColorizer(TabColorizer)}.
     */
    public interface TabColorizer {

        /**
         * @return return the color of the indicator used when {@code position} is selected.
         */
        int getIndicatorColor(int position);

        /**
         * @return return the color of the divider drawn to the right of {@code position}.
         */
        int getDividerColor(int position);

    }
}
