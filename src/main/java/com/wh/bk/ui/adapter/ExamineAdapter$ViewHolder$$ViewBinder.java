/*
 * Binds the seven views of an examine list row to the fields of ExamineAdapter.ViewHolder by
 * resource id, and clears those fields again. bind looks up each view with findRequiredView, which
 * fails with the quoted field description if the id is missing from the row, and then castView
 * converts the view to the field's type. unbind sets every bound field back to null so the holder
 * stops holding the row's views.
 */
package com.wh.bk.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wh.bk.R;

/**
 * The T bound lets this binder fill any ExamineAdapter.ViewHolder or subclass, writing straight
 * into its package-visible fields.
 */
public class ExamineAdapter$ViewHolder$$ViewBinder<T extends ExamineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is followed by its cast, so the first missing or wrongly typed view stops binding
   * before later fields are set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_create_date, "field 'tvCreateDate'");
    target.tvCreateDate = finder.castView(view, R.id.tv_create_date, "field 'tvCreateDate'");
    view = finder.findRequiredView(source, R.id.tv_project_name, "field 'tvProjectName'");
    target.tvProjectName = finder.castView(view, R.id.tv_project_name, "field 'tvProjectName'");
    view = finder.findRequiredView(source, R.id.tv_project_date, "field 'tvProjectDate'");
    target.tvProjectDate = finder.castView(view, R.id.tv_project_date, "field 'tvProjectDate'");
    view = finder.findRequiredView(source, R.id.tv_person_charge, "field 'tvPersonCharge'");
    target.tvPersonCharge = finder.castView(view, R.id.tv_person_charge, "field 'tvPersonCharge'");
    view = finder.findRequiredView(source, R.id.btn_agree, "field 'btnAgree'");
    target.btnAgree = finder.castView(view, R.id.btn_agree, "field 'btnAgree'");
    view = finder.findRequiredView(source, R.id.btn_disagree, "field 'btnDisagree'");
    target.btnDisagree = finder.castView(view, R.id.btn_disagree, "field 'btnDisagree'");
  }

  /**
   * Clears exactly the seven fields that bind filled, in the same order.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvCreateDate = null;
    target.tvProjectName = null;
    target.tvProjectDate = null;
    target.tvPersonCharge = null;
    target.btnAgree = null;
    target.btnDisagree = null;
  }
}
