/*
 * Binds the list view (id rv) to mRv and the root layout (id ll_root_view) to ll for a
 * ScheduleActivity, after the parent binder's views. On unbind it nulls both fields after the
 * parent clears its own.
 */
package com.wh.bk.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.wh.bk.R;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity$$ViewBinder;
import com.wh.bk.widget.EmptyRecyclerView;

public class ScheduleActivity$$ViewBinder<T extends ScheduleActivity> extends SwipeRefreshBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.ll_root_view, "field 'll'");
    target.ll = finder.castView(view, R.id.ll_root_view, "field 'll'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRv = null;
    target.ll = null;
  }
}
