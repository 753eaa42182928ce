/*
 * Called by ButterKnife.bind on an activity to fill SwipeRefreshBaseActivity's protected view
 * fields from its layout, and by unbind to clear them. findOptionalView gives null for an id the
 * layout lacks instead of throwing, which is why the base class checks each field for null before
 * use.
 */
package com.wh.bk.ui.base;

import butterknife.ButterKnife;

import com.wh.bk.R;

/**
 * Binds the shared toolbar, search bar and refresh views. All are optional: not every screen has
 * them.
 */
public class SwipeRefreshBaseActivity$$ViewBinder<T extends SwipeRefreshBaseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mToolBarTtitle = finder.findOptionalView(source, R.id.tv_toolbar_title, null);
        target.mToolBackRl = finder.findOptionalView(source, R.id.rl_toolbar_back, null);
        target.mToolbarFuncRl = finder.findOptionalView(source, R.id.rl_toolbar_func, null);
        target.mToolbarFuncTv = finder.findOptionalView(source, R.id.tv_toolbar_func, null);
        target.mLLSearch = finder.findOptionalView(source, R.id.ll_toolbar_search, null);
        target.mEtSearch = finder.findOptionalView(source, R.id.et_toolbar_search, null);
        target.mSwipeRefreshLayout = finder.findOptionalView(source, R.id.swipe_refresh, null);
    }

    /**
     * Clears the same seven fields that bind sets.
     */
    @Override
    public void unbind(T target) {
        target.mToolBarTtitle = null;
        target.mToolBackRl = null;
        target.mToolbarFuncRl = null;
        target.mToolbarFuncTv = null;
        target.mLLSearch = null;
        target.mEtSearch = null;
        target.mSwipeRefreshLayout = null;
    }
}
