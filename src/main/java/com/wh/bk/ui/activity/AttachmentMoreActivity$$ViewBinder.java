/*
 * Binds the activity's view field. After the base binder runs, the view with id R.id.rv is looked
 * up, cast and stored in mRv; unbind clears it after the base unbind.
 */
package com.wh.bk.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.wh.bk.R;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity$$ViewBinder;

public class AttachmentMoreActivity$$ViewBinder<T extends AttachmentMoreActivity> extends SwipeRefreshBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRv = null;
  }
}
