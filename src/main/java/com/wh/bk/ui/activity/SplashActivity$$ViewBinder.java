/*
 * Binds SplashActivity's progress bar, text view and skip row, and sends clicks on the skip row to
 * onClick.
 */
package com.wh.bk.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wh.bk.ui.base.SwipeRefreshBaseActivity$$ViewBinder;

public class SplashActivity$$ViewBinder<T extends SplashActivity> extends SwipeRefreshBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, com.wh.bk.R.id.prog, "field 'prog'");
        target.prog = finder.castView(view, com.wh.bk.R.id.prog, "field 'prog'");
        view = finder.findRequiredView(source, com.wh.bk.R.id.tv, "field 'tv'");
        target.tv = finder.castView(view, com.wh.bk.R.id.tv, "field 'tv'");
        // One lookup serves two uses: the skip row is stored in rlSkip and also gets the click
        // listener. The description names both uses for the error raised if the id is missing.
        view = finder.findRequiredView(source, com.wh.bk.R.id.rl_skip, "field 'rlSkip' and method 'onClick'");
        target.rlSkip = finder.castView(view, com.wh.bk.R.id.rl_skip, "field 'rlSkip'");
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
        super.unbind(target);

        // Clearing these three references drops the activity's hold on the views after unbind.
        target.prog = null;
        target.tv = null;
        target.rlSkip = null;
    }

}
