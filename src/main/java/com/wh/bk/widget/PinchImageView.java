/*
 * Shows an image through one Matrix that starts at a centred fit and is changed by pinch zoom,
 * drag and double tap. A ScaleGestureDetector and a GestureDetector both read every touch and
 * change the matrix, and applyMatrix then moves the image so a small image stays centred and a
 * large one shows no gap at its edges. Zoom is measured against the fit scale, so 1 means fitted;
 * a new drawable or view size resets to the fit.
 */
package com.wh.bk.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with pinch zoom, drag while zoomed and double-tap zoom, all through one Matrix.
 */
public class PinchImageView extends ImageView {
    /**
     * Largest zoom as a multiple of the fit scale.
     */
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private Matrix mMatrix;
    /**
     * Scratch array for reading the matrix values, reused by getZoom.
     */
    private final float[] mValues = new float[9];
    /**
     * Scale that fits the image in the view; getZoom divides by it.
     */
    private float mBaseScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector d) {
                        // Zoom 3.5 with a factor of 1.5 aims at 5.25, is clamped to 4, and the
                        // factor becomes 4 / 3.5, about 1.14.
                        float zoom = getZoom();
                        float factor = d.getScaleFactor();
                        // Keep the zoom between fit-to-view and MAX_ZOOM.
                        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
                        factor = target / zoom;
                        // Scaling about the focus point keeps the spot between the fingers under
                        // them.
                        mMatrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                        applyMatrix();
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        // Dragging works only while zoomed and not during a pinch.
                        if (mScaleDetector.isInProgress() || !isZoomed()) {
                            return false;
                        }
                        // dx and dy are distances scrolled, the opposite of the finger's motion,
                        // hence the negation.
                        mMatrix.postTranslate(-dx, -dy);
                        applyMatrix();
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Double tap toggles: a zoomed image returns to the fit, a fitted one
                        // zooms 2x about the tap point.
                        if (isZoomed()) {
                            resetMatrix();
                        } else {
                            // Twice the current scale, which is the fit scale here, so zoom
                            // becomes 2.
                            mMatrix.postScale(DOUBLE_TAP_ZOOM, DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                            applyMatrix();
                        }
                        return true;
                    }
                });
        // Width and height are still 0 here, so this sets only a plain matrix with base scale 1;
        // onSizeChanged fits the image later.
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can get here before mMatrix exists.
        if (mMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size re-fits the image, dropping any zoom.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the whole gesture in this view.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    boolean isZoomed() {
        // The 1.01 margin lets float rounding after zooming back out still count as fitted.
        return getZoom() > 1.01f;
    }

    boolean isPinching() {
        return mScaleDetector != null && mScaleDetector.isInProgress();
    }

    private float getZoom() {
        mMatrix.getValues(mValues);
        // MSCALE_X is the current total scale; a scale of 2x the fit gives zoom 2.
        return mValues[Matrix.MSCALE_X] / mBaseScale;
    }

    // Fits the image inside the view, centred, like FIT_CENTER.
    private void resetMatrix() {
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        mMatrix.reset();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0
                && d.getIntrinsicHeight() > 0) {
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            // A 1000x500 view and a 500x500 image give min(2, 1) = 1, then a shift of 250 on x and
            // 0 on y to centre it.
            mBaseScale = Math.min((float) vw / dw, (float) vh / dh);
            mMatrix.postScale(mBaseScale, mBaseScale);
            mMatrix.postTranslate((vw - dw * mBaseScale) / 2f, (vh - dh * mBaseScale) / 2f);
        } else {
            // With no drawable or no size, nothing can be fitted, so zoom is measured against 1.
            mBaseScale = 1f;
        }
        setImageMatrix(mMatrix);
    }

    // Centres an image smaller than the view and stops a larger one leaving gaps at its edges.
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            // Mapping the drawable bounds through the matrix gives where the image now lies on
            // screen.
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mMatrix.mapRect(r);
            mMatrix.postTranslate(fix(r.left, r.right, getWidth()), fix(r.top, r.bottom, getHeight()));
        }
        setImageMatrix(mMatrix);
    }

    private static float fix(float start, float end, float size) {
        if (end - start <= size) {
            // Size 1000 with the image at -100..800 (900 wide) gives 150, moving it to 50..950,
            // centred.
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            // An image wider than the view whose left edge is inside moves back to 0; at 50..1550
            // this gives -50.
            return -start;
        }
        if (end < size) {
            // A right edge short of the view moves out to it; -600..900 in 1000 gives 100.
            return size - end;
        }
        return 0;
    }
}
