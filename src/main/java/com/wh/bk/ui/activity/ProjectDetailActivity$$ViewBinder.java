/*
 * Connects ProjectDetailActivity to its layout. bind first lets the SwipeRefreshBaseActivity
 * binder fill the inherited fields. It then looks up each view by id, casts it to the field's
 * declared type and stores it on the target. Ten views also get a debouncing click listener that
 * forwards to target.onClick. unbind calls the parent's unbind and then nulls the fields that bind
 * assigned. bind must run after the target's layout is in place, because every lookup is required
 * and a missing id fails the whole bind.
 */
package com.wh.bk.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.wh.bk.R;

public class ProjectDetailActivity$$ViewBinder<T extends com.wh.bk.ui.activity.ProjectDetailActivity> extends com.wh.bk.ui.base.SwipeRefreshBaseActivity$$ViewBinder<T> {
  /**
   * source is the object whose views are searched, and the finder hides whether that lookup goes
   * through an Activity, a View or a Dialog. Each quoted string names the field or method being
   * bound. It is only used to build the failure message when the id is missing or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent's bindings run first, so the inherited fields are already set before this class's
    // fields are filled.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws instead of returning null, so every field assigned below is non-null
    // once bind returns. castView then checks the view against the field's type; for example, the
    // view with id et_project_name must be an EditText.
    view = finder.findRequiredView(source, R.id.et_project_name, "field 'etProjectName'");
    target.etProjectName = finder.castView(view, R.id.et_project_name, "field 'etProjectName'");
    view = finder.findRequiredView(source, R.id.et_project_no, "field 'etProjectNo'");
    target.etProjectNo = finder.castView(view, R.id.et_project_no, "field 'etProjectNo'");
    view = finder.findRequiredView(source, R.id.et_build, "field 'etBuild'");
    target.etBuild = finder.castView(view, R.id.et_build, "field 'etBuild'");
    view = finder.findRequiredView(source, R.id.et_sum, "field 'etSum'");
    target.etSum = finder.castView(view, R.id.et_sum, "field 'etSum'");
    view = finder.findRequiredView(source, R.id.et_contact_name, "field 'etContactName'");
    target.etContactName = finder.castView(view, R.id.et_contact_name, "field 'etContactName'");
    view = finder.findRequiredView(source, R.id.et_contact_phone, "field 'etContactPhone'");
    target.etContactPhone = finder.castView(view, R.id.et_contact_phone, "field 'etContactPhone'");
    view = finder.findRequiredView(source, R.id.et_contact_email, "field 'etContactEmail'");
    target.etContactEmail = finder.castView(view, R.id.et_contact_email, "field 'etContactEmail'");
    view = finder.findRequiredView(source, R.id.tv_section_value, "field 'tvSection'");
    target.tvSection = finder.castView(view, R.id.tv_section_value, "field 'tvSection'");
    view = finder.findRequiredView(source, R.id.rv_market, "field 'rvMarket'");
    target.rvMarket = finder.castView(view, R.id.rv_market, "field 'rvMarket'");
    view = finder.findRequiredView(source, R.id.rv_prophase, "field 'rvProphase'");
    target.rvProphase = finder.castView(view, R.id.rv_prophase, "field 'rvProphase'");
    view = finder.findRequiredView(source, R.id.rv_consultation, "field 'rvConsultation'");
    target.rvConsultation = finder.castView(view, R.id.rv_consultation, "field 'rvConsultation'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.visible_range_value, "field 'tvVisible'");
    target.tvVisible = finder.castView(view, R.id.visible_range_value, "field 'tvVisible'");
    // This view both fills a field and receives clicks, so its message names both. The anonymous
    // listener captures target, which is why bind's parameters are final.
    view = finder.findRequiredView(source, R.id.btn_operation, "field 'mExamineBtn' and method 'onClick'");
    target.mExamineBtn = finder.castView(view, R.id.btn_operation, "field 'mExamineBtn'");
    // DebouncingOnClickListener ignores a click that follows another too closely, so a double tap
    // reaches target.onClick only once. The clicked view is passed through so that onClick can
    // switch on its id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_originator_label, "field 'tvOriginatorLabel'");
    target.tvOriginatorLabel = finder.castView(view, R.id.tv_originator_label, "field 'tvOriginatorLabel'");
    view = finder.findRequiredView(source, R.id.tv_originator, "field 'tvOriginator'");
    target.tvOriginator = finder.castView(view, R.id.tv_originator, "field 'tvOriginator'");
    view = finder.findRequiredView(source, R.id.tv_examine_label, "field 'tvExamineLabel' and method 'onClick'");
    target.tvExamineLabel = finder.castView(view, R.id.tv_examine_label, "field 'tvExamineLabel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_examine_value, "field 'tvExamineValue'");
    target.tvExamineValue = finder.castView(view, R.id.tv_examine_value, "field 'tvExamineValue'");
    view = finder.findRequiredView(source, R.id.tv_start_time_value, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_start_time_value, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.tv_finish_time_value, "field 'tvFinishTime'");
    target.tvFinishTime = finder.castView(view, R.id.tv_finish_time_value, "field 'tvFinishTime'");
    view = finder.findRequiredView(source, R.id.sv, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.sv, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.rl_project_schedule, "field 'rlSchedule' and method 'onClick'");
    target.rlSchedule = finder.castView(view, R.id.rl_project_schedule, "field 'rlSchedule'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // From here on, views are looked up only to attach click listeners. No field keeps them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_project_area, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_add_attachment, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_show_attachment, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_finish_time, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_visible_range, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_start_time, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_phone, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every field that bind assigned, so the activity no longer holds its views after
   * teardown. The click-only views were never stored.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.etProjectName = null;
    target.etProjectNo = null;
    target.etBuild = null;
    target.etSum = null;
    target.etContactName = null;
    target.etContactPhone = null;
    target.etContactEmail = null;
    target.tvSection = null;
    target.rvMarket = null;
    target.rvProphase = null;
    target.rvConsultation = null;
    target.tvArea = null;
    target.tvVisible = null;
    target.mExamineBtn = null;
    target.tvOriginatorLabel = null;
    target.tvOriginator = null;
    target.tvExamineLabel = null;
    target.tvExamineValue = null;
    target.tvStartTime = null;
    target.tvFinishTime = null;
    target.mScrollView = null;
    target.rlSchedule = null;
  }
}
