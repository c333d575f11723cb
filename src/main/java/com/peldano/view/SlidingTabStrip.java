/*
 * SlidingTabLayout passes the pager's position and scroll offset to onViewPagerPageChanged, which
 * stores them and asks for a redraw. dispatchDraw first lets the tabs draw, then moves the
 * indicator between the selected tab and the next by that offset, and puts a divider at each tab's
 * right edge but the last. Colours come from a custom colorizer when one is set, otherwise from an
 * internal colorizer that cycles through colour arrays.
 */
package com.peldano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * SlidingTabLayout's row of tabs. Draws, over the tabs, an indicator under the selected one and
 * dividers between them, in the colorizer's colours.
 */
class SlidingTabStrip extends LinearLayout {
    /**
     * Thicknesses in dp, turned into pixels in the constructor.
     */
    private static final int INDICATOR_THICKNESS_DIPS = 4;
    private static final int DIVIDER_THICKNESS_DIPS = 1;
    private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;
    /**
     * ARGB; the alpha byte 0x40 is 64 of 255, so the divider is black at about 25% opacity.
     */
    private static final int DEFAULT_DIVIDER_COLOR = 0x40000000;

    private final int mIndicatorThickness;
    private final int mDividerThickness;
    private final Paint mIndicatorPaint = new Paint();
    private final Paint mDividerPaint = new Paint();

    /**
     * Index of the tab the pager is on; mSelectionOffset (0 to 1) is the fraction scrolled toward
     * the next tab.
     */
    private int mSelectedPosition;
    private float mSelectionOffset;

    /**
     * When not null, dispatchDraw uses this instead of mDefaultTabColorizer.
     */
    private SlidingTabLayout.TabColorizer mCustomTabColorizer;
    private final SimpleTabColorizer mDefaultTabColorizer = new SimpleTabColorizer();

    SlidingTabStrip(Context context) {
        super(context);
        // ViewGroups are marked by default as drawing nothing of their own; clearing the flag
        // marks this strip as one that draws.
        setWillNotDraw(false);

        float density = getResources().getDisplayMetrics().density;
        // dp to px, truncated: at density 2.0 the indicator is 8 px, at 0.75 it is 3 px.
        mIndicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * density);
        // At least 1 px, so at density 0.75, where 1 dp truncates to 0, a divider still shows.
        mDividerThickness = Math.max(1, (int) (DIVIDER_THICKNESS_DIPS * density));

        // One colour each, so every position maps to it.
        mDefaultTabColorizer.setIndicatorColors(DEFAULT_INDICATOR_COLOR);
        mDefaultTabColorizer.setDividerColors(DEFAULT_DIVIDER_COLOR);
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        // The default colorizer keeps its arrays and is used again if the custom one is later
        // cleared.
        mCustomTabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // A colorizer set before is dropped, so these colours show.
        mCustomTabColorizer = null;
        mDefaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    void setDividerColors(int... colors) {
        mCustomTabColorizer = null;
        mDefaultTabColorizer.setDividerColors(colors);
        invalidate();
    }

    /**
     * Selects the tab at position, the indicator moved positionOffset of the way to the next tab.
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        // Called at each step of a pager scroll; it only stores the state, and the drawing happens
        // in dispatchDraw.
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The tabs paint their own backgrounds, so the indicator and dividers go over them.
        super.dispatchDraw(canvas);

        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer tabColorizer = mCustomTabColorizer != null
                ? mCustomTabColorizer : mDefaultTabColorizer;

        // The indicator is skipped when the position is outside the current children, for example
        // before any tab is added.
        if (mSelectedPosition >= 0 && mSelectedPosition < childCount) {
            View selectedTab = getChildAt(mSelectedPosition);
            float left = selectedTab.getLeft();
            float right = selectedTab.getRight();

            // For example, with tab 1 at 100..200, tab 2 at 200..350 and offset 0.5, left becomes
            // 150 and right 275; the last tab has no next one, so its indicator does not move.
            if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
                View nextTab = getChildAt(mSelectedPosition + 1);
                left += mSelectionOffset * (nextTab.getLeft() - left);
                right += mSelectionOffset * (nextTab.getRight() - right);
            }

            mIndicatorPaint.setColor(tabColorizer.getIndicatorColor(mSelectedPosition));
            // A band mIndicatorThickness tall along the bottom edge, across the computed span.
            canvas.drawRect(left, height - mIndicatorThickness, right, height, mIndicatorPaint);
        }

        // childCount - 1 dividers, none with zero or one tab; each ends above the indicator band.
        for (int i = 0; i < childCount - 1; i++) {
            int x = getChildAt(i).getRight();
            mDividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawRect(x, 0, x + mDividerThickness, height - mIndicatorThickness, mDividerPaint);
        }
    }

    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] mIndicatorColors;
        private int[] mDividerColors;

        @Override
        public int getIndicatorColor(int position) {
            // The index wraps around: with colours {A, B}, positions 0, 1 and 2 get A, B and A.
            return mIndicatorColors[position % mIndicatorColors.length];
        }

        @Override
        public int getDividerColor(int position) {
            return mDividerColors[position % mDividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            mIndicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            mDividerColors = colors;
        }
    }
}
