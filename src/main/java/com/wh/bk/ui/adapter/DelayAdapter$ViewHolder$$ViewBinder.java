/*
 * Binds the six views of a DelayAdapter row holder by resource id, and clears them again. bind
 * looks up each required view in the source, casts it to the field's type and stores it on the
 * holder. unbind sets the same six fields back to null.
 */
package com.wh.bk.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.wh.bk.R;

/**
 * package name: com.wh.bk.ui.adapter
 */

public class DelayAdapter$ViewHolder$$ViewBinder<T extends DelayAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_create_date, "field 'tvCreateDate'");
        target.tvCreateDate = finder.castView(view, R.id.tv_create_date, "field 'tvCreateDate'");
        view = finder.findRequiredView(source, R.id.tv_project_name, "field 'tvProjectName'");
        target.tvProjectName = finder.castView(view, R.id.tv_project_name, "field 'tvProjectName'");
        view = finder.findRequiredView(source, R.id.tv_project_date, "field 'tvProjectDate'");
        target.tvProjectDate = finder.castView(view, R.id.tv_project_date, "field 'tvProjectDate'");
        view = finder.findRequiredView(source, R.id.btn_agree, "field 'btnAgree'");
        target.btnAgree = finder.castView(view, R.id.btn_agree, "field 'btnAgree'");
        view = finder.findRequiredView(source, R.id.btn_disagree, "field 'btnDisagree'");
        target.btnDisagree = finder.castView(view, R.id.btn_disagree, "field 'btnDisagree'");
    }

    @Override
    public void unbind(T target) {
        target.tvName = null;
        target.tvCreateDate = null;
        target.tvProjectName = null;
        target.tvProjectDate = null;
        target.btnAgree = null;
        target.btnDisagree = null;
    }
}
