/*
 * Receives the WheelView whose value changed, with its old and new values.
 */
package com.wh.bk.listener;

import com.wh.bk.widget.WheelView;

public interface OnWheelChangedListener {
    void onChanged(WheelView wv, int oldValue, int newValue);
}
