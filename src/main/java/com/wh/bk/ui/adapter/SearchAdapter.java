package com.wh.bk.ui.adapter;

import android.content.Context;

import com.wh.bk.bean.ProjectEntity;

import java.util.ArrayList;

/**
 * Search results: the same rows as the project list, a tap opens the project.
 */
public class SearchAdapter extends ProjectAdapter {
    public SearchAdapter(Context context, ArrayList<ProjectEntity.ListBean> data) {
        super(context, data);
    }
}
