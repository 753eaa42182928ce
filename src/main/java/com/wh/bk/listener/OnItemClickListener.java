/*
 * Callback for a click on a view, with its position passed along.
 */
package com.wh.bk.listener;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
