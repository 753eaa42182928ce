/*
 * Binds WorkDetailActivity's tab indicator and ViewPager, and sends clicks on the create button to
 * its onClick, which takes no arguments.
 */
package com.wh.bk.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wh.bk.ui.base.SwipeRefreshBaseActivity$$ViewBinder;

public class WorkDetailActivity$$ViewBinder<T extends WorkDetailActivity> extends SwipeRefreshBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, com.wh.bk.R.id.indicator, "field 'indicator'");
        target.indicator = finder.castView(view, com.wh.bk.R.id.indicator, "field 'indicator'");
        view = finder.findRequiredView(source, com.wh.bk.R.id.vp, "field 'vp'");
        target.vp = finder.castView(view, com.wh.bk.R.id.vp, "field 'vp'");
        // The create button is looked up only to attach the listener. No field keeps it, so unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, com.wh.bk.R.id.btn_create, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                // The clicked view is dropped because the target's onClick takes no parameters.
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.indicator = null;
        target.vp = null;
    }

}
