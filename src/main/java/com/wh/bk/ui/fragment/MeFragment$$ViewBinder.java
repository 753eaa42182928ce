/*
 * Binds MeFragment to its layout for ButterKnife. After the base binder runs, bind fills the three
 * header views and sends taps on four rows to MeFragment.onClick; unbind clears the header fields.
 */
package com.wh.bk.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wh.bk.R;
import com.wh.bk.ui.base.SwipeRefreshBaseFragment$$ViewBinder;

public class MeFragment$$ViewBinder<T extends MeFragment> extends SwipeRefreshBaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the layout lacks the id, and castView checks the found view
    // against the field's type. Because ivHead is declared as a TextView, R.id.iv_head must be a
    // TextView as well.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_me_name, "field 'tvMeName'");
    target.tvMeName = finder.castView(view, R.id.tv_me_name, "field 'tvMeName'");
    view = finder.findRequiredView(source, R.id.tv_me_department, "field 'tvMeDepartment'");
    target.tvMeDepartment = finder.castView(view, R.id.tv_me_department, "field 'tvMeDepartment'");
    view = finder.findRequiredView(source, R.id.rl_person_info, "method 'onClick'");
    // All four rows call the same onClick, which tells them apart by view id. The debouncing
    // listener collapses rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_set, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_new, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the three fields are cleared. The click listeners stay on their views and still refer to
   * the target.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.ivHead = null;
    target.tvMeName = null;
    target.tvMeDepartment = null;
  }
}
