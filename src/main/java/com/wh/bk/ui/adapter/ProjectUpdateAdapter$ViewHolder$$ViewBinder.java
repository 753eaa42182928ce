/*
 * Connects the three text views of a project-update row to the holder's fields through
 * ButterKnife, and clears those fields again on unbind.
 */
package com.wh.bk.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.wh.bk.R;

public class ProjectUpdateAdapter$ViewHolder$$ViewBinder<T extends com.wh.bk.ui.adapter.ProjectUpdateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the row, and castView throws when the
    // view does not match the field's type; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_icon, "field 'tvIcon'");
    target.tvIcon = finder.castView(view, R.id.tv_icon, "field 'tvIcon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'tvSubtitle'");
    target.tvSubtitle = finder.castView(view, R.id.tv_subtitle, "field 'tvSubtitle'");
  }

  @Override public void unbind(T target) {
    target.tvIcon = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
  }
}
