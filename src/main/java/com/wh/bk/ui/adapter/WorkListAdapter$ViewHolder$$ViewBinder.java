/*
 * Binds the three text views of a work-list row holder to their layout views, then clears those
 * references on unbind.
 */
package com.wh.bk.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wh.bk.R;

public class WorkListAdapter$ViewHolder$$ViewBinder<T extends WorkListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the quoted field, if the id is missing under source.
        // castView then casts the view to the field's type before it is assigned.
        view = finder.findRequiredView(source, R.id.tv_icon, "field 'tvIcon'");
        target.tvIcon = finder.castView(view, R.id.tv_icon, "field 'tvIcon'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'tvSubtitle'");
        target.tvSubtitle = finder.castView(view, R.id.tv_subtitle, "field 'tvSubtitle'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields releases the holder's view references, so bind must run again before
        // the holder is used.
        target.tvIcon = null;
        target.tvTitle = null;
        target.tvSubtitle = null;
    }
}
