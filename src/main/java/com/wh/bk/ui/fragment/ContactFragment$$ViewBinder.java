/*
 * Binds the contact screen's views to the fields of a ContactFragment and releases them again.
 * Each field is found by id as a required view and cast to its declared type. The toolbar function
 * area is wired to the fragment's onClick. unbind clears those fields after the parent binder has
 * cleared its own.
 */
package com.wh.bk.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wh.bk.R;
import com.wh.bk.ui.base.SwipeRefreshBaseFragment$$ViewBinder;

public class ContactFragment$$ViewBinder<T extends ContactFragment> extends SwipeRefreshBaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_toolbar_rela, "field 'ivToolbarRela'");
    target.ivToolbarRela = finder.castView(view, R.id.iv_toolbar_rela, "field 'ivToolbarRela'");
    view = finder.findRequiredView(source, R.id.lv_department, "field 'lvDepartment'");
    target.lvDepartment = finder.castView(view, R.id.lv_department, "field 'lvDepartment'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_top_char, "field 'tvTopChar'");
    target.tvTopChar = finder.castView(view, R.id.tv_top_char, "field 'tvTopChar'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_yes, "field 'tvToolbarYes'");
    target.tvToolbarYes = finder.castView(view, R.id.tv_toolbar_yes, "field 'tvToolbarYes'");
    // The toolbar function area is looked up only to attach a click listener and is stored in no
    // field; the debouncing listener drops repeat taps that arrive before the previous one has
    // been handled, so onClick is not run twice for one double tap.
    view = finder.findRequiredView(source, R.id.rl_toolbar_func, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the field references are nulled; the click listener stays attached to the toolbar view
    // itself.
    target.ivToolbarRela = null;
    target.lvDepartment = null;
    target.lv = null;
    target.tvTopChar = null;
    target.llTop = null;
    target.tvToolbarYes = null;
  }
}
