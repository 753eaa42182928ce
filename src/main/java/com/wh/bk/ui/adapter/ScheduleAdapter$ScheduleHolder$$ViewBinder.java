/*
 * Fills the eight view fields of a schedule-entry holder from its row through ButterKnife and
 * nulls every one of them on unbind, so the holder keeps no views after release.
 */
package com.wh.bk.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.wh.bk.R;

public class ScheduleAdapter$ScheduleHolder$$ViewBinder<T extends com.wh.bk.ui.adapter.ScheduleAdapter.ScheduleHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // The line is stored as a plain View, so unlike the other fields it needs no cast.
    target.line = view;
    view = finder.findRequiredView(source, R.id.tv_name_label, "field 'tvNameLabel'");
    target.tvNameLabel = finder.castView(view, R.id.tv_name_label, "field 'tvNameLabel'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_section, "field 'tvSection'");
    target.tvSection = finder.castView(view, R.id.tv_section, "field 'tvSection'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    // rl_bg must be a RelativeLayout in the row layout, because castView fails at bind time when
    // the view does not match the field's type.
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'rlBg'");
    target.rlBg = finder.castView(view, R.id.rl_bg, "field 'rlBg'");
  }

  /**
   * Every field bound above is cleared here; a field added to bind needs a matching line in this
   * method.
   */
  @Override public void unbind(T target) {
    target.line = null;
    target.tvNameLabel = null;
    target.tvName = null;
    target.tvSection = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvDate = null;
    target.rlBg = null;
  }
}
