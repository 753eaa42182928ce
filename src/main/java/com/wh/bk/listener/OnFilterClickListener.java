package com.wh.bk.listener;

import android.view.View;

public interface OnFilterClickListener {
    /**
     * kind tells which filter group the clicked item belongs to.
     */
    public void onClickItem(View view, int position, int kind);
}
