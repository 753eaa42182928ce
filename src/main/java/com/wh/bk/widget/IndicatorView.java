/*
 * Builds a tab strip from a ViewPager's adapter titles and keeps it in step with the pager. A
 * page-change listener records the scroll position and fraction for the underline and recolors the
 * tabs when a page is selected; tapping a tab moves the pager. Color and size setters update the
 * existing tabs at once, and padding and text size also apply to tabs built later. setViewPager
 * must run after the pager has its adapter, since tabs are built only once from it.
 */
package com.wh.bk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.bk.util.DensityUtil;

/**
 * Tab strip for a ViewPager: one tab per page title and an underline that follows the pager.
 */
public class IndicatorView extends LinearLayout {
    /**
     * Paints only the underline; its color is the indicator color, which starts as the focus
     * color.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNormalColor = Color.BLACK;
    private int mFocusColor = Color.BLUE;
    private int mIndicatorHeight;
    private int mTabPadding;
    private int mTextSize;
    private ViewPager mPager;
    /**
     * Page the pager is scrolled from, together with mOffset, its fraction 0..1 toward the next
     * page.
     */
    private int mPosition;
    private float mOffset;

    private final ViewPager.OnPageChangeListener mPageListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float offset, int offsetPixels) {
                    // Updated on every scroll frame, so the underline follows the finger rather
                    // than only the selected page.
                    mPosition = position;
                    mOffset = offset;
                    invalidate();
                }

                @Override
                public void onPageSelected(int position) {
                    // Text colors change only once a page is selected, not while scrolling.
                    updateColors(position);
                }
            };

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Default underline of 2dp and text of 15sp, both kept in pixels.
        mIndicatorHeight = (int) DensityUtil.dp(2);
        mTextSize = (int) DensityUtil.sp(15);
        mPaint.setColor(mFocusColor);
    }

    public void setTextNormalColor(int color) {
        mNormalColor = color;
        // Recolors at once using the pager's current page, or page 0 when no pager is set.
        updateColors(currentItem());
    }

    public void setTextFocusColor(int color) {
        mFocusColor = color;
        updateColors(currentItem());
    }

    public void setIndicatorHeight(int px) {
        mIndicatorHeight = px;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setTabPaddingLeftRight(int px) {
        mTabPadding = px;
        // Only left and right padding change; the 10dp top and bottom padding set in setViewPager
        // stays.
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setPadding(px, tab.getPaddingTop(), px, tab.getPaddingBottom());
        }
    }

    public void setTextSize(int px) {
        mTextSize = px;
        // Every child is a TextView, since setViewPager is the only place tabs are added.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    /**
     * Builds one tab per page of the pager's current adapter; set the adapter first.
     */
    public void setViewPager(ViewPager pager) {
        if (mPager != null) {
            // Detaches from the old pager so its scrolling no longer moves this strip.
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        // Old tabs are dropped even when the new pager is null, which leaves the strip empty.
        removeAllViews();
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(mPageListener);
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter gives zero tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int page = i;
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            // Uses the current stored padding and text size, so setters called earlier still
            // apply.
            tab.setPadding(mTabPadding, (int) DensityUtil.dp(10), mTabPadding, (int) DensityUtil.dp(10));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPager != null) {
                        // Reads the pager field at click time, so a tab left from an earlier pager
                        // does nothing once the pager is cleared.
                        mPager.setCurrentItem(page);
                    }
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Starts the underline on the pager's current page with no slide.
        mPosition = pager.getCurrentItem();
        mOffset = 0;
        updateColors(mPosition);
    }

    private int currentItem() {
        return mPager == null ? 0 : mPager.getCurrentItem();
    }

    private void updateColors(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? mFocusColor : mNormalColor);
        }
        invalidate();
    }

    // dispatchDraw, not onDraw: LinearLayout skips onDraw when it has no background.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        // Nothing is drawn with no tabs, a position beyond the tabs, or a zero height.
        if (count == 0 || mPosition >= count || mIndicatorHeight <= 0) {
            return;
        }
        View tab = getChildAt(mPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Slide toward the next tab by the pager's scroll fraction.
        if (mOffset > 0 && mPosition + 1 < count) {
            View next = getChildAt(mPosition + 1);
            // Tab at 0..100, next tab at 100..200 and offset 0.25 give an underline from 25 to
            // 125.
            left += (next.getLeft() - left) * mOffset;
            right += (next.getRight() - right) * mOffset;
        }
        // The underline sits along the bottom edge, mIndicatorHeight pixels tall.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mPaint);
    }
}
