/*
 * Binds MessageSettingActivity's title and its two toggle images, and sends taps on either image
 * to the same onClick, which tells them apart by view id. unbind calls the parent first and then
 * nulls the three fields.
 */
package com.wh.bk.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wh.bk.R;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity$$ViewBinder;

public class MessageSettingActivity$$ViewBinder<T extends MessageSettingActivity> extends SwipeRefreshBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    target.tvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    // The debouncing listener drops a click that arrives before the previous one is released on
    // the next frame, so a rapid double tap flips a toggle only once.
    view = finder.findRequiredView(source, R.id.iv_inform, "field 'ivInform' and method 'onClick'");
    target.ivInform = finder.castView(view, R.id.iv_inform, "field 'ivInform'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_notice, "field 'ivNotice' and method 'onClick'");
    target.ivNotice = finder.castView(view, R.id.iv_notice, "field 'ivNotice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvToolbarTitle = null;
    target.ivInform = null;
    target.ivNotice = null;
  }
}
