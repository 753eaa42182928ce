/*
 * Looks up the edit icon in the schedule's edit row, casts it to the holder's ImageView field, and
 * sets that field back to null on unbind.
 */
package com.wh.bk.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.wh.bk.R;

public class ScheduleAdapter$EditHolder$$ViewBinder<T extends com.wh.bk.ui.adapter.ScheduleAdapter.EditHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_edit, "field 'ivEdit'");
    target.ivEdit = finder.castView(view, R.id.iv_edit, "field 'ivEdit'");
  }

  @Override public void unbind(T target) {
    target.ivEdit = null;
  }
}
