/*
 * Pages like a plain ViewPager, but it checks the image registered through setMainPinchImageView
 * before taking a gesture. A swipe turns the page only when that image is unzoomed and a single
 * finger is down. Both touch overrides catch IllegalArgumentException from the base pager and
 * report the event as unhandled.
 */
package com.wh.bk.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that leaves touches to the current PinchImageView while it is zoomed or pinched.
 */
public class PinchImageViewPager extends ViewPager {
    private PinchImageView mMainImage;

    public PinchImageViewPager(Context context) {
        super(context);
    }

    public PinchImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainPinchImageView(PinchImageView imageView) {
        mMainImage = imageView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no image registered, the base pager decides alone. A second finger blocks paging
        // even before the image reports a pinch.
        if (mMainImage != null && (mMainImage.isZoomed() || mMainImage.isPinching()
                || ev.getPointerCount() > 1)) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // ViewPager can throw "pointerIndex out of range" on multi-finger gestures.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
