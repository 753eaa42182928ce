/*
 * Looks up MainActivity's four tab views by ID, stores them in its fields and routes their taps to
 * onClick, after the base binder has bound the inherited views; unbind clears the same fields.
 */
package com.wh.bk.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wh.bk.R;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity$$ViewBinder;

/**
 * Binds the four tabs; a tap on any goes to onClick.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> extends SwipeRefreshBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base class binds its own views first.
        super.bind(finder, target, source);

        // One listener serves all four tabs; DebouncingOnClickListener drops clicks that arrive
        // before it re-enables itself after handling one, so a double tap does not fire onClick
        // twice.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        View view;
        // Throws if the layout lacks this ID, naming the field and method in the message.
        view = finder.findRequiredView(source, R.id.tv_tab_project, "field 'tvTabProject' and method 'onClick'");
        target.tvTabProject = finder.castView(view, R.id.tv_tab_project, "field 'tvTabProject'");
        view.setOnClickListener(listener);
        view = finder.findRequiredView(source, R.id.tv_tab_message, "field 'tvTabMessage' and method 'onClick'");
        target.tvTabMessage = finder.castView(view, R.id.tv_tab_message, "field 'tvTabMessage'");
        view.setOnClickListener(listener);
        view = finder.findRequiredView(source, R.id.tv_tab_contact, "field 'tvTabContact' and method 'onClick'");
        target.tvTabContact = finder.castView(view, R.id.tv_tab_contact, "field 'tvTabContact'");
        view.setOnClickListener(listener);
        view = finder.findRequiredView(source, R.id.tv_tab_me, "field 'tvTabMe' and method 'onClick'");
        target.tvTabMe = finder.castView(view, R.id.tv_tab_me, "field 'tvTabMe'");
        view.setOnClickListener(listener);
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Clearing the fields lets the views be collected once the activity unbinds.
        target.tvTabProject = null;
        target.tvTabMessage = null;
        target.tvTabContact = null;
        target.tvTabMe = null;
    }
}
