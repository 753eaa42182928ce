/*
 * Binds SettingActivity's title and phone text views. It also sends clicks on the change-password
 * row and the exit button to onClick. The base binder binds the shared views first.
 */
package com.wh.bk.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wh.bk.ui.base.SwipeRefreshBaseActivity$$ViewBinder;

public class SettingActivity$$ViewBinder<T extends SettingActivity> extends SwipeRefreshBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, com.wh.bk.R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
        target.tvToolbarTitle = finder.castView(view, com.wh.bk.R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
        view = finder.findRequiredView(source, com.wh.bk.R.id.tv_phone, "field 'tvPhone'");
        target.tvPhone = finder.castView(view, com.wh.bk.R.id.tv_phone, "field 'tvPhone'");
        view = finder.findRequiredView(source, com.wh.bk.R.id.rl_change_password, "method 'onClick'");
        // DebouncingOnClickListener ignores clicks that come too quickly after one another. It
        // passes the clicked view on, so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        // The exit button gets the same kind of listener and reaches the same target method.
        view = finder.findRequiredView(source, com.wh.bk.R.id.bt_exit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the two field references are cleared; the click listeners stay attached to their
        // views.
        super.unbind(target);

        target.tvToolbarTitle = null;
        target.tvPhone = null;
    }

}
