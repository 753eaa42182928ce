package com.wh.bk.listener;

import android.view.View;

public interface OnFilterClickListener {
    /**
     * position tells the filter group and kind the clicked item within it.
     */
    public void onClickItem(View view, int position, int kind);
}
