/*
 * Wires ChangePwdActivity's views. The base binder runs first, then the title, the old-password
 * field and both new-password fields are looked up as required views and cast into their fields.
 * The save button is not stored; it only receives a listener that forwards to target.onClick.
 * unbind clears the four fields after the base unbind.
 */
package com.wh.bk.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wh.bk.R;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity$$ViewBinder;

public class ChangePwdActivity$$ViewBinder<T extends ChangePwdActivity> extends SwipeRefreshBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the layout lacks this id, and the quoted field name appears in
    // the error message.
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    target.tvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.et_old_pwd, "field 'etOldPwd'");
    target.etOldPwd = finder.castView(view, R.id.et_old_pwd, "field 'etOldPwd'");
    view = finder.findRequiredView(source, R.id.et_new_pwd1, "field 'etNewPwd1'");
    target.etNewPwd1 = finder.castView(view, R.id.et_new_pwd1, "field 'etNewPwd1'");
    view = finder.findRequiredView(source, R.id.et_new_pwd2, "field 'etNewPwd2'");
    target.etNewPwd2 = finder.castView(view, R.id.et_new_pwd2, "field 'etNewPwd2'");
    view = finder.findRequiredView(source, R.id.bt_save, "method 'onClick'");
    // The debouncing listener ignores further clicks until a re-enable posted to the main thread
    // has run, so two taps in the same frame call onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvToolbarTitle = null;
    target.etOldPwd = null;
    target.etNewPwd1 = null;
    target.etNewPwd2 = null;
  }
}
