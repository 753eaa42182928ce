/*
 * Fills SwipeRefreshBaseFragment's five view fields from the fragment's root view during
 * ButterKnife.bind, and clears them on unbind. An id missing from the layout gives null instead of
 * an error.
 */
package com.wh.bk.ui.base;

import butterknife.ButterKnife;

import com.wh.bk.R;

/**
 * Binds the shared toolbar and refresh views, each optional: pager pages have no toolbar.
 */
public class SwipeRefreshBaseFragment$$ViewBinder<T extends SwipeRefreshBaseFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mToolBarTtitle = finder.findOptionalView(source, R.id.tv_toolbar_title, null);
        target.mToolBackRl = finder.findOptionalView(source, R.id.rl_toolbar_back, null);
        target.mToolbarFuncRl = finder.findOptionalView(source, R.id.rl_toolbar_func, null);
        target.mToolbarFuncIv = finder.findOptionalView(source, R.id.iv_toolbar_func, null);
        target.mSwipeRefreshLayout = finder.findOptionalView(source, R.id.swipe_refresh, null);
    }

    /**
     * Runs from onDestroyView; after it setRefresh and the toolbar fields see null.
     */
    @Override
    public void unbind(T target) {
        target.mToolBarTtitle = null;
        target.mToolBackRl = null;
        target.mToolbarFuncRl = null;
        target.mToolbarFuncIv = null;
        target.mSwipeRefreshLayout = null;
    }
}
