/*
 * Binds the tab indicator and the view pager of NotificationDetailActivity after the parent binder
 * has bound the base views, and nulls both fields again in unbind.
 */
package com.wh.bk.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.wh.bk.R;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity$$ViewBinder;

public class NotificationDetailActivity$$ViewBinder<T extends NotificationDetailActivity> extends SwipeRefreshBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Both ids are required, so a layout without them fails here.
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp, "field 'vp'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.indicator = null;
    target.vp = null;
  }
}
