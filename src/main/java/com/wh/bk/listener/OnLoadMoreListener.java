/*
 * Listener with a single no-argument callback that carries no paging state.
 */
package com.wh.bk.listener;

public interface OnLoadMoreListener {

    public void onLoadMore();
}
