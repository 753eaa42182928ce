/*
 * Binds the fields and click handler of WorkListFragment after calling the superclass binder. It
 * finds the recycler and badge image by id and casts them into the target's fields. It also
 * attaches a debounced click listener to the project-update row that calls target.onClick().
 * unbind nulls only those two fields, after the superclass unbind.
 */
package com.wh.bk.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wh.bk.R;

public class WorkListFragment$$ViewBinder<T extends com.wh.bk.ui.fragment.WorkListFragment> extends com.wh.bk.ui.base.SwipeRefreshBaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.iv_msg_point_1, "field 'ivMsgPoint1'");
    target.ivMsgPoint1 = finder.castView(view, R.id.iv_msg_point_1, "field 'ivMsgPoint1'");
    // The row is looked up only to attach the listener; no field keeps it, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.rl_project_update, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
  }

  /**
   * The superclass unbind runs first, then this class clears the fields it set in bind.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRv = null;
    target.ivMsgPoint1 = null;
  }
}
