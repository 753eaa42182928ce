package com.wh.bk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.wh.bk.util.DensityUtil;

/**
 * RecyclerView that paints a short state text while its adapter has no rows.
 */
public class EmptyRecyclerView extends RecyclerView {
    private static final String[] TEXTS = {"暂无数据", "没有消息", "加载失败", "网络错误"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // -1 until a caller reports a state, so nothing shows before the first load finishes.
    private int mState = -1;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            invalidate();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            invalidate();
        }
    };

    public EmptyRecyclerView(Context context) {
        this(context, null);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(DensityUtil.sp(15));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        invalidate();
    }

    /**
     * 0 no data, 1 no messages, 2 load failed, 3 network error; shown only while empty.
     */
    public void setEmpty(int state) {
        mState = state;
        invalidate();
    }

    // dispatchDraw runs even when RecyclerView skips onDraw (willNotDraw with overscroll off).
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Adapter adapter = getAdapter();
        if (mState < 0 || mState >= TEXTS.length
                || (adapter != null && adapter.getItemCount() > 0)) {
            return;
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float y = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(TEXTS[mState], getWidth() / 2f, y, mPaint);
    }
}
