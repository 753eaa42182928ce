/*
 * Butter Knife binder for ProjectFragment that binds its list and filter views after the base
 * binder has run. It also attaches a debounced click listener to the search row that calls the
 * fragment's onClick. unbind nulls only the two view fields.
 */
package com.wh.bk.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wh.bk.R;
import com.wh.bk.ui.base.SwipeRefreshBaseFragment$$ViewBinder;

public class ProjectFragment$$ViewBinder<T extends ProjectFragment> extends SwipeRefreshBaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.ifv, "field 'mIfv'");
    target.mIfv = finder.castView(view, R.id.ifv, "field 'mIfv'");
    view = finder.findRequiredView(source, R.id.ll_search, "method 'onClick'");
    // The debounced listener drops rapid repeat taps, so one burst of taps opens the search screen
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRv = null;
    target.mIfv = null;
  }
}
