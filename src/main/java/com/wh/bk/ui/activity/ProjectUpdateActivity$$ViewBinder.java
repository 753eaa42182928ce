/*
 * Binds the toolbar title and the list view of a ProjectUpdateActivity after the parent binder has
 * bound its own views. It also clears both references on unbind, so the activity stops pointing at
 * views from a layout it no longer shows.
 */
package com.wh.bk.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wh.bk.R;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity$$ViewBinder;
import com.wh.bk.widget.EmptyRecyclerView;

public class ProjectUpdateActivity$$ViewBinder<T extends ProjectUpdateActivity> extends SwipeRefreshBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The description string names the field in the message raised when the layout has no view
    // with this id.
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    target.tvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvToolbarTitle = null;
    target.rv = null;
  }
}
