/*
 * Binds the search screen's list view into SearchActivity once the base binder has run, and clears
 * that reference again on unbind.
 */
package com.wh.bk.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.wh.bk.ui.base.SwipeRefreshBaseActivity$$ViewBinder;

public class SearchActivity$$ViewBinder<T extends SearchActivity> extends SwipeRefreshBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // If the layout has no R.id.rv, findRequiredView fails and reports the given field
        // description.
        view = finder.findRequiredView(source, com.wh.bk.R.id.rv, "field 'mRv'");
        target.mRv = finder.castView(view, com.wh.bk.R.id.rv, "field 'mRv'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mRv = null;
    }
}
