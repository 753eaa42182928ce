/*
 * Binds the toolbar title and the relationship image of a RelationshipActivity after the parent
 * binder's views. On unbind it nulls both fields after the parent clears its own. Each lookup is
 * required, so the layout must contain both ids.
 */
package com.wh.bk.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wh.bk.R;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity$$ViewBinder;

public class RelationshipActivity$$ViewBinder<T extends RelationshipActivity> extends SwipeRefreshBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    target.tvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.iv_rellationship_pic, "field 'ivRellationshipPic'");
    target.ivRellationshipPic = finder.castView(view, R.id.iv_rellationship_pic, "field 'ivRellationshipPic'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvToolbarTitle = null;
    target.ivRellationshipPic = null;
  }
}
