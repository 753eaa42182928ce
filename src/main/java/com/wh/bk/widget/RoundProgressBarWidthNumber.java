package com.wh.bk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.wh.bk.util.DensityUtil;

/**
 * ProgressBar drawn as a ring with the progress number in its centre.
 */
public class RoundProgressBarWidthNumber extends ProgressBar {
    private static final int RING_COLOR = 0x33000000;
    private static final int PROGRESS_COLOR = 0xFF2196F3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mStroke;

    public RoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        // The layout's horizontal style arrives through attrs; onDraw replaces its bar.
        super(context, attrs);
        mStroke = (int) DensityUtil.dp(3);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(DensityUtil.sp(12));
    }

    /**
     * Safe from any thread: the value is set by ProgressBar and the redraw is posted.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        postInvalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The horizontal style caps the height at 20dp; a ring needs a square instead.
        int size = (int) DensityUtil.dp(48);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = (Math.min(w, h) - mStroke) / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStroke);
        mPaint.setColor(RING_COLOR);
        canvas.drawOval(mOval, mPaint);

        int max = getMax() > 0 ? getMax() : 100;
        int progress = Math.min(getProgress(), max);
        mPaint.setColor(PROGRESS_COLOR);
        canvas.drawArc(mOval, -90, 360f * progress / max, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        canvas.drawText(progress + "%", cx, cy - (fm.ascent + fm.descent) / 2f, mPaint);
    }
}
