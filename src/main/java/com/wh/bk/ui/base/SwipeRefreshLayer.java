/*
 * Contract for screens with swipe refresh: show or hide the refresh state, and request fresh data.
 */
package com.wh.bk.ui.base;

public interface SwipeRefreshLayer {
    void setRefresh(final boolean refresh);
    void requestDataRefresh();
}
