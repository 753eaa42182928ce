/*
 * Binds DelayFragment's views for ButterKnife: bind runs the base binder and then sets mRv from
 * R.id.rv, and unbind clears mRv after the base unbind.
 */
package com.wh.bk.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.wh.bk.R;
import com.wh.bk.ui.base.SwipeRefreshBaseFragment$$ViewBinder;
import com.wh.bk.widget.EmptyRecyclerView;

public class DelayFragment$$ViewBinder<T extends DelayFragment> extends SwipeRefreshBaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails on any layout that has no R.id.rv view.
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRv = null;
  }
}
