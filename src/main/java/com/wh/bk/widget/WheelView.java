/*
 * Shows a vertical picker that draws adapter strings around a centre slot and turns drags and
 * flings into a pixel offset plus a current index. Finger moves go straight to doScroll. On
 * release, either a Scroller fling starts and runs frame by frame through computeScroll, or snap
 * animates the leftover offset to the nearest item. doScroll folds the offset into mCurrentItem
 * through setCurrentItem, and only setCurrentItem notifies change listeners. One Scroller serves
 * both fling and snap, with mSnapping telling them apart, and startScrolling and finishScrolling
 * wrap a scroll in one started and one finished callback.
 */
package com.wh.bk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.wh.bk.listener.OnWheelChangedListener;
import com.wh.bk.listener.OnWheelScrollListener;
import com.wh.bk.ui.adapter.WheelAdapter;
import com.wh.bk.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: drag or fling to scroll; it always settles on one item in the centre.
 */
public class WheelView extends View {
    private static final int TEXT_COLOR = 0xFF999999;
    private static final int CENTER_COLOR = 0xFF333333;
    private static final int LINE_COLOR = 0xFFDDDDDD;
    private static final int SNAP_DURATION = 250;

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private final int mVisibleItems = 5;
    private boolean mCyclic;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    /**
     * Row pitch in pixels, 2.2 times the text size; every offset, snap distance and step count is
     * measured in it.
     */
    private final int mItemHeight;

