/*
 * Binds the four views of a project list row to the fields of ProjectAdapter.ViewHolder by
 * resource id and clears them again. bind finds each required view, failing with the quoted field
 * description if it is missing, and casts it to the field's type; unbind sets all four fields back
 * to null.
 */
package com.wh.bk.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.wh.bk.R;

public class ProjectAdapter$ViewHolder$$ViewBinder<T extends ProjectAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_project_name, "field 'tvProjectName'");
    target.tvProjectName = finder.castView(view, R.id.tv_project_name, "field 'tvProjectName'");
    view = finder.findRequiredView(source, R.id.tv_days, "field 'tvDays'");
    target.tvDays = finder.castView(view, R.id.tv_days, "field 'tvDays'");
    view = finder.findRequiredView(source, R.id.tv_label, "field 'tvLabel'");
    target.tvLabel = finder.castView(view, R.id.tv_label, "field 'tvLabel'");
  }

  /**
   * Clears the same four fields that bind filled.
   */
  @Override public void unbind(T target) {
    target.tvStatus = null;
    target.tvProjectName = null;
    target.tvDays = null;
    target.tvLabel = null;
  }
}
