/*
 * Paired WheelView callbacks: one when scrolling starts and one when it finishes.
 */
package com.wh.bk.listener;

import com.wh.bk.widget.WheelView;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