    // Pixels the items are shifted from rest; positive moves earlier items toward the centre.
    private int mOffset;
    /**
     * Set by the first movement and cleared only in finishScrolling. A touch that interrupts a
     * fling or snap leaves it set, so no second started callback fires.
     */
    private boolean mScrolling;
    /**
     * True while the Scroller runs the settle animation from snap rather than a fling; when it
     * ends, computeScroll finishes the scroll instead of snapping again.
     */
    private boolean mSnapping;
    private final Scroller mScroller;
    /**
     * Scroller positions start at 0 and are absolute, so computeScroll keeps the last one and
     * passes doScroll only the difference.
     */
    private int mLastScrollY;
    private float mLastTouchY;
    private VelocityTracker mVelocityTracker;
    private final int mMinFling;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = DensityUtil.sp(17);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(LINE_COLOR);
        mItemHeight = (int) (textSize * 2.2f);
        mScroller = new Scroller(context);
        mMinFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        int count = itemsCount();
        // A shorter adapter (e.g. fewer days) keeps the index in range without a change event.
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        mOffset = 0;
        // The measured width depends on the adapter's longest item, so layout is requested as well
        // as a redraw.
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Out-of-range indices wrap on a cyclic wheel and are clamped otherwise.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (mCyclic) {
            // The double modulo also wraps negatives: index -1 with 12 items gives ((-1 % 12) +
            // 12) % 12 = 11.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        mOffset = 0;
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener l : mChangingListeners) {
                l.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int itemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLen = mAdapter == null ? 0 : Math.max(0, mAdapter.getMaximumLength());
        // One width of "0" per character of the longest item plus two spare, so a maximum length
        // of 4 reserves six.
        int width = (int) (mTextPaint.measureText("0") * (maxLen + 2))
                + getPaddingLeft() + getPaddingRight();
        int height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = mItemHeight / 2f;
        canvas.drawLine(0, cy - half, getWidth(), cy - half, mLinePaint);
        canvas.drawLine(0, cy + half, getWidth(), cy + half, mLinePaint);
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // range is 5 / 2 + 1 = 3, so seven rows (i from -3 to 3) are drawn; the outer pair is only
        // partly visible and fills the edge while the offset shifts the rows.
        int range = mVisibleItems / 2 + 1;
        for (int i = -range; i <= range; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = mAdapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = cy + i * mItemHeight + mOffset;
            // A row takes the dark centre colour while its centre lies within half a row of the
            // middle, so the highlight moves to the next item halfway through a drag.
            mTextPaint.setColor(Math.abs(y - cy) < half ? CENTER_COLOR : TEXT_COLOR);
            canvas.drawText(text, cx, y + baselineShift, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mSnapping = false;
                mLastTouchY = event.getY();
                // Keeps a surrounding ScrollView or dialog from taking the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is cut to whole pixels and only that much is added to mLastTouchY, so the
                // fractional rest carries into the next move instead of being lost.
                int dy = (int) (event.getY() - mLastTouchY);
                if (dy != 0) {
                    startScrolling();
                    mLastTouchY += dy;
                    doScroll(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second. The tracker is recycled here and a new one is
                // obtained on the next event.
                mVelocityTracker.computeCurrentVelocity(1000);
                int vy = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(vy) > mMinFling) {
                    startScrolling();
                    mLastScrollY = 0;
                    // The fling starts at 0 with very wide limits. The wheel's own ends are
                    // enforced by doScroll and the end check in computeScroll, not by the
                    // Scroller.
                    mScroller.fling(0, 0, 0, vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    snap();
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture, ACTION_UP included, coming to this
        // view.
        return true;
    }

    @Override
    public void computeScroll() {
        if (!mScroller.computeScrollOffset()) {
            return;
        }
        int y = mScroller.getCurrY();
        int delta = y - mLastScrollY;
        mLastScrollY = y;
        if (delta != 0) {
            doScroll(delta);
        }
        int count = itemsCount();
        // A fling that has hit either end of a non-cyclic wheel has nothing left to move.
        boolean atEnd = !mCyclic && mOffset == 0 && !mSnapping
                && ((mCurrentItem == 0 && delta > 0) || (mCurrentItem == count - 1 && delta < 0));
        if (atEnd) {
            mScroller.forceFinished(true);
        }
        // Once the Scroller is done, a fling is followed by snap and a finished snap ends the
        // scroll. Otherwise another frame is requested so this method runs again.
        if (mScroller.isFinished()) {
            if (mSnapping) {
                finishScrolling();
            } else {
                snap();
            }
        } else {
            postInvalidateOnAnimation();
        }
    }

    // Moves the items by delta pixels, stepping the current item each time one passes the centre.
    private void doScroll(int delta) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        mOffset += delta;
        // Integer division truncates toward zero. With a row height of 40, current item 5 and
        // offset 55, steps is 1, pos 4 and the remainder 15; an offset of -55 gives steps -1, pos
        // 6 and remainder -15.
        int steps = mOffset / mItemHeight;
        int pos = mCurrentItem - steps;
        if (mCyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // Past either end, steps is cut to the rows that exist so the remainder is measured
            // from the end item, and the overscroll check below then zeroes it.
            steps = mCurrentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = mCurrentItem - count + 1;
            pos = count - 1;
        }
        // The remainder is computed before setCurrentItem, which resets mOffset to 0, and written
        // back after it.
        int offset = mOffset - steps * mItemHeight;
        if (pos != mCurrentItem) {
            setCurrentItem(pos);
        }
        mOffset = offset;
        if (!mCyclic) {
            // No overscroll past the first or last item.
            if ((mCurrentItem == 0 && mOffset > 0) || (mCurrentItem == count - 1 && mOffset < 0)) {
                mOffset = 0;
            }
        }
        invalidate();
    }

    private void snap() {
        int delta;
        // Uses an integer half row. With a height of 40, an offset of 25 gives delta 15 and
        // settles on the previous item, -25 gives -15 onto the next, and 20 or less returns to 0.
        if (mOffset > mItemHeight / 2) {
            delta = mItemHeight - mOffset;
        } else if (mOffset < -mItemHeight / 2) {
            delta = -mItemHeight - mOffset;
        } else {
            delta = -mOffset;
        }
        if (delta == 0) {
            finishScrolling();
            return;
        }
        mSnapping = true;
        // Starting from 0 makes computeScroll's deltas add up to exactly delta.
        mLastScrollY = 0;
        mScroller.startScroll(0, 0, 0, delta, SNAP_DURATION);
        invalidate();
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener l : mScrollingListeners) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        mSnapping = false;
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener l : mScrollingListeners) {
                l.onScrollingFinished(this);
            }
        }
        invalidate();
    }
}
