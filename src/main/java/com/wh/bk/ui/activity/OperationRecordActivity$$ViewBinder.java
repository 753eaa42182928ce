/*
 * Binds the rv list view to mRv once the parent binder has run, and clears it again in unbind
 * after the parent's unbind.
 */
package com.wh.bk.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.wh.bk.R;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity$$ViewBinder;

public class OperationRecordActivity$$ViewBinder<T extends OperationRecordActivity> extends SwipeRefreshBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The id is required, so the layout must provide rv.
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRv = null;
  }
}
